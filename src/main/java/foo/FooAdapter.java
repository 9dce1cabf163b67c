/*
 * Resource adapter that, on start, builds one FooManager bound to the container's work manager; on
 * endpoint activation it gives the manager the endpoint factory and submits it as work. start must
 * run before any activation or deactivation, since both use the manager it creates. Deactivation
 * and stop only signal the manager to leave its loop.
 */
package foo;

import java.util.logging.Logger;

import javax.resource.ResourceException;
import javax.resource.spi.ActivationSpec;
import javax.resource.spi.BootstrapContext;
import javax.resource.spi.ResourceAdapter;
import javax.resource.spi.endpoint.MessageEndpointFactory;
import javax.resource.spi.work.WorkException;
import javax.transaction.xa.XAResource;

public class FooAdapter implements ResourceAdapter {
	private Logger logger = Logger.getLogger(getClass().toString());
	private FooManager fooManager;
	private BootstrapContext bootstrapContext;

	public void endpointActivation(MessageEndpointFactory messageEndpointFactory, ActivationSpec activationSpec) throws ResourceException {
		logger.finer("Endpoint activated.");
		fooManager.setMessageEndpointFactory(messageEndpointFactory);
		try {
			// startWork returns once the manager has begun on a container thread; a refusal is
			// logged and rethrown to the container.
			bootstrapContext.getWorkManager().startWork(fooManager);
			logger.finer("Foo manager started.");
		}catch(WorkException we){
			logger.severe("Failed to start the foo manager." + we);
			throw we;
		}
	}

	public void endpointDeactivation(MessageEndpointFactory messageEndpointFactory, ActivationSpec activationSpec) {
		logger.finer("A endpoint is deactivated.");
		fooManager.release();
	}

	public XAResource[] getXAResources(ActivationSpec[] activationSpecs) {
		logger.finer("Crash recovery initiated.");
		// No XA resources are offered, so recovery has nothing to do.
		return new XAResource[0];
	}

	public void start(BootstrapContext bootstrapContext) {
		logger.finer("connector bootstrapped");
		this.bootstrapContext = bootstrapContext;
		fooManager = new FooManager();
		fooManager.setWorkManager(bootstrapContext.getWorkManager());
	}

	public void stop() {
		logger.finer("The connector is shutting down.");
		fooManager.release();
	}
}
