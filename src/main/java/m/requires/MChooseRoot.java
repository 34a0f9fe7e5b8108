/*
 * A modal dialog that lists projects from the requirements table data and lets the user pick one.
 * The constructor loads the data into a JTable under an Ok/Cancel toolbar. The caller shows the
 * dialog, and once it hides, reads getResult and, only when that is true, getProjectN. ok parses
 * the selected row's n field as the project number, and cancel clears the result.
 */
package m.requires;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;

import m.exceptions.M_REQUIRE_TABLE_DATA_IS_NULL;
import m.log.MLog;
import m.message.MMessageX;
import m.utils.GBC;

public class MChooseRoot extends JDialog {
	private static final long serialVersionUID = 1L;
	private JToolBar toolBar = null;
	private JTable table = null;
	private OkAction okAction = null;
	private CancelAction cancelAction = null;

	/**
	 * The table model, filled by load() in the constructor; ok also reads the chosen row from it.
	 */
	private MRequiresTableData data;

	/**
	 * result stays false until ok succeeds. projectN has meaning only when result is true.
	 */
	private boolean result = false;
	private int projectN;

	public class OkAction extends AbstractAction {
		private static final long serialVersionUID = 5534714031815856763L;

		public OkAction() {
			putValue(NAME, "Ok");
			putValue(SHORT_DESCRIPTION,
					"Выбрать проект и закрыть окно");
		}

		@Override
		public void actionPerformed(ActionEvent arg0) {
			MLog.d_start(this.getClass().getName(), "actionPerformed");
			try {
				ok();
			} finally {
				MLog.d_stop(this.getClass().getName(), "actionPerformed");
			}
		}
	}

	public class CancelAction extends AbstractAction {
		private static final long serialVersionUID = 5534714031815856763L;

		public CancelAction() {
			putValue(NAME, "Cancel");
			putValue(SHORT_DESCRIPTION,
					"Закрыть окно без выбора проекта");
		}

		@Override
		public void actionPerformed(ActionEvent arg0) {
			MLog.d_start(this.getClass().getName(), "actionPerformed");
			try {
				cancel();
			} finally {
				MLog.d_stop(this.getClass().getName(), "actionPerformed");
			}
		}
	}

	public MChooseRoot(JFrame owner) {
		super(owner, "Choose project", true);
		MLog.d_start(this.getClass().getName(), "MChooseRoot");
		try {
			setSize(300, 500);

			okAction = new OkAction();
			cancelAction = new CancelAction();

			getContentPane().setLayout(new GridBagLayout());

			toolBar = new JToolBar();
			toolBar.setFloatable(false);
			toolBar.add(okAction);
			toolBar.add(cancelAction);
			getContentPane().add(toolBar,
					GBC.createGBC(0, 0).setAnchor(GridBagConstraints.NORTHWEST).setFill(
							GridBagConstraints.HORIZONTAL));

			// If getting or loading the data throws M_REQUIRE_TABLE_DATA_IS_NULL, the error is
			// shown and table stays null. The dialog then holds only the toolbar, and ok returns
			// early.
			data = MRequiresTableDataX.getData();
			data.load();

			table = new JTable(data);
			JScrollPane sp = new JScrollPane(table);
			getContentPane().add(
					sp,
					GBC.createGBC(0, 1).setAnchor(GridBagConstraints.NORTHWEST).setFill(
							GridBagConstraints.BOTH).setWeight(100, 100));
		} catch (M_REQUIRE_TABLE_DATA_IS_NULL e) {
			MMessageX.showError(e);
		} finally {
			MLog.d_stop(this.getClass().getName(), "MChooseRoot");
		}
	}

	public void ok() {
		MLog.d_start(this.getClass().getName(), "ok");
		try {
			// без выбранной строки окно остается открытым
			if (table == null || table.getSelectedRow() < 0)
				return;
			result = true;
			// The row's n field is a string holding the project number; for example, "42" gives
			// projectN 42.
			projectN = Integer.parseInt(data.getRowData(table
					.getSelectedRow()).n);
			// The dialog is hidden rather than disposed. This ends the modal setVisible(true) call
			// in the caller, which can then still read result and projectN.
			this.setVisible(false);
		} finally {
			MLog.d_stop(this.getClass().getName(), "ok");
		}
	}

	public void cancel() {
		MLog.d_start(this.getClass().getName(), "cancel");
		try {
			result = false;
			this.setVisible(false);
		} finally {
			MLog.d_stop("MChooseRoot", "cancel");
		}
	}

	public boolean getResult() {
		return result;
	}

	public int getProjectN() {
		return projectN;
	}
}
