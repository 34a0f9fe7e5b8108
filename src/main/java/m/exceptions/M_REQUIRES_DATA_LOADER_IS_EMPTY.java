/*
 * Declares a checked exception extending M_EXCEPTION; it offers the usual four constructors, each
 * forwarding its optional message and cause to the base class without change.
 */
package m.exceptions;

public class M_REQUIRES_DATA_LOADER_IS_EMPTY extends M_EXCEPTION {

	private static final long serialVersionUID = 13L;

	public M_REQUIRES_DATA_LOADER_IS_EMPTY() {
		super();
	}

	public M_REQUIRES_DATA_LOADER_IS_EMPTY(String message) {
		super(message);
	}

	public M_REQUIRES_DATA_LOADER_IS_EMPTY(String message, Throwable cause) {
		super(message, cause);
	}

	public M_REQUIRES_DATA_LOADER_IS_EMPTY(Throwable cause) {
		super(cause);
	}

}
