/*
 * Wraps an MProperties store with typed accessors for recent projects, their count, and the
 * status, priority and type list file names. Each setter writes both a local field and the store,
 * and save must be called to persist the changes. The file name getters reread the store on every
 * call and fall back to a file in the working directory when they get null. Every method tolerates
 * a null store by working only with the local fields.
 */
package m.requires;

import java.io.File;

import m.exceptions.M_PROPERIES_NOT_SAVED;
import m.exceptions.M_PROPETIES_NOT_LOADED;
import m.log.MLog;
import m.properties.MProperties;

public class MReqProperties {

	public MReqProperties(MProperties prop) {
		this.prop = prop;
	}

	public void load() throws M_PROPETIES_NOT_LOADED {
		if (prop != null) {
			prop.load();
		}
	}

	public void save() throws M_PROPERIES_NOT_SAVED {
		if (prop != null) {
			prop.save();
		}
	}

	private MProperties prop = null;

	private String sResentProjects = null;

	/**
	 * Returns the value read from the store, or, when there is no store, the last value set here,
	 * which is null if nothing was set.
	 */
	public String getResentPojects() {
		if (MLog.getLevel() >= MLog.start_level) MLog.d_start("MReqProperties", "getResentPojects"); //$NON-NLS-1$ //$NON-NLS-2$
		if (prop == null) {
			MLog.d_error("MReqProperties", "getResentPojects", "prop == null"); //$NON-NLS-1$ //$NON-NLS-2$
		} else {
			MLog.d_inside_method("MReqProperties", "getResentPojects", "prop.getFile().getPath()=" + prop.getFile().getPath()); //$NON-NLS-1$ //$NON-NLS-2$
		}
		try {
			if (prop != null) {
				sResentProjects = prop.getProperty("ResentProjects"); //$NON-NLS-1$
			}
			
			if (MLog.getLevel() >= MLog.return_level) MLog.d_return("MReqProperties", "getResentPojects", sResentProjects); //$NON-NLS-1$ //$NON-NLS-2$
			
			return sResentProjects;
		} finally {
			if (MLog.getLevel() >= MLog.start_level) MLog.d_stop("MReqProperties", "getResentPojects"); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	public void setResentPojects(String resentProjects) {
		sResentProjects = resentProjects;
		
		if (prop != null) {
			prop.setProperty("ResentProjects", sResentProjects); //$NON-NLS-1$
		}
	}

	/**
	 * -1 marks the count as not yet read; the first call to getRecentProjectCount caches it, so
	 * later changes to the store are seen only if they go through setRecentProjectCount.
	 */
	private int recentProjectsCount = -1;

	public int getRecentProjectCount() {
		if (recentProjectsCount == -1) {
			if (prop != null) {
				String s = prop.getProperty("ResentProjectsCount", "4"); // 4 - default value //$NON-NLS-1$
				// A stored value that is not a whole number makes Integer.parseInt throw
				// NumberFormatException here.
				recentProjectsCount = Integer.parseInt(s);
			} else {
				recentProjectsCount = 4;
			}
		}
		return recentProjectsCount;
	}

	public void setRecentProjectCount(int count) {
		recentProjectsCount = count;

		if (prop != null) {
			prop.setProperty("ResentProjectsCount", recentProjectsCount + ""); //$NON-NLS-1$
		}
	}
	
	private String statusListFile = "ReqStatus.xml"; //$NON-NLS-1$

	public String getStatusListFileName() {
		if (prop != null) {
			// The stored value replaces the field even when it is null, so the initial default is
			// used only when there is no store; a null result is then replaced by the
			// working-directory path.
			statusListFile = prop.getProperty("StatusListFile"); //$NON-NLS-1$
		}
		if (statusListFile == null) {
			statusListFile = createFilePath("ReqStatus.xml"); //$NON-NLS-1$
		}
		return statusListFile;
	}

	public void setStatusListFileName(String fileName) {
		statusListFile = fileName;

		if (prop != null) {
			prop.setProperty("StatusListFile", statusListFile); //$NON-NLS-1$
		}
	}

	private String priorityDataFile = "ReqPriority.xml"; //$NON-NLS-1$

	public String getPriorityDataFileName() {
		if (prop != null) {
			priorityDataFile = prop.getProperty("PriorityDataFile"); //$NON-NLS-1$
		}
		if (priorityDataFile == null) {
			priorityDataFile = createFilePath("ReqPriority.xml"); //$NON-NLS-1$
		}
		return priorityDataFile;
	}

	public void setPriorityDataFileName(String fileName) {
		priorityDataFile = fileName;

		if (prop != null) {
			prop.setProperty("PriorityDataFile", priorityDataFile); //$NON-NLS-1$
		}
	}

	private String typeListFile = "ReqTypes.xml"; //$NON-NLS-1$

	public String getTypeListFileName() {
		if (prop != null) {
			typeListFile = prop.getProperty("TypeListFile"); //$NON-NLS-1$
		}
		if (typeListFile == null) {
			typeListFile = createFilePath("ReqTypes.xml"); //$NON-NLS-1$
		}
		return typeListFile;
	}

	public void setTypeListFileName(String fileName) {
		typeListFile = fileName;

		if (prop != null) {
			prop.setProperty("TypeListFile", typeListFile); //$NON-NLS-1$
		}
	}
	
	private String createFilePath(String fileName) {
		File f = new File("."); //$NON-NLS-1$
		String s = f.getAbsolutePath();
		// The absolute path of "." ends in a dot, for example /work/app/. ; dropping that last
		// character gives /work/app/, and appending ReqStatus.xml gives /work/app/ReqStatus.xml.
		return s.substring(0, s.length() - 1) + fileName;
	}
}
