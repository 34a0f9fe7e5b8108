/*
 * Overrides MReqTypeList's load with an empty body that does nothing.
 */
package m.req_types;

public class MReqTypeListInO extends MReqTypeList {

	@Override
	public void load() {

	}

}
