/*
 * Shows the status rows of an MReqStatusData model in a table under a toolbar, and sends toolbar
 * and mouse commands back to that same model. The regime chosen at construction decides which
 * actions exist: standalon adds load and delete, while requireEdit offers only save and add. The
 * add, delete and icon steps convert between view and model row indexes, so they still reach the
 * right status when the table's view order differs from the model's. Double-clicking a cell in
 * model column 3 opens a GIF chooser, stores the picked file as the status icon, and tells the
 * model that the row changed.
 */
package m.requires.status;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;

import m.file.MFileUtil;
import m.fileFilter.GifFileFilter;
import m.log.MLog;
import m.mjfarme.MJFrame;
import m.strings.MStringsX;
import m.utils.GBC;

public class MReqStatusListPanel extends JPanel {
  /**
   * Modes of the panel; they are compared only to decide whether the load and delete actions are
   * built and shown.
   */
  public enum regime {
    standalon, requireEdit
  }

  private JTable table = null;
  private JScrollPane sp = null;
  private JToolBar toolBar = null;

  private Action addAction = null;
  private Action deleteAction = null;
  private Action saveAction = null;
  private Action loadAction = null;

  private MReqStatusData data = null;
  /**
   * Starting folder for the icon chooser when a status has no icon yet; it is replaced by the
   * folder of each accepted file.
   */
  private File lastDirectory = new File(".");

  /** standalone or requireEdit */
  private regime reg = null;

  /**
   * The three create calls must stay in this order: the toolbar is filled from the action fields,
   * so the actions have to exist first, and the table and scroll pane must exist before they are
   * added below.
   */
  public MReqStatusListPanel(MReqStatusData data, regime reg) {
    this.data = data;
    this.reg = reg;
    createActions();
    createToolbar();
    createTable();
    setLayout(new GridBagLayout());
    // Defaults are set through static GBC calls before the createGBC constraints for the two rows
    // are built.
    GBC.setDefaultAnchor(GridBagConstraints.WEST);
    GBC.setDefaultInsets(5);
    /* toolbar */
    add(toolBar, GBC.createGBC(0, 0).setFill(GridBagConstraints.HORIZONTAL)
        .setWeight(100d, 0d));
    /* table */
    add(sp, GBC.createGBC(0, 1).setFill(GridBagConstraints.BOTH)
        .setWeight(100d, 100d));
  }

  private void createActions() {
    addAction = new AddAction();
    // In requireEdit mode deleteAction and loadAction stay null, and createToolbar checks the same
    // mode so it never adds them.
    if (reg == regime.standalon) {
      deleteAction = new DeleteAction();
      loadAction = new LoadAction();
    }
    saveAction = new SaveAction();
  }

  private void createTable() {
    // The model passed in is used directly, so edits in the table and the actions' calls all reach
    // the same data object.
    table = new JTable(data);
    table.addMouseListener(new TableMouseListener());
    sp = new JScrollPane(table);
  }

  private void createToolbar() {
    toolBar = new JToolBar();
    if (reg == regime.standalon)
      toolBar.add(loadAction);
    toolBar.add(saveAction);
    toolBar.addSeparator();
    toolBar.add(addAction);
    if (reg == regime.standalon)
      toolBar.add(deleteAction);
  }

  /**
   * Picks a start folder from the status's current icon path. For "img/ok.gif" the chooser opens
   * in "img" with ok.gif preselected; for a bare "ok.gif" the parent is null, so it opens in ".";
   * with no icon it opens in lastDirectory. Nothing changes unless the user approves. The path is
   * then stored in relative form through MFileUtil.relativePath, and rowChanged refreshes that
   * model row.
   */
  private void ascIcon(int modelRow) {
    if (MLog.getLevel() >= MLog.start_level)
      MLog.d_start("MReqStatusListPanel", "ascIcon");
    try {
      MReqStatus status = data.getStatus(modelRow);
      if (status != null) {
        JFileChooser fileChooser = new JFileChooser();
        File f = null;
        if (status.getIconFileName() != null) {
          f = new File(status.getIconFileName());
        }
        if (f != null) {
          if (f.getParentFile() != null) {
            fileChooser.setCurrentDirectory(f.getParentFile());
          } else {
            fileChooser.setCurrentDirectory(new File("."));
          }
          fileChooser.setSelectedFile(f);
        } else {
          fileChooser.setCurrentDirectory(lastDirectory);
        }
        fileChooser.setFileFilter(new GifFileFilter());
        int result = fileChooser.showDialog(MJFrame.getMainFraim(),
            MStringsX.getString("OpenFileAction.Name"));
        if (result == JFileChooser.APPROVE_OPTION) {
          f = fileChooser.getSelectedFile();
          // Remembered for the next status that has no icon of its own.
          lastDirectory = f.getParentFile();
          status.setIconFileName(MFileUtil.relativePath(f));
          data.rowChanged(modelRow);
        }
      }
    } finally {
      if (MLog.getLevel() >= MLog.start_level)
        MLog.d_stop("MReqStatusListPanel", "ascIcon");
    }
  }

  /**
   * Add action
   */
  private class AddAction extends AbstractAction {
    public AddAction() {
      putValue(AbstractAction.NAME, MStringsX
          .getString("MReqStatusData.AddAction.Name"));
      putValue(AbstractAction.SHORT_DESCRIPTION, MStringsX
          .getString("MReqStatusData.AddAction.Dsc"));
    }

    /**
     * Treats the last model row as the new one and converts it to a view index before selecting
     * it, scrolling to it and starting an edit in column 0, so the user can type into it at once.
     */
    public void actionPerformed(ActionEvent event) {
      data.add();
      int row = table.convertRowIndexToView(data.getRowCount() - 1);
      table.getSelectionModel().setSelectionInterval(row, row);
      table.scrollRectToVisible(table.getCellRect(row, 0, false));
      table.editCellAt(row, 0);
      table.requestFocus();
    }
  }

  /**
   * Delete action
   */
  private class DeleteAction extends AbstractAction {
    public DeleteAction() {
      putValue(AbstractAction.NAME, MStringsX
          .getString("MReqStatusData.DeleteAction.Name"));
      putValue(AbstractAction.SHORT_DESCRIPTION, MStringsX
          .getString("MReqStatusData.DeleteAction.Dsc"));
    }

    public void actionPerformed(ActionEvent event) {
      int selectedRow = table.getSelectedRow();
      // getSelectedRow returns -1 when nothing is selected, and then nothing is removed.
      if (selectedRow > -1) {
        // The model index is needed because data.remove addresses model rows, not view positions.
        int modelRow = table.convertRowIndexToModel(selectedRow);
        data.remove(modelRow);
      }
    }
  }

  /**
   * Save action
   */
  private class SaveAction extends AbstractAction {
    public SaveAction() {
      putValue(AbstractAction.NAME, MStringsX
          .getString("FileSaveAction.Name"));
      putValue(AbstractAction.SHORT_DESCRIPTION, MStringsX
          .getString("FileSaveAction.Dsc"));
    }

    public void actionPerformed(ActionEvent event) {
      data.save();
    }
  }

  /**
   * Load action
   */
  private class LoadAction extends AbstractAction {
    public LoadAction() {
      putValue(AbstractAction.NAME, MStringsX
          .getString("OpenFileAction.Name"));
      putValue(AbstractAction.SHORT_DESCRIPTION, MStringsX
          .getString("OpenFileAction.Dsc"));
    }

    public void actionPerformed(ActionEvent event) {
      if (MLog.getLevel() >= MLog.start_level)
        MLog.d_start("LoadAction", "actionPerformed");
      try {
        data.load();
      } finally {
        if (MLog.getLevel() >= MLog.start_level)
          MLog.d_stop("LoadAction", "actionPerformed");
      }
    }
  }

  /**
   * table mouse listener
   */
  private class TableMouseListener extends MouseAdapter {
    /**
     * Only double clicks count. The column check uses the model index, so moving columns in the
     * view does not change which column opens the chooser.
     */
    public void mouseClicked(MouseEvent e) {
      if (e.getClickCount() != 2)
        return;
      int tableColumn = table.columnAtPoint(e.getPoint());
      int modelColumn = table.convertColumnIndexToModel(tableColumn);
      if (modelColumn == 3) {
        int tableRow = table.rowAtPoint(e.getPoint());
        int modelRow = table.convertRowIndexToModel(tableRow);
        ascIcon(modelRow);
      }
    }
  }

}
