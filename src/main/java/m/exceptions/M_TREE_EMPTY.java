/*
 * Checked exception extending M_EXCEPTION that has no declared constructors or message.
 */
package m.exceptions;

public class M_TREE_EMPTY extends M_EXCEPTION {

	private static final long serialVersionUID = 1L;

}
