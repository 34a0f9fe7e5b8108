/*
 * Checked exception carrying an integer code, with or without a message, in a field that
 * subclasses can read.
 */
package m.exceptions;

public class M_DB_ERROR extends M_EXCEPTION {

	private static final long serialVersionUID = 9L;
	
	protected int code;
	
	public M_DB_ERROR(int i_code) {
		this.code = i_code;
	}
	public M_DB_ERROR(int i_code,String message) {
		super(message);
		this.code = i_code;
	}

	
}
