/*
 * Checked exception extending M_EXCEPTION with no constructors declared, so it carries no message.
 */
package m.exceptions;

public class M_TREE_ROOT_EXISTS extends M_EXCEPTION {

	private static final long serialVersionUID = 1L;

}
