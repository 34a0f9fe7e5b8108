/*
 * Defines a checked exception extending M_EXCEPTION; its four constructors relay an optional
 * message and cause to the base class unchanged.
 */
package m.exceptions;

public class M_MESSAGE_EXISTS extends M_EXCEPTION {

	private static final long serialVersionUID = 1L;

	public M_MESSAGE_EXISTS() {
		super();
	}

	public M_MESSAGE_EXISTS(String message) {
		super(message);
	}

	public M_MESSAGE_EXISTS(String message, Throwable cause) {
		super(message, cause);
	}

	public M_MESSAGE_EXISTS(Throwable cause) {
		super(cause);
	}

}
