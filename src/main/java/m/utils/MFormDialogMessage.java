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
	private void d(String message,int level){
		MDebug.d("MMessage."+message,level);
	}
	private void btOKPressed(){
		d("btOKPressed.Begin",1);
		setVisible(false);
		d("btOKPressed.End",1);
	}
	public void actionPerformed(ActionEvent ae) {
		d("actionPerformed.Begin",1);
		if (ae.getSource() == btOK) 
			btOKPressed();
		d("actionPerformed.End",1);
	}
	public void windowOpened(WindowEvent e) {
		d("windowOpened.Begin",1);
		d("windowOpened.End",1);
	}
	public void windowClosing(WindowEvent e) {
		d("windowClosing.Begin",1);
		setVisible(false);
		d("windowClosing.End",1);
	}
	public void windowClosed(WindowEvent e) {
		d("windowClosed.Begin",1);
		d("windowClosed.End",1);
	}
	public void windowIconified(WindowEvent e) {
		d("windowIconified.Begin",1);
		d("windowIconified.End",1);
	}
	public void windowDeiconified(WindowEvent e) {
		d("windowDeiconified.Begin",1);
		d("windowDeiconified.End",1);
	}
	public void windowActivated(WindowEvent e) {
		d("windowActivated.Begin",1);
		d("windowActivated.End",1);
	}
	public void windowDeactivated(WindowEvent e) {
		d("windowDeactivated.Begin",1);
		d("windowDeactivated.End",1);
	}
}
