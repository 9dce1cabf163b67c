/*
 * Endpoint contract: init is called once after creation, before either doNothing call.
 */
package foo;

public interface FooEndpoint {
	public void init();
	public void doNothing1(String caller);
	public void doNothing2(String caller);
}
