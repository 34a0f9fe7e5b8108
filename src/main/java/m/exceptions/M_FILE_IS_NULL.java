/*
 * Checked M_EXCEPTION subtype with no declared constructors, so it never carries a message.
 */
package m.exceptions;

public class M_FILE_IS_NULL extends M_EXCEPTION {

	private static final long serialVersionUID = 3328952259476010835L;

}
