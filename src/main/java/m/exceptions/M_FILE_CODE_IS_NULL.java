/*
 * Marker exception under M_EXCEPTION; only its implicit constructor exists, so no message or
 * cause.
 */
package m.exceptions;

public class M_FILE_CODE_IS_NULL extends M_EXCEPTION {

	private static final long serialVersionUID = 7545131991552484972L;

}
