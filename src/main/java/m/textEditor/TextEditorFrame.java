package m.textEditor;

import java.io.File;

import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.WindowConstants;

import m.exceptions.M_EXCEPTION;
import m.lang.MLangX;
import m.log.MLog;
import m.log.MLogO;
import m.message.MMessageX;
import m.strings.MStringsX;

public class TextEditorFrame extends JFrame {
	/**
	 * Конструктор окна
	 */
	public TextEditorFrame() {
		// Start and stop entries are written only at start level or higher. The finally block
		// writes the stop entry even if building the panel throws.
		if (MLog.getLevel() >= MLog.start_level)
			MLog.d_start("TextEditorFrame", "TextEditorFrame");
		try {
			JMenuBar mb = new JMenuBar();
			setJMenuBar(mb);
			// The menu bar is installed on the frame before it is handed to the panel.
			TextEditorPanel tep = new TextEditorPanel(this,mb);
			getContentPane().add(tep);
		} finally {
			if (MLog.getLevel() >= MLog.start_level)
				MLog.d_stop("TextEditorFrame", "TextEditorFrame");
		}
	}
	/**
	 * Точка входа
	 * @param args
	 */
	public static void main(String[] args) {
		// Создаем лог файл и уровень ведения лога
		String baseName = "TextEditorFrame";
		File fi = new File(baseName + ".log");
		// The log is created before anything in the program writes to it.
		MLogO.createLog(fi);
		MLog.setLevel(MLog.inside_metod);
		// Подключаем объект локализации
		MLangX.createLangO("strings");
		// Создаем объект строк на основании выбранной локализации
		MStringsX.createStringsO();
		// Устанавливаем локализацию (язык)
		try {
			MLangX.setLocale("ru", null, null);
		} catch (M_EXCEPTION e) {
			// A locale failure is only printed, and startup goes on.
			e.printStackTrace();
		}
		// Создаем статический класс сообщений
		MMessageX.createMessageSO();
		// Создаем и открываем форму
		TextEditorFrame f = new TextEditorFrame();
		// Closing this frame ends the whole program.
		f.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
		f.setSize(700, 500);
		f.setVisible(true);
	}
}
