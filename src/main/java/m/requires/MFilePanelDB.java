/*
 * A database-backed file panel. It lays out the six action buttons in row 3 and adds no menu
 * items. It redefines add and saves through MFile.save. Both load actions copy the stored content
 * from the files table to a local file, using selectedFile and fileLoad: for editing, to the
 * file's own path; for viewing, into the temp directory, which is then opened.
 */
package m.requires;

import java.awt.GridBagConstraints;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JMenu;

import m.MSession.MSessionX;
import m.dbconnection.MDBConnectionX;
import m.exceptions.M_SESSION_IS_NULL;
import m.file.MFile;
import m.log.MLog;
import m.message.MMessageX;
import m.strings.MStringsX;
import m.utils.GBC;
import m.utils.ShowDocument;

public class MFilePanelDB extends MFilePanel {
	private static final long serialVersionUID = 1837397184314703804L;

	public MFilePanelDB(JMenu menu) {
		super(menu);
	}

	@Override
	protected void createMenu(JMenu menu) {
	}

	/**
	 * Unlike the base version, a missing session aborts the add with an error, so no file is
	 * created without a user. The chooser's button text is the fixed word "Add".
	 */
	@Override
	protected void fileAdd() {
		if (MLog.getLevel() >= MLog.start_level) {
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
			MMessageX.showError(e);
		} finally {
			if (MLog.getLevel() >= MLog.start_level) {
				MLog.d_stop("MReqiuresFrame", "fileAdd");
			}
		}
	}

	@Override
	protected void fileSave() {
		if (MLog.getLevel() >= MLog.start_level) {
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
			if (MLog.getLevel() >= MLog.start_level) {
				MLog.d_stop("MReqiuresFrame", "fileSave");
			}
		}
	}

	@Override
	protected void fileLoadForUpdate() {
		if (MLog.getLevel() >= MLog.start_level) {
			MLog.d_start("MFilePanelDB", "fileLoadForUpdate");
		}
		try {
			MFile file = selectedFile();
			// The state becomes open_for_update only after the content was written to
			// file.getFile(), which replaces any local copy already there.
			if (file != null && fileLoad(file, file.getFile())) {
				file.setState(MFile.State.open_for_update);
				fileTableModel.dataChanged();
			}
		} finally {
			if (MLog.getLevel() >= MLog.start_level) {
				MLog.d_stop("MFilePanelDB", "fileLoadForUpdate");
			}
		}
	}

	@Override
	protected void fileLoadForView() {
		if (MLog.getLevel() >= MLog.start_level) {
			MLog.d_start("MFilePanelDB", "fileLoadForView");
		}
		try {
			MFile file = selectedFile();
			// For a file named "spec.doc", viewing writes to <java.io.tmpdir>/spec.doc and opens
			// it by directory and name. A copy left from an earlier view with the same name is
			// overwritten.
			File f = (file != null) ? new File(System.getProperty("java.io.tmpdir"), file.getName()) : null;
			if (f != null && fileLoad(file, f)) {
				ShowDocument.show(f.getParent(), f.getName());
			}
		} catch (IOException e) {
			MLog.d_error("MFilePanelDB", "fileLoadForView", e);
			MMessageX.showError(e);
		} finally {
			if (MLog.getLevel() >= MLog.start_level) {
				MLog.d_stop("MFilePanelDB", "fileLoadForView");
			}
		}
	}

	/** Выбранный в таблице файл */
	private MFile selectedFile() {
		// With no selected row, it warns and returns null, so both load actions stop.
		int r = tFiles.getSelectedRow();
		if (r < 0) {
			MMessageX.showWarning(MStringsX.getString("wrn.SelectFile"));
			return null;
		}
		return fileTableModel.getFile(r);
	}

	/** Выгрузка содержимого файла (files.DAT) из базы данных в локальный файл to */
	private boolean fileLoad(MFile file, File to) {
		PreparedStatement st = null;
		ResultSet rs = null;
		try {
			// Reads the DAT column only for the row whose validity range f..t contains the
			// database's current date. If several rows match, only the first is used.
			st = MDBConnectionX.getConnection().prepareStatement(
					" select f.DAT from files f where f.N = ? and sysdate between f.f and f.t");
			st.setInt(1, file.getN());
			rs = st.executeQuery();
			// If no row is valid now, an error naming the file is shown and nothing is written.
			if (!rs.next()) {
				MMessageX.showError(MStringsX.getString("err.FileNotExists", new Object[] { file.getName() }));
				return false;
			}
			InputStream in = rs.getBinaryStream(1);
			try {
				Files.copy(in, to.toPath(), StandardCopyOption.REPLACE_EXISTING);
			} finally {
				// The stream is closed before the result set and statement are closed in the outer
				// finally block.
				in.close();
			}
			return true;
		} catch (Exception e) {
			MLog.d_error("MFilePanelDB", "fileLoad", e);
			MMessageX.showError(e);
			return false;
		} finally {
			// Errors while closing are only logged, so they never replace the returned result.
			try {
				if (rs != null) rs.close();
				if (st != null) st.close();
			} catch (SQLException e) {
				MLog.d_error("MFilePanelDB", "fileLoad", e);
			}
		}
	}

	@Override
	protected void createButtons() {
		if (MLog.getLevel() >= MLog.start_level) {
			MLog.d_start("MFilePanelDB", "createButtons");
		}
		try {
			// Six buttons in row 3, columns 0-5, each with the same horizontal weight, so they
			// share the panel width equally.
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
			if (MLog.getLevel() >= MLog.start_level) {
				MLog.d_stop("MFilePanelDB", "createButtons");
			}

		}
	}

}
