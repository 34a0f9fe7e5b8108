/*
 * Checked M_EXCEPTION subtype that can only be built by wrapping a cause.
 */
package m.exceptions;

public class M_PROPERIES_NOT_SAVED extends M_EXCEPTION {

	private static final long serialVersionUID = -29214582619546548L;

	public M_PROPERIES_NOT_SAVED(Throwable cause) {
		super(cause);
	}

}
