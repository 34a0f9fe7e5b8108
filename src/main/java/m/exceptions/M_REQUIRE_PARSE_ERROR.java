/*
 * Checked M_EXCEPTION subtype that must always be constructed with a message string.
 */
package m.exceptions;

public class M_REQUIRE_PARSE_ERROR extends M_EXCEPTION {

	private static final long serialVersionUID = 5830114306662134061L;

	public M_REQUIRE_PARSE_ERROR(String mes) {
		super(mes);
	}
}
