/*
 * Provides an AWT window for trying the logon and message helpers by hand. The constructor builds
 * four controls, registers the frame as their action listener and as its own window listener, then
 * sizes and shows the frame. actionPerformed routes each button click to one handler by comparing
 * the event source with the button fields. Logon passes this frame to MLogon.execute and reports
 * the outcome through MMessageX, Message shows the text field's content, and Cancel or closing the
 * window ends the process. Each handler wraps its work in start/stop traces that run only when
 * MLog's level reaches start_level, and the stop trace sits in a finally block.
 */
package m.utils;

import java.awt.Button;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import m.log.MLog;
import m.message.MMessageX;

class MUtilsTest extends Frame implements ActionListener, WindowListener 
{
  Button btLogon;
  Button btMessage;
  TextField tfMessage;
  Button btCancel;

  /**
   * Emits only a start trace, tagged with this class name. It is used by main, the constructor and
   * CreateItems, and of these only main writes a matching stop trace.
   */
  private static void d(String mes)
  {
    if ( MLog.getLevel() >= MLog.start_level ) 
      MLog.d_start("MUtilsTest", mes);
  }

  /**
   * Lays the controls out in a single column. Because gridwidth is REMAINDER, each component ends
   * its row, so Logon, the text field, Message and Cancel each get their own row, left-aligned
   * with 3-pixel insets. Only the three buttons get this frame as their listener; the text field
   * is read only when Message is pressed.
   */
  void CreateItems()
  {
    d("CreateItems");
    GridBagLayout gridbag = new GridBagLayout();
    GridBagConstraints c = new GridBagConstraints();
    setLayout(gridbag);

    // Equal weights make every row share any extra space evenly once the frame is larger than its
    // packed size.
    c.weightx = 1000;
    c.weighty = 1000;
    c.insets = new Insets(3, 3, 3, 3);
    c.gridwidth = GridBagConstraints.REMAINDER;
    c.anchor = GridBagConstraints.WEST;
    
    btLogon = new Button("Logon");
    gridbag.setConstraints(btLogon, c);
    add(btLogon);
    btLogon.addActionListener(this);

    tfMessage = new TextField("Test");
    gridbag.setConstraints(tfMessage, c);
    add(tfMessage);
    
    btMessage = new Button("Message");
    gridbag.setConstraints(btMessage, c);
    add(btMessage);
    btMessage.addActionListener(this);

    // gridwidth is already REMAINDER from the settings above, so Cancel also gets a row of its
    // own.
    c.gridwidth = GridBagConstraints.REMAINDER; //end row
    btCancel = new Button("Cancel");
    gridbag.setConstraints(btCancel, c);
    add(btCancel);
    btCancel.addActionListener(this);
  }
  
  /**
   * The order matters. The components must exist before pack() computes a preferred size, and
   * setSize(480,640) then replaces that packed size before the frame is made visible.
   */
  MUtilsTest()
  {
    d("MUtilsTest:");
    setTitle("Mercurius TOOLS");
    CreateItems();
    addWindowListener(this);
    pack();
    setSize(480,640);
    show();
  
  }
  
  /**
   * Returns as soon as the frame is built, and the AWT event thread keeps the program running
   * after main's stop trace is written.
   */
  public static void main(String[] args)
  {
    d("main");
    new MUtilsTest();
    if ( MLog.getLevel() >= MLog.start_level ) MLog.d_stop("MUtilsTest", "main");
  }
  
  protected void btLogonPressed()
  {
    if ( MLog.getLevel() >= MLog.start_level ) MLog.d_start("MUtilsTest", "btLogonPressed");
    try 
    {
      // The logon dialog is given this frame. A null result and a result whose flag is false both
      // lead to the failure message.
      MLogonResult logon = MLogon.execute(this);
      if ( logon != null && logon.result )
      {
        MMessageX.showMessage("Logined");
      }
      else
      {
        MMessageX.showMessage("Logined failed");
      }
    }
    finally
    {
      if ( MLog.getLevel() >= MLog.start_level ) MLog.d_stop("MUtilsTest", "btLogonPressed");
    }
  }
  
  protected void btMessagePressed()
  {
    if ( MLog.getLevel() >= MLog.start_level ) MLog.d_start("MUtilsTest", "btMessagePressed");
    try
    {
      // Shows the field's current text, which starts out as "Test".
      MMessageX.showMessage(tfMessage.getText());
    }
    finally
    {
      if ( MLog.getLevel() >= MLog.start_level ) MLog.d_stop("MUtilsTest", "btMessagePressed");
    }
  }
  
  protected void btCancelPressed()
  {
    if ( MLog.getLevel() >= MLog.start_level ) MLog.d_start("MUtilsTest", "btCancelPressed");
    try
    {
      // Ends the JVM with status 0.
      System.exit(0);
    }
    finally
    {
      if ( MLog.getLevel() >= MLog.start_level ) MLog.d_stop("MUtilsTest", "btCancelPressed");
    }
  }

  public void actionPerformed(ActionEvent ae) 
  {
    if ( MLog.getLevel() >= MLog.start_level ) MLog.d_start("MUtilsTest", "actionPerformed");
    try
    {
      // Compares the event source by identity with each button field. An event from any other
      // source falls through and is only traced.
      if ( ae.getSource() == btCancel ) btCancelPressed();
      else if ( ae.getSource() == btLogon ) btLogonPressed();
      else if ( ae.getSource() == btMessage ) btMessagePressed();
    }
    finally
    {
      if ( MLog.getLevel() >= MLog.start_level ) MLog.d_stop("MUtilsTest", "actionPerformed");
    }
  }

  /**
   * WindowListener requires all seven callbacks, and the ones here that only write traces exist to
   * satisfy it.
   */
  public void windowOpened(WindowEvent e) 
  {
    if ( MLog.getLevel() >= MLog.start_level ) MLog.d_start("MUtilsTest", "windowOpened");
    if ( MLog.getLevel() >= MLog.start_level ) MLog.d_stop("MUtilsTest", "windowOpened");
  }
  
  public void windowClosing(WindowEvent e) 
  {
    if ( MLog.getLevel() >= MLog.start_level ) MLog.d_start("MUtilsTest", "windowClosing");
    // Closing the window exits with status 0, the same as pressing Cancel.
    System.exit(0);
    if ( MLog.getLevel() >= MLog.start_level ) MLog.d_stop("MUtilsTest", "windowClosing");
  }
  
  public void windowClosed(WindowEvent e) 
  {
    if ( MLog.getLevel() >= MLog.start_level ) MLog.d_start("MUtilsTest", "windowClosed");
    if ( MLog.getLevel() >= MLog.start_level ) MLog.d_stop("MUtilsTest", "windowClosed");
  }
  
  public void windowIconified(WindowEvent e)
  {
    if ( MLog.getLevel() >= MLog.start_level ) MLog.d_start("MUtilsTest", "windowIconified");
    if ( MLog.getLevel() >= MLog.start_level ) MLog.d_stop("MUtilsTest", "windowIconified");
  }
  
  public void windowDeiconified(WindowEvent e)
  {
    if ( MLog.getLevel() >= MLog.start_level ) MLog.d_start("MUtilsTest", "windowDeiconified");
    if ( MLog.getLevel() >= MLog.start_level ) MLog.d_stop("MUtilsTest", "windowDeiconified");
  }
  
  public void windowActivated(WindowEvent e) 
  {
    if ( MLog.getLevel() >= MLog.start_level ) MLog.d_start("MUtilsTest", "windowActivated");
    if ( MLog.getLevel() >= MLog.start_level ) MLog.d_stop("MUtilsTest", "windowActivated");
  }
  
  public void windowDeactivated(WindowEvent e) 
  {
    if ( MLog.getLevel() >= MLog.start_level ) MLog.d_start("MUtilsTest", "windowDeactivated");
    if ( MLog.getLevel() >= MLog.start_level ) MLog.d_stop("MUtilsTest", "windowDeactivated");
  }
}
