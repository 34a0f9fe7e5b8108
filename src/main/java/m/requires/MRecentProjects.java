/*
 * A fixed-capacity list of recently opened projects, exposed as a read-only Swing table model for
 * subclasses to render. addProject puts the newest entry at row 0, shifts the others down and
 * drops an older entry with the same path. Rows count every slot, including slots that are still
 * null.
 */
package m.requires;

import java.sql.Timestamp;
import java.util.Calendar;

import javax.swing.table.AbstractTableModel;

public abstract class MRecentProjects extends AbstractTableModel {

	protected int projectCount = 4;
	protected MReqProject[] data = null;

	public MRecentProjects(int projectCount) {
		this.projectCount = projectCount;
		data = new MReqProject[this.projectCount];
	}

	public void addProject(String name, String path) {
		MReqProject pr = new MReqProject(name, path);
		MReqProject[] d = new MReqProject[projectCount];
		int skipped = 0;
		d[0] = pr;
		// Copying stops once the new array is full, so the oldest entry falls off. Example with
		// capacity 4, [A,B,C,D], adding C: C is skipped, giving [C,A,B,D].
		int l = data.length;
		if (l > projectCount) {
			l = projectCount;
		}
		for (int i = 0; i < l; i++) {
			if ((1 + i - skipped) < projectCount) {
				MReqProject p = data[i];
				// Null slots never match, so they are copied along.
				if (pr.equals(p)) {
					skipped++;
				} else {
					d[1 + i - skipped] = p;
				}
			}
		}
		data = d;
	}

	class MReqProject {
		private String name = ""; //$NON-NLS-1$
		private String path = ""; //$NON-NLS-1$
		private Timestamp time = null;

		public MReqProject(String name, String path) {
			this.name = name;
			this.path = path;
			time = new Timestamp(Calendar.getInstance().getTime().getTime());
		}

		public MReqProject(String name, String path, Timestamp time) {
			this.name = name;
			this.path = path;
			this.time = time;
		}

		public String getName() {
			return name;
		}

		public String getPath() {
			return path;
		}

		public Timestamp getTime() {
			return time;
		}

		/**
		 * Matches on path only, and overloads rather than overrides Object.equals.
		 */
		public boolean equals(MReqProject other) {
			if (other == null)
				return false;
			return other.getPath().equals(path);
		}

	}

	public int getRowCount() {
		return data.length;
	}

	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return false;
	}

	public String getProjectPath(int row) {
		return data[row].getPath();
	}

}
