/*
 * A panel that pairs a text field with a "..." button. The button opens a file chooser, and an
 * approved selection is stored through setFile, which also shows its path in the field. The title
 * and file filter must be set before the button is pressed to take effect. getFile returns only
 * the last file chosen or set, so text typed into the field by hand is not read back.
 */
package m.file;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.filechooser.FileFilter;

import m.log.MLog;
import m.strings.MStringsX;
import m.utils.GBC;

public class MFileField extends JPanel 
  {
  private static final long serialVersionUID = 218290969294175926L;

  private JTextField tfFileName = null;
  private JButton bDialog = null;
  private File file = null;
  private String dialogTytle = null;
  private FileFilter fileFilter = null;
  
  public MFileField ()
    {
    super ();
    setLayout (new GridBagLayout ());
    create();
    }
  
  public void setDialogTytle (String tytle)
    {
    dialogTytle=tytle;
    }

  private void create() 
    {
    GBC.setDefaultInsets(0);
    GBC.setDefaultIpad(2, 2);
    tfFileName = new JTextField();
    // Weight 100 against the button's 0 gives the field all extra width, while the button keeps
    // its preferred size.
    add(tfFileName, GBC.createGBC(0,0).setFill(GridBagConstraints.HORIZONTAL).setWeight(100.0, 0.0));
    bDialog = new JButton(new ShowDialogAction());
    tfFileName.setLayout(new GridBagLayout());
    add(bDialog, GBC.createGBC(1,0).setFill(GridBagConstraints.NONE).setWeight(0.0, 0.0));
    }
  
  private class ShowDialogAction extends AbstractAction 
    {
    private static final long serialVersionUID = -4599742821005659162L;
    public ShowDialogAction()
      {
      this.putValue(AbstractAction.NAME,"...");
      this.putValue(SHORT_DESCRIPTION, MStringsX.getString("MFileField.Button.Dsc"));
      }
    public void actionPerformed(ActionEvent e) 
      {
      if (MLog.getLevel () >= MLog.start_level) MLog.d_start ("ShowDialogAction", "actionPerformed");
      try
        {
        JFileChooser dialog = new JFileChooser();
        if (fileFilter != null) dialog.setFileFilter (fileFilter);
        if (file != null) 
          {
          // For a relative file with no parent, getParentFile is null and the chooser falls back
          // to its default directory.
          dialog.setCurrentDirectory (file.getParentFile());
          dialog.setSelectedFile(file);
          }
        else
          dialog.setCurrentDirectory(new File("."));
        // The text labels the approve button; the null parent centres the dialog on screen.
        int result = dialog.showDialog(null, dialogTytle);
        if (result == JFileChooser.APPROVE_OPTION) 
          {
          setFile(dialog.getSelectedFile());
          }
        }
      finally
        {
        if (MLog.getLevel () >= MLog.start_level) MLog.d_stop ("ShowDialogAction", "actionPerformed");
        }
      }
    }
  
  /**
   * Expects a non-null file, since its path is shown in the text field.
   */
  public void setFile(File file) 
    {
    this.file = file;
    tfFileName.setText(file.getPath());
    }
  
  public File getFile() 
    {
    return file;
    }
  
  public void setFileFilter (FileFilter i_fileFilter)
    {
    fileFilter = i_fileFilter;
    }
  
  }
