package foo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

/**
 * Keeps the messages logged through the root logger while it is open.
 */
class LogRecorder extends Handler implements AutoCloseable {
	final List<String> messages = new CopyOnWriteArrayList<>();

	LogRecorder() {
		Logger.getLogger("").addHandler(this);
	}

	public void publish(LogRecord record) {
		messages.add(record.getMessage());
	}

	/**
	 * Returns the index of the first message that starts with one of the prefixes, or -1.
	 */
	int indexOf(String... prefixes) {
		for (int i = 0; i < messages.size(); i++) {
			for (String prefix : prefixes) {
				if (messages.get(i).startsWith(prefix)) {
					return i;
				}
			}
		}
		return -1;
	}

	public void flush() {
	}

	public void close() {
		Logger.getLogger("").removeHandler(this);
	}
}
