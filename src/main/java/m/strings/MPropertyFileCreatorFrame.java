package m.strings;

import javax.swing.JFrame;

import m.log.MLog;
import m.mjfarme.MJFrame;

/**
 * Test frame for the MPropertyFileCreator class
 */

public class MPropertyFileCreatorFrame extends MJFrame {
  private int width = 300;
  private int height = 200;

  public MPropertyFileCreatorFrame() {
    if (MLog.getLevel() >= 2)
      MLog.d_start("MPropertyFileCreatorFrame", "MPropertyFileCreatorFrame");
    try {
      MPropertyFileCreatorPanel p = new MPropertyFileCreatorPanel();
      setSize(width, height);
      setTitle(MStringsX.getString("MPropertyFileCreatorFrame.Tytle"));
      getContentPane().add(p);
    } finally {
      if (MLog.getLevel() >= 2)
        MLog.d_stop("MPropertyFileCreatorFrame", "MPropertyFileCreatorFrame");
    }
  }

  public static void main(String[] args) {
    MPropertyFileCreatorFrame pcf = new MPropertyFileCreatorFrame();
    pcf.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    pcf.setVisible(true);
  }
}
