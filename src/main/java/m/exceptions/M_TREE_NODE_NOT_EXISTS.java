/*
 * Bare M_EXCEPTION subtype; only the implicit no-argument constructor is available to callers.
 */
package m.exceptions;

public class M_TREE_NODE_NOT_EXISTS extends M_EXCEPTION {

	private static final long serialVersionUID = -6390645833460554650L;

}
