package m.requires;

import java.awt.GridBagConstraints;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JMenu;

import m.MSession.MSessionX;
import m.exceptions.M_SESSION_IS_NULL;
import m.file.MFile;
import m.log.MLog;
import m.message.MMessageX;
import m.utils.GBC;

public class MFilePanelDB extends MFilePanel {
	private static final long serialVersionUID = 1837397184314703804L;

	public MFilePanelDB(JMenu menu) {
		super(menu);
	}

	@Override
	protected void createMenu(JMenu menu) {
	}

	@Override
	protected void fileAdd() {
		if (MLog.getLevel() >= 2) {
			MLog.d_start("MReqiuresFrame", "fileAdd");
		}
		try {
			JFileChooser fileChooser = new JFileChooser();
			fileChooser.setCurrentDirectory(lastFilePath);
			int result = fileChooser.showDialog(this, "Add");
			if (result == JFileChooser.APPROVE_OPTION) {
				File file = fileChooser.getSelectedFile();
				lastFilePath = file.getParentFile();
				MFile mfile = new MFile(file, "",
						MSessionX.getUser(),
						MFile.State.ready_for_save);
				if (require != null) {
					require.addFile(mfile);
					fileTableModel.addFile(mfile);
				}
			}
		} catch (M_SESSION_IS_NULL e) {
			e.printStackTrace();
		} finally {
			if (MLog.getLevel() >= 2) {
				MLog.d_stop("MReqiuresFrame", "fileAdd");
			}
		}
	}

	@Override
	protected void fileSave() {
		if (MLog.getLevel() >= 2) {
			MLog.d_start("MReqiuresFrame", "fileSave");
		}
		try {
			int r = tFiles.getSelectedRow();
			if (r >= 0) {
				MFile file = fileTableModel.getFile(r);
				if (file != null) {
					file.save();
					fileTableModel.dataChanged();
				}
			} else {
				MMessageX.showWarning("Выбирите файл");
			}
		} finally {
			if (MLog.getLevel() >= 2) {
				MLog.d_stop("MReqiuresFrame", "fileSave");
			}
		}
	}

	@Override
	protected void fileLoadForUpdate() {
	}

	@Override
	protected void fileLoadForView() {
	}

	@Override
	protected void createButtons() {
		if (MLog.getLevel() >= 2) {
			MLog.d_start("MFilePanelDB", "createButtons");
		}
		try {
			bFileAdd = new JButton(fileAddAction);
			add(bFileAdd, GBC.createGBC(0, 3).setFill(GridBagConstraints.HORIZONTAL)
					.setWeight(100, 0));
			bFileLoadForUpdate = new JButton(fileLoadForUpdateAction);
			add(bFileLoadForUpdate, GBC.createGBC(1, 3).setFill(GridBagConstraints.HORIZONTAL)
					.setWeight(100, 0));
			bFileLoadForView = new JButton(fileLoadForViewAction);
			add(bFileLoadForView, GBC.createGBC(2, 3).setFill(GridBagConstraints.HORIZONTAL)
					.setWeight(100, 0));
			bFileDelete = new JButton(fileDeleteAction);
			add(bFileDelete, GBC.createGBC(3, 3).setFill(GridBagConstraints.HORIZONTAL)
					.setWeight(100, 0));
			bFileUnDelete = new JButton(fileUnDeleteAction);
			add(bFileUnDelete, GBC.createGBC(4, 3).setFill(GridBagConstraints.HORIZONTAL)
					.setWeight(100, 0));
			bFileSave = new JButton(fileSaveAction);
			add(bFileSave, GBC.createGBC(5, 3).setFill(GridBagConstraints.HORIZONTAL)
					.setWeight(100, 0));
		} finally {
			if (MLog.getLevel() >= 2) {
				MLog.d_stop("MFilePanelDB", "createButtons");
			}

		}
	}

}
