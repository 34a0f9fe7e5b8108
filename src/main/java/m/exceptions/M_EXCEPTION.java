/*
 * Abstract checked base that cannot be created directly; its four constructors hand message and
 * cause on to Exception.
 */
package m.exceptions;

public abstract class M_EXCEPTION extends Exception {

	public M_EXCEPTION() {
		super();
	}

	public M_EXCEPTION(String message) {
		super(message);
	}

	public M_EXCEPTION(String message, Throwable cause) {
		super(message, cause);
	}

	public M_EXCEPTION(Throwable cause) {
		super(cause);
	}

}
