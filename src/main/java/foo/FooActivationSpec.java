package foo;

import java.io.Serializable;

import javax.resource.spi.ActivationSpec;
import javax.resource.spi.ResourceAdapter;

/**
 * Holds no settings, and the adapter passed in is never stored, so getResourceAdapter always
 * returns null.
 */
public class FooActivationSpec implements ActivationSpec, Serializable {
	public FooActivationSpec() {}

	public void setResourceAdapter(ResourceAdapter ra) {
	}

	public ResourceAdapter getResourceAdapter() {
		return null;
	}

	public void validate() {
	}

	private static final long serialVersionUID = 1l;
}
