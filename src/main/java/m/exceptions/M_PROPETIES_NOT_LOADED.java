/*
 * Wraps an underlying Throwable as a checked M_EXCEPTION; no message-only constructor exists.
 */
package m.exceptions;

public class M_PROPETIES_NOT_LOADED extends M_EXCEPTION {

	private static final long serialVersionUID = -1668416588667024239L;

	public M_PROPETIES_NOT_LOADED(Throwable cause) {
		super(cause);
	}

}
