/*
 * Defines a checked M_EXCEPTION subtype whose constructors take no arguments, a message, a message
 * and cause, or a cause, all passed up unchanged.
 */
package m.exceptions;

public class M_PROPERTY_NOT_FOUND extends M_EXCEPTION {

	private static final long serialVersionUID = 6L;

	public M_PROPERTY_NOT_FOUND() {
		super();
	}

	public M_PROPERTY_NOT_FOUND(String message) {
		super(message);
	}

	public M_PROPERTY_NOT_FOUND(String message, Throwable cause) {
		super(message, cause);
	}

	public M_PROPERTY_NOT_FOUND(Throwable cause) {
		super(cause);
	}

}
