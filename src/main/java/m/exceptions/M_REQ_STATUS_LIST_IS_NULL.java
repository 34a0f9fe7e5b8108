/*
 * Marker checked exception under M_EXCEPTION, created only through its default constructor.
 */
package m.exceptions;

public class M_REQ_STATUS_LIST_IS_NULL extends M_EXCEPTION {

	private static final long serialVersionUID = 458839518900829850L;

}
