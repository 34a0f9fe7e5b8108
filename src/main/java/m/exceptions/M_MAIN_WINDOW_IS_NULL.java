/*
 * Bare checked exception extending M_EXCEPTION, built only through its default constructor.
 */
package m.exceptions;

public class M_MAIN_WINDOW_IS_NULL extends M_EXCEPTION {

	private static final long serialVersionUID = 3507523895311033671L;

}
