/*
 * Lets a user pick a language and a target file, then writes that language's strings into the file
 * through MPropertyFileCreator.create. The constructor builds the two actions first and the
 * controls second, because the chooser and create buttons are constructed from those action
 * fields. The chooser action stores the picked file in the shared file field and shows its path.
 * The create action later reads that field together with the combo selection, checks the file
 * name, and asks before replacing an existing file. Failures are logged and shown as messages
 * instead of being passed on.
 */
package m.strings;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.SQLException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import m.exceptions.M_CONNECTION_IS_NULL;
import m.exceptions.M_FILE_CODE_IS_NULL;
import m.exceptions.M_FILE_IS_NULL;
import m.exceptions.M_LANG_IS_NULL;
import m.fileFilter.PropertyFileFilter;
import m.lang.MLangData;
import m.lang.MLangX;
import m.log.MLog;
import m.message.MMessageX;
import m.mjfarme.MJFrame;
import m.utils.GBC;

public class MPropertyFileCreatorPanel extends JPanel {

  // controls
  private JComboBox cbLang = null;
  private JTextField tfFile;
  private JButton bFile;
  private JButton bCreate;

  // variables
  private File file = null;
  /**
   * Folder where the next chooser opens; it is set to the folder of each accepted file.
   */
  private File lastFilePath = new File(".");

  // actions
  private Action fileChooseAction = null;
  private Action createPropertyFileAction = null;

  /**
   * Layout: row 0 holds the language label and the combo spanning two columns; row 1 holds the
   * file label, the path field and the chooser button; row 2 holds the create button spanning all
   * three columns.
   */
  private void createControls() {
    if (MLog.getLevel() >= MLog.start_level)
      MLog.d_start("MPropertyFileCreatorPanel", "createControls");
    try {
      /* Property language combo box */
      cbLang = new JComboBox();

      GBC.setDefaultInsets(5);
      GBC.setDefaultAnchor(GridBagConstraints.SOUTHWEST);
      GBC.setDefaultFill(GridBagConstraints.HORIZONTAL);

      /* language label */
      add(new JLabel(MStringsX
          .getString("MPropertyCreatorPanel.Label.Lang")), GBC.createGBC(0, 0));
      /* language combo box */
      add(cbLang, GBC.createGBC(1, 0).setWidth(2).setWeight(100.0, 0.0));

      /* file label */
      add(new JLabel(MStringsX
          .getString("MPropertyCreatorPanel.Label.FIle")), GBC.createGBC(0, 1));

      /*
       * file text field is not editable; it has a fixed width of 20 columns
       */
      tfFile = new JTextField(20);
      tfFile.setEditable(false);
      add(tfFile, GBC.createGBC(1, 1).setWeight(100.0, 0.0).setInsets(5, 5, 5,
          0));

      /* file chooser button */
      bFile = new JButton(fileChooseAction);
      add(bFile, GBC.createGBC(2, 1).setInsets(5, 5, 0, 5));

      /* create property file button */
      bCreate = new JButton(createPropertyFileAction);
      add(bCreate, GBC.createGBC(0, 2).setWidth(3));

      /* Fill lang combo box */
      MLangX.fillList(cbLang);
    } catch (M_LANG_IS_NULL e) {
      // If the languages cannot be loaded, the controls stay in place with an empty combo, and the
      // error is logged and shown.
      MLog.d_error("MPropertyFileCreatorPanel", "createControls", e);
      MMessageX.showError(e);
    } finally {
      if (MLog.getLevel() >= MLog.start_level)
        MLog.d_stop("MPropertyFileCreatorPanel", "createControls");
    }
  }

  private void createActions() {
    if (MLog.getLevel() >= MLog.start_level)
      MLog.d_start("MPropertyFileCreatorPanel", "createActions");
    try {
      fileChooseAction = new FileChooseAction();
      createPropertyFileAction = new CreatePropertyFileAction();
    } finally {
      if (MLog.getLevel() >= MLog.start_level)
        MLog.d_stop("MPropertyFileCreatorPanel", "createActions");
    }
  }

  /**
   * createActions must run before createControls; if the order were swapped, the buttons would be
   * built with null actions.
   */
  public MPropertyFileCreatorPanel() {
    super();
    if (MLog.getLevel() >= MLog.start_level)
      MLog.d_start("MPropertyFileCreatorPanel", "MPropertyFileCreatorPanel");
    try {
      createActions();
      setLayout(new GridBagLayout());
      createControls();
    } finally {
      if (MLog.getLevel() >= MLog.start_level)
        MLog.d_stop("MPropertyFileCreatorPanel", "MPropertyFileCreatorPanel");
    }
  }

  /**
   * File chooser button action
   */
  private class FileChooseAction extends AbstractAction {
    private static final long serialVersionUID = -7167965829215848504L;

    public FileChooseAction() {
      super();
      if (MLog.getLevel() >= MLog.start_level)
        MLog.d_start("FileChooseAction", "FileChooseAction");
      try {
        putValue(AbstractAction.NAME, MStringsX.getString("threeDots"));
        // The image is looked up by this relative name. getIconHeight is not positive when the
        // image could not be loaded, and then the button keeps only its text.
        ImageIcon ii = new ImageIcon("SelectFile.gif");
        if (ii != null && ii.getIconHeight() > 0)
          putValue(AbstractAction.SMALL_ICON, ii);
        putValue(AbstractAction.SHORT_DESCRIPTION, MStringsX
            .getString("MPropertyCreatorPanel.fileChooseAction.Dsc"));
      } finally {
        if (MLog.getLevel() >= MLog.start_level)
          MLog.d_stop("FileChooseAction", "FileChooseAction");
      }
    }

    public void actionPerformed(ActionEvent arg0) {
      if (MLog.getLevel() >= MLog.start_level)
        MLog.d_start("FileChooseAction", "actionPerformed");
      try {
        JFileChooser fileChooser = new JFileChooser();
        fileChooser.setCurrentDirectory(lastFilePath);
        fileChooser.setFileFilter(new PropertyFileFilter());
        int result = fileChooser.showDialog(MJFrame.getMainFraim(), MStringsX
            .getString("OK"));
        if (result == JFileChooser.APPROVE_OPTION) {
          // The chosen file need not exist yet; it is only recorded here, and the create action
          // decides whether it is written or overwritten.
          file = fileChooser.getSelectedFile();
          lastFilePath = file.getParentFile();
          tfFile.setText(file.getPath());
        }
        // Focus returns to the chooser button whether or not a file was accepted.
        bFile.requestFocus();
      } finally {
        if (MLog.getLevel() >= MLog.start_level)
          MLog.d_stop("FileChooseAction", "actionPerformed");
      }
    }
  }

  /**
   * Create property file button action
   */
  private class CreatePropertyFileAction extends AbstractAction {
    private static final long serialVersionUID = -4869451812745501706L;

    public CreatePropertyFileAction() {
      super();
      if (MLog.getLevel() >= MLog.start_level)
        MLog.d_start("CreatePropertyFileAction", "CreateFileAction");
      try {
        putValue(AbstractAction.NAME, MStringsX
            .getString("CreatePropertyFileAction.Name"));
        ImageIcon ii = new ImageIcon("CreatePropertyFileAction.gif");
        if (ii != null && ii.getIconHeight() > 0)
          putValue(AbstractAction.SMALL_ICON, ii);
        putValue(AbstractAction.SHORT_DESCRIPTION, MStringsX
            .getString("CreatePropertyFileAction.Dsc"));
      } finally {
        if (MLog.getLevel() >= MLog.start_level)
          MLog.d_stop("CreatePropertyFileAction", "CreateFileAction");
      }

    }

    /**
     * Checks run in this order: language chosen, file chosen, name matches the language, overwrite
     * confirmed. Each failed check shows a message and writes nothing.
     */
    public void actionPerformed(ActionEvent arg0) {
      if (MLog.getLevel() >= MLog.start_level)
        MLog.d_start("CreatePropertyFileAction", "actionPerformed");
      try {
        if (cbLang.getSelectedItem() != null) {
          if (file != null) {
            // The cast assumes the combo holds MLangData items, as filled by MLangX.fillList.
            String lang = ((MLangData) cbLang.getSelectedItem()).getCode();
            String fn = file.getName();
            // check file name
            if (!fn.endsWith(lang + ".properties")) {
              MMessageX.showError(MStringsX
                  .getString("err.MPropertyFileCreator.wrongFileName"));
              return;
            }
            if (file.exists()) {
              String sq = MStringsX.getString(
                  "que.MPropertyFileCreator.FileAlreadyExists",
                  new Object[] { file.getName() });
              // Built-in texts are used when the localized question or title is missing or empty.
              if (sq == null || sq.equals("")) {
                sq = "File " + file.getPath()
                    + " allready exists. Do you want replace it?";
              }
              String st = MStringsX
                  .getString("que.MPropertyFileCreator.FileAlreadyExists.Tytle");
              if (st == null || st.equals("")) {
                st = "Property file creation";
              }
              int iq = JOptionPane.showConfirmDialog(null, sq, st,
                  JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
              // Cancel and closing the dialog both count as a refusal; a warning then reports that
              // nothing was saved.
              if (iq != JOptionPane.OK_OPTION) {
                MMessageX.showWarning(MStringsX
                    .getString("MPropertyCreatorPanel.StringNotSaved"));
                return;
              }
            }
            MPropertyFileCreator.create(file, lang);
            MMessageX.showMessage(MStringsX
                .getString("MPropertyCreatorPanel.StringSaved"));
          } else {
            MMessageX.showError(MStringsX
                .getString("err.CreatePropertyFileAction.FileIsNull"));
          }
        } else {
          MMessageX.showError(MStringsX
              .getString("err.CreatePropertyFileAction.LangIsNull"));
        }
      } catch (M_FILE_IS_NULL e) {
        // Each failure raised by create is logged and shown here, so the action never passes an
        // exception on to Swing.
        MLog.d_error("CreatePropertyFileAction", "actionPerformed", e);
        MMessageX.showError(e);
      } catch (M_FILE_CODE_IS_NULL e) {
        MLog.d_error("CreatePropertyFileAction", "actionPerformed", e);
        MMessageX.showError(e);
      } catch (FileNotFoundException e) {
        MLog.d_error("CreatePropertyFileAction", "actionPerformed", e);
        MMessageX.showError(e);
      } catch (IOException e) {
        MLog.d_error("CreatePropertyFileAction", "actionPerformed", e);
        MMessageX.showError(e);
      } catch (SQLException e) {
        MLog.d_error("CreatePropertyFileAction", "actionPerformed", e);
        MMessageX.showError(e);
      } catch (M_CONNECTION_IS_NULL e) {
        MLog.d_error("CreatePropertyFileAction", "actionPerformed", e);
        MMessageX.showError(e);
      } finally {
        if (MLog.getLevel() >= MLog.start_level)
          MLog.d_stop("CreatePropertyFileAction", "actionPerformed");
      }
    }
  }
}
