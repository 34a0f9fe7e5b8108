/*
 * Defines a checked M_EXCEPTION subtype; each of its four constructors forwards an optional
 * message and cause unchanged to the base class.
 */
package m.exceptions;

public class M_CANT_CLOSE_CONNECTION extends M_EXCEPTION {

	private static final long serialVersionUID = 3L;

	public M_CANT_CLOSE_CONNECTION() {
		super();
	}

	public M_CANT_CLOSE_CONNECTION(String message) {
		super(message);
	}

	public M_CANT_CLOSE_CONNECTION(String message, Throwable cause) {
		super(message, cause);
	}

	public M_CANT_CLOSE_CONNECTION(Throwable cause) {
		super(cause);
	}

}
