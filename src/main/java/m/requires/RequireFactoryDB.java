/*
 * Builds blank Require objects for the tree. Both constructors ignore their arguments, and the
 * parent-taking variant returns the same blank requirement as the no-argument one.
 */
package m.requires;

import m.log.MLog;
import m.utils.MTree;

public class RequireFactoryDB extends RequireFactory {

	public RequireFactoryDB(MTree value) {
		
	}
	
	public RequireFactoryDB() {
		
	}
	
	public Require createEmptyRequire() {
		MLog.d_start("RequireFactoryDB", "createEmptyRequire");
		try {
			return new Require();
		} finally {
			MLog.d_stop("RequireFactoryDB", "createEmptyRequire");
		}
	}
	
	/**
	 * The parent is not used; the result has n of -99 and empty lists.
	 */
	public Require createEmptyRequire(Require parent) {
		MLog.d_start("RequireFactoryDB", "createEmptyRequire");
		try {
			return createEmptyRequire();
		} finally {
			MLog.d_stop("RequireFactoryDB", "createEmptyRequire");
		}
	}
}
