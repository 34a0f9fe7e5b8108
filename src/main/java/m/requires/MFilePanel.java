/*
 * An abstract panel that lists the files attached to a Require in a table and offers add,
 * load-for-update, load-for-view, delete, undelete and save actions. The constructor runs
 * createActions, then createPanel, which calls the subclass's createButtons, then createMenu if a
 * menu was given. These subclass hooks therefore run before the subclass's own field initializers
 * and constructor body. showFiles installs a fresh table model for a requirement. Add, delete and
 * undelete are implemented here on that model and the requirement; the two load actions and save
 * are left to subclasses.
 */
package m.requires;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import m.MSession.MSessionX;
import m.exceptions.M_SESSION_IS_NULL;
import m.file.MFile;
import m.file.MFileTableModel;
import m.log.MLog;
import m.message.MMessageX;
import m.strings.MStringsX;
import m.users.MUser;
import m.utils.GBC;

public abstract class MFilePanel extends JPanel {

	protected Action fileAddAction = null;
	protected Action fileLoadForUpdateAction = null;
	protected Action fileLoadForViewAction = null;
	protected Action fileDeleteAction = null;
	protected Action fileUnDeleteAction = null;
	protected Action fileSaveAction = null;

	protected JButton bFileAdd = null;
	protected JButton bFileLoadForUpdate = null;
	protected JButton bFileLoadForView = null;
	protected JButton bFileDelete = null;
	protected JButton bFileUnDelete = null;
	protected JButton bFileSave = null;

	/**
	 * The directory of the last chosen file, so the next chooser opens there. It starts at the
	 * working directory.
	 */
	protected File lastFilePath = new File(".");
	/**
	 * Created in createPanel and replaced on every showFiles call. Add, delete and undelete all
	 * act on the current instance.
	 */
	protected MFileTableModel fileTableModel = null;
	/**
	 * Stays null until showFiles is called. While it is null, fileAdd discards the chosen file.
	 */
	protected Require require = null;

	protected JTable tFiles = null;

	public MFilePanel(JMenu menu) {
		super();
		// Order matters here: the actions must exist before createPanel calls createButtons, which
		// wraps them in buttons.
		createActions();
		createPanel();
		if (menu != null) {
			createMenu(menu);
		}
	}

	protected void createActions() {
		fileAddAction = new FileAddAction();
		fileLoadForUpdateAction = new FileLoadForUpdateAction();
		fileLoadForViewAction = new FileLoadForViewAction();
		fileDeleteAction = new FileDeleteAction();
		fileUnDeleteAction = new FileUnDeleteAction();
		fileSaveAction = new FileSaveAction();
	}

	protected void createPanel() {
		setBorder(BorderFactory.createEtchedBorder());
		setLayout(new GridBagLayout());
		JLabel lFiles = new JLabel(MStringsX
				.getString("MFilePanel.Label.Name"));

		// Layout rows: the label is in row 0, the table covers rows 1-2 across 6 columns, and
		// subclasses put their buttons from row 3.
		add(lFiles, GBC.createGBC(0, 0).setAnchor(GridBagConstraints.NORTHWEST).setWidth(4));
		fileTableModel = new MFileTableModel();
		tFiles = new JTable(fileTableModel);
		tFiles.setPreferredScrollableViewportSize(new Dimension(150, 70));
		JScrollPane spFiles = new JScrollPane(tFiles);
		add(spFiles, GBC.createGBC(0, 1).setFill(GridBagConstraints.BOTH).setWidth(6)
				.setHeight(2).setWeight(100, 100));

		createButtons();
	}

	/**
	 * Called from createPanel during the superclass constructor, so fields declared in the
	 * subclass still hold their default values.
	 */
	protected abstract void createButtons();

	/**
	 * value must be non-null. Building a new model from require.getFiles() drops the previous
	 * requirement's rows from the table.
	 */
	public void showFiles(Require value) {
		require = value;
		fileTableModel = new MFileTableModel(require.getFiles());
		tFiles.setModel(fileTableModel);
		tFiles.repaint();
	}

	protected abstract void createMenu(JMenu menu);

	public class FileAddAction extends AbstractAction {
		private static final long serialVersionUID = 3091919671617852808L;

		public FileAddAction() {
			MLog.d_start("FileAddAction", "FileAddAction");
			try {
				putValue(Action.NAME, MStringsX
						.getString("FileAddAction.Name"));
				// The icon is loaded by a relative file name, so it resolves against the working
				// directory. When the image is missing, ImageIcon reports a height of -1, and the
				// action keeps its text only.
				ImageIcon ii = new ImageIcon("FileAdd.gif");
				if (ii != null && ii.getIconHeight() > 0) {
					putValue(Action.SMALL_ICON, ii);
				}
				putValue(Action.SHORT_DESCRIPTION, MStringsX
						.getString("FileAddAction.Dsc"));
			} finally {
				MLog
						.d_stop("FileAddAction", "FileAddAction");
			}
		}

		public void actionPerformed(ActionEvent arg0) {
			MLog.d_start("FileAddAction", "actionPerformed");
			try {
				fileAdd();
			} finally {
				MLog.d_stop("FileAddAction", "actionPerformed");
			}
		}
	}

	/**
	 * Opens a chooser at lastFilePath. On approval, it records the file's directory and wraps the
	 * file in an MFile in the ready_for_save state, owned by the session user.
	 */
	protected void fileAdd() {
		if (MLog.getLevel() >= MLog.start_level) {
			MLog.d_start("MReqiuresFrame", "fileAdd");
		}
		try {
			JFileChooser fileChooser = new JFileChooser();
			fileChooser.setCurrentDirectory(lastFilePath);
			int result = fileChooser.showDialog(this, MStringsX.getString("FileAddAction.Name"));
			if (result == JFileChooser.APPROVE_OPTION) {
				File file = fileChooser.getSelectedFile();
				// For a file at a filesystem root this is null, and JFileChooser then opens in its
				// default directory next time.
				lastFilePath = file.getParentFile();
				MUser user = null;
				// If there is no session, the error is logged and shown, but the file is still
				// added with a null user.
				try {
					user = MSessionX.getUser();
				} catch (M_SESSION_IS_NULL e) {
					MLog.d_error("MFilePanel", "fileAdd", e);
					MMessageX.showError(e);
				}
				MFile mfile = new MFile(file, "", user,
						MFile.State.ready_for_save);
				// The requirement and the table model are updated together, so the model's rows
				// stay in step with the requirement's file list.
				if (require != null) {
					require.addFile(mfile);
					fileTableModel.addFile(mfile);
				}
			}
		} finally {
			if (MLog.getLevel() >= MLog.start_level) {
				MLog.d_stop("MReqiuresFrame", "fileAdd");
			}
		}
	}

	public class FileLoadForUpdateAction extends AbstractAction {

		public FileLoadForUpdateAction() {
			MLog.d_start("FileLoadForUpdateAction",
					"FileLoadForUpdateAction");
			try {
				putValue(Action.NAME, MStringsX
						.getString("FileLoadForUpdateAction.Name"));
				ImageIcon ii = new ImageIcon("FileLoadForUpdate.gif");
				if (ii != null && ii.getIconHeight() > 0) {
					putValue(Action.SMALL_ICON, ii);
				}
				putValue(Action.SHORT_DESCRIPTION, MStringsX
						.getString("FileLoadForUpdateAction.Dsc"));
			} finally {
				MLog
						.d_stop("FileLoadForUpdateAction",
								"FileLoadForUpdateAction");
			}
		}

		public void actionPerformed(ActionEvent arg0) {
			MLog.d_start("FileLoadForUpdateAction", "actionPerformed");
			try {
				fileLoadForUpdate();
			} finally {
				MLog.d_stop("FileLoadForUpdateAction", "actionPerformed");
			}
		}
	}

	/**
	 * Implemented by subclasses to fetch the selected file for editing.
	 */
	protected abstract void fileLoadForUpdate();

	public class FileLoadForViewAction extends AbstractAction {

		public FileLoadForViewAction() {
			MLog.d_start("FileLoadForViewAction",
					"FileLoadForViewAction");
			try {
				putValue(Action.NAME, MStringsX
						.getString("FileLoadForViewAction.Name"));
				ImageIcon ii = new ImageIcon("FileLoadForView.gif");
				if (ii != null && ii.getIconHeight() > 0) {
					putValue(Action.SMALL_ICON, ii);
				}
				putValue(Action.SHORT_DESCRIPTION, MStringsX
						.getString("FileLoadForViewAction.Dsc"));
			} finally {
				MLog
						.d_stop("FileLoadForViewAction",
								"FileLoadForViewAction");
			}
		}

		public void actionPerformed(ActionEvent arg0) {
			MLog.d_start("FileLoadForViewAction", "actionPerformed");
			try {
				fileLoadForView();
			} finally {
				MLog.d_stop("FileLoadForViewAction", "actionPerformed");
			}
		}
	}

	/**
	 * Implemented by subclasses to fetch the selected file for viewing only.
	 */
	protected abstract void fileLoadForView();

	public class FileDeleteAction extends AbstractAction {
		private static final long serialVersionUID = 3478608748082696514L;

		public FileDeleteAction() {
			MLog.d_start("FileDeleteAction", "FileDeleteAction");
			try {
				putValue(Action.NAME, MStringsX
						.getString("FileDeleteAction.Name"));
				ImageIcon ii = new ImageIcon("FileDelete.gif");
				if (ii != null && ii.getIconHeight() > 0) {
					putValue(Action.SMALL_ICON, ii);
				}
				putValue(Action.SHORT_DESCRIPTION, MStringsX
						.getString("FileDeleteAction.Dsc"));
			} finally {
				MLog.d_stop("FileDeleteAction",
						"FileDeleteAction");
			}
		}

		public void actionPerformed(ActionEvent arg0) {
			MLog.d_start("FileDeleteAction", "actionPerformed");
			try {
				fileDelete();
			} finally {
				MLog.d_stop("FileDeleteAction", "actionPerformed");
			}
		}
	}

	/**
	 * Marks the file in the selected row as deleted through MFile.delete, then tells the model to
	 * refresh. fileUnDelete reverses this on the same row.
	 */
	protected void fileDelete() {
		if (MLog.getLevel() >= MLog.start_level) {
			MLog.d_start("MReqiuresFrame", "fileDelete");
		}
		try {
			// The view row index is used directly as the model index. This holds because no sorter
			// is installed on tFiles here.
			int r = tFiles.getSelectedRow();
			if (r >= 0) {
				MFile file = fileTableModel.getFile(r);
				if (file != null) {
					file.delete();
					fileTableModel.dataChanged();
				}
			} else {
				MMessageX.showWarning(MStringsX.getString("wrn.SelectFile"));
			}
		} finally {
			if (MLog.getLevel() >= MLog.start_level) {
				MLog.d_stop("MReqiuresFrame", "fileDelete");
			}
		}
	}

	public class FileUnDeleteAction extends AbstractAction {
		private static final long serialVersionUID = 3478608748082696514L;

		public FileUnDeleteAction() {
			MLog
					.d_start("FileUnDeleteAction",
							"FileUnDeleteAction");
			try {
				putValue(Action.NAME, MStringsX
						.getString("FileUnDeleteAction.Name"));
				ImageIcon ii = new ImageIcon("FileUnDelete.gif");
				if (ii != null && ii.getIconHeight() > 0) {
					putValue(Action.SMALL_ICON, ii);
				}
				putValue(Action.SHORT_DESCRIPTION, MStringsX
						.getString("FileUnDeleteAction.Dsc"));
			} finally {
				MLog
						.d_stop("FileUnDeleteAction",
								"FileUnDeleteAction");
			}
		}

		public void actionPerformed(ActionEvent arg0) {
			MLog.d_start("FileUnDeleteAction", "actionPerformed");
			try {
				fileUnDelete();
			} finally {
				MLog.d_stop("FileUnDeleteAction", "actionPerformed");
			}
		}
	}

	/**
	 * Mirrors fileDelete but calls undelete. With no selection, it shows a fixed warning.
	 */
	protected void fileUnDelete() {
		if (MLog.getLevel() >= MLog.start_level) {
			MLog.d_start("MReqiuresFrame", "fileUnDelete");
		}
		try {
			int r = tFiles.getSelectedRow();
			if (r >= 0) {
				MFile file = fileTableModel.getFile(r);
				if (file != null) {
					file.undelete();
					fileTableModel.dataChanged();
				}
			} else {
				MMessageX.showWarning("Выбирите файл");
			}
		} finally {
			if (MLog.getLevel() >= MLog.start_level) {
				MLog.d_stop("MReqiuresFrame", "fileUnDelete");
			}
		}
	}

	public class FileSaveAction extends AbstractAction {

		public FileSaveAction() {
			MLog.d_start("FileSaveAction", "FileSaveAction");
			try {
				putValue(Action.NAME, MStringsX.getString("FileSaveAction.Name"));
				ImageIcon ii = new ImageIcon("SaveFile.gif");
				if (ii != null && ii.getIconHeight() > 0) {
					putValue(Action.SMALL_ICON, ii);
				}
				putValue(Action.SHORT_DESCRIPTION, MStringsX
						.getString("FileSaveAction.Dsc"));
			} finally {
				MLog.d_stop("FileSaveAction", "FileSaveAction");
			}
		}

		public void actionPerformed(ActionEvent arg0) {
			MLog.d_start("FileSaveAction", "actionPerformed");
			try {
				fileSave();
			} finally {
				MLog.d_stop("FileSaveAction", "actionPerformed");
			}
		}
	}

	/**
	 * Implemented by subclasses to persist the selected file.
	 */
	protected abstract void fileSave();

}
