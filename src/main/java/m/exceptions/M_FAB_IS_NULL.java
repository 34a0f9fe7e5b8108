/*
 * Checked M_EXCEPTION subtype whose constructors accept no arguments, a message, a message with a
 * cause, or a cause.
 */
package m.exceptions;

public class M_FAB_IS_NULL extends M_EXCEPTION {

	private static final long serialVersionUID = 4L;

	public M_FAB_IS_NULL() {
		super();
	}

	public M_FAB_IS_NULL(String message) {
		super(message);
	}

	public M_FAB_IS_NULL(String message, Throwable cause) {
		super(message, cause);
	}

	public M_FAB_IS_NULL(Throwable cause) {
		super(cause);
	}

}
