/*
 * Checked M_EXCEPTION subtype with only the implicit no-argument constructor, so no message.
 */
package m.exceptions;

public class M_CREATE_SESSION_ERROR extends M_EXCEPTION {

	private static final long serialVersionUID = 7016522034461814361L;

}
