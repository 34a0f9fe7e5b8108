/*
 * Holds one shared recent-projects model, which is null until createRecentProjectsO runs.
 */
package m.requires;

public class MRecentProjectsX {
	
	private static MRecentProjects rp = null;
	
	public static MRecentProjects getRecentProjects() {
		return rp;
	}
	
	public static void createRecentProjectsO(int length){
		rp = new MRecentProjectsO(length);
	}
}
