/*
 * Specializes the file panel so a user can add, delete and open attached files, with no menu
 * entries and no loading or saving of its own. createActions builds the actions and createButtons
 * wraps three of them in buttons, so the buttons depend on the actions existing first. Pressing
 * the open button runs FileOpenAction, which calls fileOpen on the row selected in tFiles;
 * fileOpen either hands the file to ShowDocument or tells the user why it cannot.
 */
package m.requires;

import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JMenu;

import m.file.MFile;
import m.log.MLog;
import m.message.MMessageX;
import m.strings.MStringsX;
import m.utils.GBC;
import m.utils.ShowDocument;

public class MFilePanelO extends MFilePanel {

	private static final long serialVersionUID = 1114889271843015255L;

	public MFilePanelO(JMenu menu) {
		super(menu);
	}

	/**
	 * Left empty, so this panel adds nothing to the menu passed to the constructor.
	 */
	@Override
	protected void createMenu(JMenu menu) {
	}

	/**
	 * Kept apart from the inherited action fields; createActions sets it and createButtons reads
	 * it, so it stays null until createActions has run.
	 */
	Action fileOpenAction = null;

	@Override
	protected void createActions() {
		if (MLog.getLevel() >= MLog.start_level) MLog.d_start("MFilePanelO", "createActions"); //$NON-NLS-1$ //$NON-NLS-2$
		try {
			fileAddAction = new FileAddAction();
			fileDeleteAction = new FileDeleteAction();
			fileUnDeleteAction = new FileUnDeleteAction();
			fileOpenAction = new FileOpenAction();
		} finally {
			if (MLog.getLevel() >= MLog.start_level) MLog.d_stop("MFilePanelO", "createActions"); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	@Override
	protected void createButtons() {
		if (MLog.getLevel() >= MLog.start_level) MLog.d_start("MFilePanelO", "createButtons"); //$NON-NLS-1$ //$NON-NLS-2$
		try {
			bFileAdd = new JButton(fileAddAction);
			add(bFileAdd, GBC.createGBC(0, 3).setFill(GridBagConstraints.HORIZONTAL).setWeight(100, 0));

			bFileDelete = new JButton(fileDeleteAction);
			add(bFileDelete, GBC.createGBC(1, 3).setFill(GridBagConstraints.HORIZONTAL).setWeight(100, 0));

			// The open button is a local, unlike the add and delete buttons, which go into
			// inherited fields; all three share row 3 with weight 100 each, so they split the
			// row's width equally.
			JButton bFileOpen = new JButton(fileOpenAction);
			add(bFileOpen, GBC.createGBC(2, 3).setFill(GridBagConstraints.HORIZONTAL).setWeight(100, 0));
		} finally {
			if (MLog.getLevel() >= MLog.start_level) MLog.d_stop("MFilePanelO", "createButtons"); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	/**
	 * Loading and saving are left empty, so this panel neither refreshes nor persists its file
	 * list through these hooks.
	 */
	@Override
	protected void fileLoadForUpdate() {
	}

	@Override
	protected void fileLoadForView() {
	}

	@Override
	protected void fileSave() {
	}

	private void fileOpen() {
		if (MLog.getLevel() >= MLog.start_level) MLog.d_start("MFilePanelO", "fileOpen"); //$NON-NLS-1$ //$NON-NLS-2$
		try {
			// A selected row of -1 means nothing is selected, and that case ends in a warning
			// rather than an error.
			int r = tFiles.getSelectedRow();
			if (r >= 0) {
				MFile file = fileTableModel.getFile(r);
				if (file != null) {
					if (file.getFile() != null) {
						File f = file.getFile();
						// The file must exist before it is handed off, so a missing file gives an
						// error that names its path; a null MFile and a null File both give the
						// same FileIsNull message.
						if (f.exists()) {
							ShowDocument.show(file.getPath(), file.getName());
						} else {
							MMessageX.showError(MStringsX.getString("err.FileNotExists", new String[] { f.getPath() })); //$NON-NLS-1$
						}
					} else {
						MMessageX.showError(MStringsX.getString("err.MFilePanelO.fileOpen.FileIsNull")); //$NON-NLS-1$
					}
				} else {
					MMessageX.showError(MStringsX.getString("err.MFilePanelO.fileOpen.FileIsNull")); //$NON-NLS-1$
				}
			} else {
				MMessageX.showWarning(MStringsX.getString("wrn.SelectFile")); //$NON-NLS-1$
			}
		} catch (Exception e) {
			MLog.d_error("MFilePanelO", "fileOpen", e); //$NON-NLS-1$ //$NON-NLS-2$
			MMessageX.showError(e);
		} finally {
			if (MLog.getLevel() >= MLog.start_level) MLog.d_stop("MFilePanelO", "fileOpen"); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	private class FileOpenAction extends AbstractAction {

		public FileOpenAction() {
			if (MLog.getLevel() >= MLog.start_level) MLog.d_start("FileOpenAction", "FileOpenAction"); //$NON-NLS-1$ //$NON-NLS-2$
			try {
				putValue(Action.NAME, MStringsX.getString("OpenFileAction.Name")); //$NON-NLS-1$
				putValue(Action.SHORT_DESCRIPTION, MStringsX.getString("OpenFileAction.Dsc")); //$NON-NLS-1$
			} finally {
				if (MLog.getLevel() >= MLog.start_level) MLog.d_stop("FileOpenAction", "FileOpenAction"); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}

		public void actionPerformed(ActionEvent event) {
			if (MLog.getLevel() >= MLog.start_level) MLog.d_start("FileOpenAction", "actionPerformed"); //$NON-NLS-1$ //$NON-NLS-2$
			try {
				fileOpen();
			} finally {
				if (MLog.getLevel() >= MLog.start_level) MLog.d_stop("FileOpenAction", "actionPerformed"); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
	}

}
