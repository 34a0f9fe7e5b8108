/*
 * Checked M_EXCEPTION subtype with only the implicit constructor, so no message or cause.
 */
package m.exceptions;

public class M_REQUIRE_LINK_EXISTS extends M_EXCEPTION {

	private static final long serialVersionUID = 897795356836102783L;

}
