/*
 * Serializable activation spec whose only state is the resource adapter reference, stored by
 * setResourceAdapter and returned unchanged.
 */
package foo;

import java.io.Serializable;

import javax.resource.spi.ActivationSpec;
import javax.resource.spi.ResourceAdapter;

/**
 * Holds no settings; getResourceAdapter returns the adapter passed to setResourceAdapter.
 */
public class FooActivationSpec implements ActivationSpec, Serializable {
	private ResourceAdapter resourceAdapter;

	public FooActivationSpec() {}

	public void setResourceAdapter(ResourceAdapter ra) {
		resourceAdapter = ra;
	}

	public ResourceAdapter getResourceAdapter() {
		return resourceAdapter;
	}

	/**
	 * With no settings to check, validate never throws.
	 */
	public void validate() {
	}

	private static final long serialVersionUID = 1l;
}
