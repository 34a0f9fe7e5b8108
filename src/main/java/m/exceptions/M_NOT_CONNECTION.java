/*
 * Checked M_EXCEPTION subtype offering the standard four constructors, each forwarding its message
 * and cause arguments directly to the superclass.
 */
package m.exceptions;

public class M_NOT_CONNECTION extends M_EXCEPTION {

	private static final long serialVersionUID = 4L;

	public M_NOT_CONNECTION() {
		super();
	}

	public M_NOT_CONNECTION(String message) {
		super(message);
	}

	public M_NOT_CONNECTION(String message, Throwable cause) {
		super(message, cause);
	}

	public M_NOT_CONNECTION(Throwable cause) {
		super(cause);
	}

}
