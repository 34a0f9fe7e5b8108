/*
 * A Dialog with no owner frame whose handlers each log a Begin and End entry at top level through
 * MDebug. Pressing the button or closing the window hides it, while the static Show only prints
 * the message to standard output.
 */
package m.utils;

import java.awt.Button;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

public class MFormDialogMessage extends Dialog implements 
													ActionListener,
													WindowListener
{
	TextArea ta;
	Button btOK;
	public MFormDialogMessage(){
		super((Frame)null);
	}
	public static void Show(String message){
		System.out.println(message);
	}
	public static void show(Frame parent, String string){
		MFormDialogMessage mes = new MFormDialogMessage();
		mes.setVisible(true);
	}
	/**
	 * Prefixes each entry with MMessage so this class's lines share that name in the MDebug log;
	 * at top level an entry is written only when the MDebug level is 1 or higher.
	 */
	private void d(String message,int level){
		MDebug.d("MMessage."+message,level);
	}
	private void btOKPressed(){
		d("btOKPressed.Begin",MDebug.top_level);
		setVisible(false);
		d("btOKPressed.End",MDebug.top_level);
	}
	public void actionPerformed(ActionEvent ae) {
		d("actionPerformed.Begin",MDebug.top_level);
		// Compares by identity, so only events from the btOK instance hide the dialog; any other
		// source is just logged.
		if (ae.getSource() == btOK) 
			btOKPressed();
		d("actionPerformed.End",MDebug.top_level);
	}
	public void windowOpened(WindowEvent e) {
		d("windowOpened.Begin",MDebug.top_level);
		d("windowOpened.End",MDebug.top_level);
	}
	public void windowClosing(WindowEvent e) {
		d("windowClosing.Begin",MDebug.top_level);
		setVisible(false);
		d("windowClosing.End",MDebug.top_level);
	}
	public void windowClosed(WindowEvent e) {
		d("windowClosed.Begin",MDebug.top_level);
		d("windowClosed.End",MDebug.top_level);
	}
	public void windowIconified(WindowEvent e) {
		d("windowIconified.Begin",MDebug.top_level);
		d("windowIconified.End",MDebug.top_level);
	}
	public void windowDeiconified(WindowEvent e) {
		d("windowDeiconified.Begin",MDebug.top_level);
		d("windowDeiconified.End",MDebug.top_level);
	}
	public void windowActivated(WindowEvent e) {
		d("windowActivated.Begin",MDebug.top_level);
		d("windowActivated.End",MDebug.top_level);
	}
	public void windowDeactivated(WindowEvent e) {
		d("windowDeactivated.Begin",MDebug.top_level);
		d("windowDeactivated.End",MDebug.top_level);
	}
}
