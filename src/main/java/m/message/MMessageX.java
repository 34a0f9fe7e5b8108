/*
 * Static front for one shared MMessage used by the whole program. Each show call creates the
 * console MMessageSO on first use if none was set, and each createMessage call replaces the
 * current target.
 */
package m.message;

import javax.swing.JPanel;

import m.exceptions.M_MAIN_WINDOW_IS_NULL;
import m.log.MLog;
import m.mjfarme.MJFrame;

public class MMessageX  {

	private static MMessage mes = null;
	
	public MMessageX() {
		super();
	}

	public static void createMessageSO() {
		mes = new MMessageSO();
	}
	
	/**
	 * If the window is null, the error is logged and reported through showError, which keeps the
	 * previous target or, if none existed, falls back to MMessageSO.
	 */
	public static void createMessageTA(MJFrame mainWindow) {
		try {
			mes = new MMessageTA(mainWindow);
		} catch (M_MAIN_WINDOW_IS_NULL e) {
			// главное окно мы не указали, значит уведем вывод на консоль
			MLog.d_error("MMessageX", "createMessageTA", e);
			showError(e);
		}
	}
	
	public static void createMessageTA(JPanel panel) {
		if (MLog.getLevel() >= MLog.start_level)
			MLog.d_start("MMessageX", "createMessageTA");
		try {
			mes = new MMessageTA(panel);
		}
		finally {
			if (MLog.getLevel() >= MLog.start_level)
				MLog.d_stop("MMessageX", "createMessageTA");
		}
	}

	static public void showError(String message) {
		if (mes == null)
			createMessageSO();
		mes.showError(message);
	}

	static public void showError(Throwable error) {
		if (mes == null)
			createMessageSO();
		mes.showError(error);		
	}
	
	static public void showWarning(String message) {
		if (mes == null)
			createMessageSO();
		mes.showWarning(message);
	}

	static public void showMessage(String message) {
		if (mes == null)
			createMessageSO();
		mes.showMessage(message);
	}

}
