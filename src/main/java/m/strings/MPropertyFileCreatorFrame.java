/*
 * Starts a standalone window that hosts MPropertyFileCreatorPanel. main prepares the shared
 * services in a fixed order: database factory, Oracle connection, session, log, strings,
 * languages. Only then does it build the frame, because the panel reads localized texts and fills
 * its language list while it is being constructed. The frame is registered as the main frame, so
 * the panel's file chooser uses it as its parent. If connection, factory or session setup fails,
 * the error is logged and shown and no window opens.
 */
package m.strings;

import javax.swing.JFrame;

import m.dbconnection.MDBConnectionX;
import m.exceptions.M_CANT_CREATE_CONNECTION;
import m.exceptions.M_CREATE_SESSION_ERROR;
import m.exceptions.M_FAB_IS_NULL;
import m.fab.MFabX;
import m.log.MLog;
import m.message.MMessageX;
import m.mjfarme.MJFrame;

/**
 * Test frame for the MPropertyFileCreator class
 */

public class MPropertyFileCreatorFrame extends MJFrame {
  private int width = 300;
  private int height = 200;

  public MPropertyFileCreatorFrame() {
    if (MLog.getLevel() >= MLog.start_level)
      MLog.d_start("MPropertyFileCreatorFrame", "MPropertyFileCreatorFrame");
    try {
      MPropertyFileCreatorPanel p = new MPropertyFileCreatorPanel();
      setSize(width, height);
      setTitle(MStringsX.getString("MPropertyFileCreatorFrame.Tytle"));
      getContentPane().add(p);
    } finally {
      if (MLog.getLevel() >= MLog.start_level)
        MLog.d_stop("MPropertyFileCreatorFrame", "MPropertyFileCreatorFrame");
    }
  }

  public static void main(String[] args) {
    try {
      MFabX.createFabDB();
      MDBConnectionX.createOracleConnection();
      MFabX.createSession();
      MFabX.createLog();
      // From here on only errors are logged.
      MLog.setLevel(MLog.err_level);
      MFabX.createStrings();
      MFabX.createLang();
      MPropertyFileCreatorFrame pcf = new MPropertyFileCreatorFrame();
      MJFrame.setMainFraim(pcf);
      pcf.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
      pcf.setCloseSession();
      pcf.setVisible(true);
    } catch (M_CANT_CREATE_CONNECTION e) {
      MLog.d_error("MPropertyFileCreatorFrame", "main", e);
      MMessageX.showError(e);
    } catch (M_FAB_IS_NULL e) {
      MLog.d_error("MPropertyFileCreatorFrame", "main", e);
      MMessageX.showError(e);
    } catch (M_CREATE_SESSION_ERROR e) {
      MLog.d_error("MPropertyFileCreatorFrame", "main", e);
      MMessageX.showError(e);
    }
  }
}
