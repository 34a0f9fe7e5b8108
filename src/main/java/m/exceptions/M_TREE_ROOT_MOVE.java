/*
 * Bare checked M_EXCEPTION subtype; callers can only use its implicit default constructor.
 */
package m.exceptions;

public class M_TREE_ROOT_MOVE extends M_EXCEPTION {

	private static final long serialVersionUID = -7589229943579360969L;

}
