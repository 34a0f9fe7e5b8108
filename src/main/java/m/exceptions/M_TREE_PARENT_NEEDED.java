/*
 * Checked exception under M_EXCEPTION, built only without a message or cause.
 */
package m.exceptions;

public class M_TREE_PARENT_NEEDED extends M_EXCEPTION {

	private static final long serialVersionUID = 8154594441981471244L;

}
