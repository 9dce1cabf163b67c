/*
 * Checks the failure handling of the manager, SomeWork and the adapter without a container, using
 * JDK dynamic proxies for the connector interfaces. Each fake appends the called method's name to
 * the shared calls list. A test can then steer a fake by what was called before, and afterwards
 * assert that a call happened.
 */
package foo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.resource.spi.ActivationSpec;
import javax.resource.spi.BootstrapContext;
import javax.resource.spi.UnavailableException;
import javax.resource.spi.endpoint.MessageEndpoint;
import javax.resource.spi.endpoint.MessageEndpointFactory;
import javax.resource.spi.work.WorkException;
import javax.resource.spi.work.WorkManager;

import org.junit.Test;

/**
 * The error paths that the jobs rest on, with the container's interfaces faked.
 */
public class FooErrorPathsTest {
	/**
	 * Filled by every fake of the current test; JUnit 4 makes a new test instance per test method,
	 * so the list starts empty each time.
	 */
	private final List<String> calls = new CopyOnWriteArrayList<>();

	interface Answer {
		/**
		 * Declared to throw Throwable so a lambda can throw checked exceptions such as
		 * UnavailableException or WorkException, which the proxy rethrows as they are because the
		 * faked methods declare them.
		 */
		Object answer(Method method) throws Throwable;
	}

	/**
	 * A fake of the given interfaces that records the name of each method called on it and returns
	 * what answer returns, or throws what it throws.
	 */
	private Object fake(Answer answer, Class<?>... interfaces) {
		// The arguments are ignored; only the method decides the answer.
		return Proxy.newProxyInstance(getClass().getClassLoader(), interfaces, (proxy, method, args) -> {
			calls.add(method.getName());
			return answer.answer(method);
		});
	}

	@Test
	public void managerReleasesFirstEndpointWhenSecondCannotBeCreated() {
		// One proxy implements both interfaces, so init on FooEndpoint and release on
		// MessageEndpoint are recorded in the same list.
		Object endpoint = fake(method -> method.getName(), MessageEndpoint.class, FooEndpoint.class);
		MessageEndpointFactory factory = (MessageEndpointFactory) fake(method -> {
			// The manager initialises the first endpoint before it asks for the second.
			if (calls.contains("init")) {
				throw new UnavailableException("no second endpoint");
			}
			return endpoint;
		}, MessageEndpointFactory.class);
		FooManager manager = new FooManager();
		manager.setMessageEndpointFactory(factory);

		manager.run();

		assertTrue(calls.contains("release"));
	}

	@Test
	public void someWorkWithoutEndpointLogsAndEnds() {
		try (LogRecorder log = new LogRecorder()) {
			// No endpoint was set, so the NullPointerException must be logged as a manager failure
			// before "work done".
			new SomeWork().run();

			int failed = log.indexOf("manager failedjava.lang.NullPointerException");
			assertTrue(failed >= 0 && failed < log.indexOf("work done"));
		}
	}

	@Test
	public void endpointActivationLogsAndFailsWhenManagerIsRefused() throws Exception {
		WorkManager workManager = (WorkManager) fake(method -> {
			// Every call, startWork included, is refused.
			throw new WorkException("refused");
		}, WorkManager.class);
		FooAdapter adapter = new FooAdapter();
		// Every context method returns the refusing work manager.
		adapter.start((BootstrapContext) fake(method -> workManager, BootstrapContext.class));
		try (LogRecorder log = new LogRecorder()) {
			assertThrows(WorkException.class, () -> adapter.endpointActivation((MessageEndpointFactory) fake(method -> null, MessageEndpointFactory.class), new FooActivationSpec()));

			assertTrue(log.indexOf("Failed to start the foo manager.") >= 0);
			assertTrue(calls.contains("startWork"));
		}
	}

	@Test
	public void getXAResourcesHandsBackNone() {
		// An empty array, not null, for a non-empty spec array.
		assertEquals(0, new FooAdapter().getXAResources(new ActivationSpec[] {new FooActivationSpec()}).length);
	}
}
