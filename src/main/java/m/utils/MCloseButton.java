/*
 * A Swing button that hides the window passed to its constructor when pressed, using an inner
 * action whose label and tooltip come from localized strings and whose start and stop are logged
 * when the log level allows.
 */
package m.utils;

import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;

import m.log.MLog;
import m.strings.MStringsX;

public class MCloseButton extends JButton{
	Window window = null;
	public MCloseButton(Window window){
		super();
		CloseAction CloseAction  = new CloseAction();
		this.setAction(CloseAction);
		this.window = window; 
	}	
	
	protected class CloseAction extends AbstractAction{
		private static final long serialVersionUID = -4014632005326673957L;
		// constructor
		public CloseAction(){
			if( MLog.getLevel() >= MLog.start_level )
				MLog.d_start("CloseAction", "CloseAction");
			try{
				this.putValue(NAME, MStringsX.getString("CloseAction.Name"));
				this.putValue(SHORT_DESCRIPTION, MStringsX.getString("CloseAction.Dsc"));
			}finally{
				if( MLog.getLevel() >= MLog.start_level )
					MLog.d_stop("CloseAction", "CloseAction");
			}
		}
		// Код дейстивия при вызове операции
		public void actionPerformed(ActionEvent ae) {
			if( MLog.getLevel() >= MLog.start_level )
				MLog.d_start("CloseAction", "actionPerformed");
			try{
				// The window field is read at click time, so assigning it after setAction in the
				// constructor is harmless; a null window only logs an error and leaves everything
				// visible.
				if (window != null){
					window.setVisible(false);
				}else{
					MLog.d_error("CloseAction", "actionPerformed", "Не установлено окно, которое нужно закрыть");
				}
			}finally{
				if( MLog.getLevel() >= MLog.start_level )
					MLog.d_stop("CloseAction", "actionPerformed");
			}
		}
	}
	
}
