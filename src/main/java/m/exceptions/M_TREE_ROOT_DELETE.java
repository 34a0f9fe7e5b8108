/*
 * Marker M_EXCEPTION subtype whose sole constructor is the implicit one, taking no arguments.
 */
package m.exceptions;

public class M_TREE_ROOT_DELETE extends M_EXCEPTION {

	private static final long serialVersionUID = 692959521780999140L;

}
