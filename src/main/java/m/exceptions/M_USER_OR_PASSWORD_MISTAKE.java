/*
 * Defines a checked exception under M_EXCEPTION whose four constructors accept any combination of
 * message and cause and forward them unchanged to the base class.
 */
package m.exceptions;

public class M_USER_OR_PASSWORD_MISTAKE extends M_EXCEPTION {

	private static final long serialVersionUID = 5L;

	public M_USER_OR_PASSWORD_MISTAKE() {
		super();
	}

	public M_USER_OR_PASSWORD_MISTAKE(String message) {
		super(message);
	}

	public M_USER_OR_PASSWORD_MISTAKE(String message, Throwable cause) {
		super(message, cause);
	}

	public M_USER_OR_PASSWORD_MISTAKE(Throwable cause) {
		super(cause);
	}

}
