package m.mjfarme;

import java.awt.Cursor;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JPanel;

import m.MSession.MSessionX;
import m.dbconnection.MDBConnectionX;
import m.exceptions.M_CANT_CLOSE_CONNECTION;
import m.exceptions.M_CONNECTION_IS_NULL;
import m.log.MLog;

/**
 * Дочерний класс JFrame
 */
public class MJFrame extends JFrame {

	private static final long serialVersionUID = 1L;

	public MJFrame() {
	}

	/**
	 * При закрытии окна закрывает сессию и соединение с БД
	 */
	public void setCloseSession() {
		MLog.d_start("", "setCloseSession");
		try {
			this.addWindowListener(new WindowAdapter() {
				@Override
				public void windowClosing(WindowEvent windowevent) {
					try {
						System.out.println("Закрываем сессию");
						MSessionX.closeSession();
						System.out.println("Сессия закрыта");
						MDBConnectionX.closeConnection();
					} catch (M_CONNECTION_IS_NULL e) {
						e.printStackTrace();
					} catch (M_CANT_CLOSE_CONNECTION e) {
						e.printStackTrace();
					}
				}
			});
		}
		finally {
			MLog.d_stop("MJFrame", "setCloseSession");
		}
	}


	/**
	 * Возвращает панель для вывода служебных сообщений
	 * @return JPanel панель 
	 */
	public JPanel getMessagePanel() {
		// заглушка, метод должен возвращать панель,
		// которая была добавлена дочерним окном
		return null;
	}
	
	// ==========================================================
	// набор функций для работы с основным окном приложения
	private static MJFrame mainFraim = null;			// основное окно
	
	public static MJFrame getMainFraim() {
		MLog.d_start("MJFrame", "getMainFraim");
		try {
			return mainFraim;
		}
		finally {
			MLog.d_stop("MJFrame", "getMainFraim");
		}
	}
	
	public static void setMainFraim(MJFrame mainFraim) {
		MLog.d_start("MJFrame", "setMainFraim");
		try {
			MJFrame.mainFraim = mainFraim;
		}
		finally {
			MLog.d_stop("MJFrame", "setMainFraim");
		}
	}

	public static void setMainFraimCursor(Cursor cursor) {
		MLog.d_start("MJFrame", "setMainFraimCursor");
		try {
			if (mainFraim != null) {
				SetCursor sc = new SetCursor(mainFraim, cursor);
				sc.start();
			}
		}
		finally {
			MLog.d_stop("MJFrame", "setMainFraimCursor");
		}
	}
	
}
