/*
 * Defines a checked exception under M_EXCEPTION whose four constructors pass an optional message
 * and cause straight to the base class.
 */
package m.exceptions;

public class M_BAD_PARAM extends M_EXCEPTION {

	private static final long serialVersionUID = 1L;

	public M_BAD_PARAM() {
		super();
	}

	public M_BAD_PARAM(String message) {
		super(message);
	}

	public M_BAD_PARAM(String message, Throwable cause) {
		super(message, cause);
	}

	public M_BAD_PARAM(Throwable cause) {
		super(cause);
	}

}
