/*
 * Work item that, on its own thread, makes one doNothing2 call on the endpoint given by
 * setEndpoint, then returns.
 */
package foo;

import java.util.logging.Logger;

import javax.resource.spi.endpoint.MessageEndpointFactory;
import javax.resource.spi.work.Work;

public class SomeWork implements Work {
	private Logger logger = Logger.getLogger(getClass().toString());
	private MessageEndpointFactory messageEndpointFactory;
	private FooEndpoint foo;
	private volatile boolean run = true;

	public void setEndpoint(FooEndpoint foo) {
		this.foo= foo;
	}

	public void setMessageEndpointFactory(MessageEndpointFactory messageEndpointFactory) {
		this.messageEndpointFactory = messageEndpointFactory;
	}

	public void run() {
		logger.info("work run");
		
		try{
			// setEndpoint must run first; otherwise foo is null and the resulting exception is
			// caught and logged here.
			foo.doNothing2("SOMEWORK");
		}catch (Exception e) {
			logger.severe("manager failed" + e);
		}
		logger.info("work done");
	}

	public void release() {
	}
}
