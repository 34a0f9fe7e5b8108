/*
 * Shows messages in a read-only text area wrapped in a scroll pane inside a toolbar, fed by the
 * prefixing and logging in MMessage, which calls show for each line. The toolbar is attached
 * either to a panel passed in directly or to the main window: its message panel if it returns one,
 * otherwise the window's south edge. Construction must finish before show is called, because show
 * uses the text area and scroll pane built by createPanel.
 */
package m.message;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;

import m.exceptions.M_MAIN_WINDOW_IS_NULL;
import m.log.MLog;
import m.mjfarme.MJFrame;

public class MMessageTA extends MMessage {

	private JTextArea ta = null;
	private JScrollPane sp = null;
	private JToolBar tb = null;
	
	/**
	 * A null window throws before any component is built; otherwise the toolbar is created first
	 * so that it exists when it is attached below.
	 */
	public MMessageTA(MJFrame mainWindow) throws M_MAIN_WINDOW_IS_NULL {
		if ( mainWindow == null )
			// главное окно не предоставлено возбуждаем исключение
			throw (new M_MAIN_WINDOW_IS_NULL());
		else {
			// если оно существует то инициализируем его панель сообщений
			createPanel();
			// нашли панель
			JPanel p = mainWindow.getMessagePanel();
			// MJFrame's own getMessagePanel returns null, so the toolbar is docked at
			// BorderLayout.SOUTH unless a subclass supplies a panel.
			if (p!=null)
				// если она существует добавляем наш инструмент
				p.add(tb);
			else
				// нет пристыковываемся к окну
				mainWindow.add(tb, BorderLayout.SOUTH);
		}
	}

	/**
	 * A null panel fails at panel.add after the toolbar has already been built.
	 */
	public MMessageTA(JPanel panel) {
		super();
		if (MLog.getLevel() >= MLog.start_level)
			MLog.d_start("MMessageTA", "MMessageTA");
		try {
			createPanel();
			panel.add(tb, BorderLayout.CENTER);
		}
		finally {
			if (MLog.getLevel() >= MLog.start_level)
				MLog.d_stop("MMessageTA", "MMessageTA");
		}
	}
	
	private void createPanel() {
		if (MLog.getLevel() >= MLog.start_level)
			MLog.d_start("MMessageTA", "createPanel");
		try {
			tb = new JToolBar();
			ta = new JTextArea(5, 50);
			ta.setEditable(false);
			ta.setAutoscrolls(true);
			sp = new JScrollPane(ta);
			tb.add(sp);
		}
		finally {
			if (MLog.getLevel() >= MLog.start_level)
				MLog.d_stop("MMessageTA", "createPanel");
		}
	}
	
	/**
	 * The text area is repainted at once when it has graphics, which it does not have before it is
	 * shown. The scroll bar is then set to its maximum so the newest line stays visible.
	 */
	@Override
	protected void show(String message) {
		ta.append(message+"\n");
		// до показа на экране рисовать не на чем
		if (ta.getGraphics() != null)
			ta.paint(ta.getGraphics());
		sp.validate();
		sp.getVerticalScrollBar().setValue(sp.getVerticalScrollBar().getMaximum());
	}


	private class PrintMessage extends Thread {

		JTextArea area = null; 
		String text = null;
		
		public PrintMessage(JTextArea area, String message) {
			super();
			this.area = area;
			this.text = message;
		}
		
		@Override
		public void run() {
			if (area!=null) {
				area.append(text+"\n");
				area.paint(area.getGraphics());
			}
		}
		
	}
	
}
