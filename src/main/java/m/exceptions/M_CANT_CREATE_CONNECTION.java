/*
 * Declares a checked exception extending M_EXCEPTION, with constructors taking nothing, a message,
 * a message plus cause, or a cause alone.
 */
package m.exceptions;

public class M_CANT_CREATE_CONNECTION extends M_EXCEPTION {

	private static final long serialVersionUID = 2L;

	public M_CANT_CREATE_CONNECTION() {
		super();
	}

	public M_CANT_CREATE_CONNECTION(String message) {
		super(message);
	}

	public M_CANT_CREATE_CONNECTION(String message, Throwable cause) {
		super(message, cause);
	}

	public M_CANT_CREATE_CONNECTION(Throwable cause) {
		super(cause);
	}

}
