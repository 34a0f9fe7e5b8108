/*
 * Abstract base for factories that create empty Require objects, optionally given a parent.
 */
package m.requires;

import m.utils.MTree;

public abstract class RequireFactory {
	
	public RequireFactory() {
	}
	
	public RequireFactory(MTree tree) {
	}
		
	public abstract Require createEmptyRequire();
	
	public abstract Require createEmptyRequire(Require parent);

}
