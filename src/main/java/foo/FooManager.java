/*
 * Work item whose run creates two endpoints from the factory, passes the second to a SomeWork on
 * another thread, calls each endpoint itself, then waits until release clears the run flag. The
 * factory must be set before run starts. Both endpoints are released in finally, even after an
 * exception.
 */
package foo;

import java.util.logging.Logger;

import javax.resource.spi.endpoint.MessageEndpoint;
import javax.resource.spi.endpoint.MessageEndpointFactory;
import javax.resource.spi.work.Work;
import javax.resource.spi.work.WorkManager;

public class FooManager implements Work {
	private Logger logger = Logger.getLogger(getClass().toString());
	private WorkManager workManager;
	private MessageEndpointFactory messageEndpointFactory;
	/**
	 * volatile so a release call from another thread is seen by the loop in run.
	 */
	private volatile boolean run = true;

	public void setWorkManager(WorkManager workManager) {
		this.workManager = workManager;
	}

	public void setMessageEndpointFactory(MessageEndpointFactory messageEndpointFactory) {
		this.messageEndpointFactory= messageEndpointFactory;
		// Resets the flag so a manager released earlier can loop again on the next activation.
		run = true;
	}

	public void run() {
		logger.info("manager run");
		FooEndpoint foo1 = null;
		FooEndpoint foo2 = null;
		SomeWork work = null;
		MessageEndpoint endpoint1 = null;
		MessageEndpoint endpoint2 = null;
		
		try{
			endpoint1 = messageEndpointFactory.createEndpoint(null);
			foo1 = (FooEndpoint)endpoint1;
			foo1.init();
			logger.info("foo1 endpoint: " + endpoint1);

			work = new SomeWork();
			endpoint2 = messageEndpointFactory.createEndpoint(null);
			foo2 = (FooEndpoint)endpoint2;
			foo2.init();
			logger.info("foo2 endpoint: " + endpoint2);
			work.setEndpoint(foo2);
			workManager.startWork(work);

			logger.info("calling " + foo1);
			// doNothing1 blocks about 20 s, so the manager's call on foo2 comes roughly that long
			// after SomeWork's call on it began.
			foo1.doNothing1("MANAGER");
		
			logger.info("calling " + foo2);
			foo2.doNothing2("MANAGER");
			while(run){
				Thread.sleep(1000);
			}
		}catch (Exception e) {
			logger.severe("manager failed" + e);
		}finally{
			if(endpoint1 != null){
				endpoint1.release();
			}
			if(endpoint2 != null){
				endpoint2.release();
			}
		}
		logger.info("manager done");
	}

	public void release() {
		run = false;
	}
}
