/*
 * Declares a checked exception under M_EXCEPTION with four constructors that simply pass message
 * and cause up to the base.
 */
package m.exceptions;

public class M_PORT_IS_NULL extends M_EXCEPTION {

	private static final long serialVersionUID = 1L;

	public M_PORT_IS_NULL() {
		super();
	}

	public M_PORT_IS_NULL(String message) {
		super(message);
	}

	public M_PORT_IS_NULL(String message, Throwable cause) {
		super(message, cause);
	}

	public M_PORT_IS_NULL(Throwable cause) {
		super(cause);
	}

}
