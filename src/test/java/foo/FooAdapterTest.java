/*
 * Starts the container by hand through ApplicationComposers and judges the manager only by the
 * root logger's messages. It waits for the manager's second call or its failure, stops the
 * container, then waits for "manager done" before any assertion reads the log. The checks are that
 * two endpoints were initialised on different instances, and that SomeWork's call on the second
 * came before the manager's own outcome on it.
 */
package foo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.apache.openejb.config.EjbModule;
import org.apache.openejb.config.ReadDescriptors;
import org.apache.openejb.jee.Connector;
import org.apache.openejb.testing.ApplicationComposers;
import org.apache.openejb.testing.Module;
import org.junit.Test;

/**
 * Deploys the adapter and its bean in OpenEJB from the project's descriptors; the README's start
 * command deploys the same two modules.
 */
public class FooAdapterTest {
	/**
	 * Group 1 becomes the "object=" part and group 2 the "this=" part of the messages built below;
	 * matches() requires the whole message to fit.
	 */
	private static final Pattern INITIALIZED = Pattern.compile("initialized: (\\S+) for: (\\S+)");

	@Module
	public Connector connector() throws Exception {
		return ReadDescriptors.readConnector(getClass().getResource("/META-INF/ra.xml"));
	}

	@Module
	public EjbModule bean() throws Exception {
		return new EjbModule(ReadDescriptors.readEjbJar(getClass().getResourceAsStream("/META-INF/ejb-jar.xml")));
	}

	@Test
	public void managerCallsBothEndpointsOnTheirOwnInstances() throws Exception {
		try (LogRecorder log = new LogRecorder()) {
			ApplicationComposers composers = new ApplicationComposers(FooAdapterTest.class);
			composers.before(this);
			try {
				awaitMessage(log, "MANAGER Doing nothing2", "manager failed");
			} finally {
				// Stopping in finally undeploys the modules even when the wait is interrupted.
				composers.after();
			}
			awaitMessage(log, "manager done");

			List<Matcher> initialized = log.messages.stream().map(INITIALIZED::matcher).filter(Matcher::matches).collect(Collectors.toList());
			assertEquals(2, initialized.size());
			assertNotEquals(initialized.get(0).group(2), initialized.get(1).group(2));
			String foo1 = "this=" + initialized.get(0).group(2) + " object=" + initialized.get(0).group(1);
			String foo2 = "this=" + initialized.get(1).group(2) + " object=" + initialized.get(1).group(1);
			assertTrue(log.messages.contains("MANAGER Doing nothing1.. " + foo1));
			// SomeWork's call on foo2 comes before the manager's doNothing1 returns; the manager's own
			// call on foo2 is then either served or refused while SomeWork's is still running.
			int someWork = log.messages.indexOf("SOMEWORK Doing nothing2.. " + foo2);
			// Whichever of the served call or the refusal is logged first gives the position; -1
			// if neither appears, which fails the next assertion.
			int outcome = log.indexOf("MANAGER Doing nothing2.. " + foo2, "manager failedjava.lang.IllegalStateException");
			assertTrue(someWork >= 0 && someWork < outcome);
			assertTrue(log.indexOf("manager done") > outcome);
		}
	}

	private static void awaitMessage(LogRecorder log, String... prefixes) throws InterruptedException {
		// At most 600 sleeps of 100 ms, about a minute; on timeout it returns quietly and the
		// assertions report the failure.
		for (int i = 0; i < 600 && log.indexOf(prefixes) < 0; i++) {
			Thread.sleep(100);
		}
	}
}
