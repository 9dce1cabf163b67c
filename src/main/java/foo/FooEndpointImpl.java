/*
 * Endpoint that creates a fresh Object on init and logs it with each call, showing which instance
 * and state served it.
 */
package foo;

import java.util.logging.Logger;

public class FooEndpointImpl implements FooEndpoint {
	private Logger logger = Logger.getLogger(getClass().toString());
	private Object object = null;

	public void init() {
		object = new Object();
		logger.info("initialized: " + object + " for: " + this);
	}

	public void doNothing1(String caller) {
		try {
			logger.info(caller + " Doing nothing1.. this=" + this +" object="+object );
			// Blocks the caller for 20 seconds; an interrupt ends the wait and the flag is
			// restored.
			Thread.sleep(20000);
		}catch (Exception e) {
			logger.severe("Failed to sleep" + e);
			Thread.currentThread().interrupt();
		}
	}

	public void doNothing2(String caller) {
		try {
			logger.info(caller + " Doing nothing2.. this=" + this +" object="+object );
			Thread.sleep(20000);
		}catch (Exception e) {
			logger.severe("Failed to sleep" + e);
			Thread.currentThread().interrupt();
		}
	}
}
