/*
 * Builds the application's singletons for tests in the order the programs use. Strings and
 * language come first. Then it builds either the file-based data and editor window (start), or a
 * recording database connection with database-backed services (db, then startDB). It also reads
 * and writes private fields, finds components, captures console messages, and answers modal
 * dialogs from a background thread, because the editor's actions block until their dialogs close.
 */
package m.requires;

import java.awt.Component;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.Callable;
import java.util.function.Consumer;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import m.MSession.MSessionX;
import m.dbconnection.RecordingConnection;
import m.fab.MFabX;
import m.lang.MLangX;
import m.log.MLog;
import m.log.MLogO;
import m.message.MMessageX;
import m.mjfarme.MJFrame;
import m.properties.MProperties;
import m.req_types.MReqTypeListO;
import m.req_types.MReqTypeListX;
import m.req_types.MReqTypesX;
import m.requires.priority.MReqPriorityDataX;
import m.requires.status.MReqStatusListX;
import m.strings.MStringsX;

/** Тестовый помощник: запускает редактор так, как это делает MRequiresO.main, без стартового диалога. */
public class Editor {
	/** Журнал, язык и строки, как их создают программы */
	public static void strings() throws Exception {
		// The log goes to target/test.log with level 0.
		MLogO.createLog(new File("target/test.log"));
		MLog.setLevel(0);
		MLangX.createLangO("strings");
		MStringsX.createStringsO();
		MLangX.setLocale("ru", null, null);
	}

	/** Что выведено в консольные сообщения (MMessageSO) за время работы r */
	public static String messages(Callable<?> r) throws Exception {
		// System.out is restored in finally even when r throws, so later output is not lost.
		PrintStream old = System.out;
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		// Messages are switched to the console form before capture, and that stays in effect after
		// the call.
		MMessageX.createMessageSO();
		System.setOut(new PrintStream(b, true, "UTF-8"));
		try {
			r.call();
		} finally {
			System.setOut(old);
		}
		return b.toString("UTF-8");
	}

	/** Копия файла списка с его DTD в каталоге dir */
	public static File copy(String name, File dir) throws Exception {
		// The list and its DTD are copied side by side so the copy can be read from dir;
		// Files.copy fails if the target already exists.
		Files.copy(new File(name.replace(".xml", ".dtd")).toPath(), new File(dir, name.replace(".xml", ".dtd")).toPath());
		return Files.copy(new File(name).toPath(), new File(dir, name).toPath()).toFile();
	}

	public static MReqiuresFrame start() throws Exception {
		strings();
		MSessionX.createSessionO();
		// The properties are copied to a temporary file so the test never writes the project's
		// MRequires.properties; REPLACE_EXISTING is needed because createTempFile already made the
		// file.
		File p = File.createTempFile("MRequires", ".properties");
		Files.copy(new File("MRequires.properties").toPath(), p.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		MReqProperties rprop = new MReqProperties(new MProperties(p));
		rprop.load();
		MReqPropertiesX.setReqProperties(rprop);
		new MRequiresStartDialog();
		MFabX.createFabO("MRequiresO");
		MFabX.createRequireFactory();
		MFabX.createRequiresData();
		MFabX.createRequireTableData();
		// The status, priority and type list files come from the names in the loaded properties.
		MReqStatusListX.createListONoAsc(new File(rprop.getStatusListFileName()));
		MReqPriorityDataX.createDataO(new File(rprop.getPriorityDataFileName()));
		MReqTypesX.createReqTypesO();
		MFabX.createReqTypeList();
		((MReqTypeListO) MReqTypeListX.getReqTypeList()).load(new File(rprop.getTypeListFileName()));
		MReqiuresFrame f = new MReqiuresFrame();
		// Closing does not dispose the window by itself, so what the frame does on closing
		// decides, and a test can answer its question.
		f.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		MJFrame.setMainFraim(f);
		MMessageX.createMessageTA(f);
		return f;
	}

	/** Редактор на базе данных, как его собирает MReqiures.main (после db()) */
	public static MReqiuresFrame startDB() throws Exception {
		// Expects db() to have run first, so the factories build database-backed objects on the
		// recording connection.
		MFabX.createRequireFactory();
		MFabX.createRequiresData();
		MFabX.createRequireTableData();
		MFabX.createReqTypeList();
		MReqPropertiesX.setReqProperties(new MReqProperties(new MProperties(new File("MRequires.properties"))));
		MReqStatusListX.createListONoAsc(new File("ReqStatus.xml"));
		MReqPriorityDataX.createDataO(new File("ReqPriority.xml"));
		MReqiuresFrame f = new MReqiuresFrame();
		f.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		MJFrame.setMainFraim(f);
		MMessageX.createMessageTA(f);
		return f;
	}

	/** Первый компонент типа type внутри c */
	public static <T> T find(Container c, Class<T> type) {
		// Searches depth-first in component order and returns null when nothing matches.
		for (Component x : c.getComponents()) {
			if (type.isInstance(x)) return type.cast(x);
			if (x instanceof Container) {
				T t = find((Container) x, type);
				if (t != null) return t;
			}
		}
		return null;
	}

	/** Журнал, строки и язык из базы данных, как их создают программы на Oracle, на тестовом соединении */
	public static RecordingConnection db() throws Exception {
		// The connection is installed first so every service created below reads through it.
		RecordingConnection db = RecordingConnection.install();
		strings();
		MFabX.createFabDB();
		MFabX.createSession();
		MFabX.createLog();
		MLog.setLevel(0);
		MFabX.createStrings();
		MFabX.createLang();
		return db;
	}

	/** Значение закрытого поля */
	@SuppressWarnings("unchecked")
	public static <T> T get(Object o, String name) throws Exception {
		// Only fields declared by the object's own class are found; an inherited field raises
		// NoSuchFieldException.
		Field fl = o.getClass().getDeclaredField(name);
		fl.setAccessible(true);
		return (T) fl.get(o);
	}

	public static void set(Object o, String name, Object value) throws Exception {
		Field fl = o.getClass().getDeclaredField(name);
		fl.setAccessible(true);
		fl.set(o, value);
	}

	/** Ответ на следующее модальное окно: файл для JFileChooser (null - отмена), код для JOptionPane, текст кнопки или действие с окном */
	@SuppressWarnings("unchecked")
	public static void answer(final Object what) {
		// Polls every 50 ms, up to 200 times (about 10 seconds), for a showing dialog, then gives
		// up silently; call it before the action that opens the dialog.
		Thread t = new Thread(() -> {
			for (int i = 0; i < 200; i++) {
				for (Window w : Window.getWindows())
					if (w instanceof Dialog && w.isShowing()) {
						if (what instanceof Consumer) {
							// A Consumer gets the window on the event thread, and that ends the
							// wait even if the Consumer does nothing.
							SwingUtilities.invokeLater(() -> ((Consumer<Window>) what).accept(w));
							return;
						}
						if (press(w, what)) return;
					}
				try { Thread.sleep(50); } catch (InterruptedException e) { return; }
			}
		});
		// A daemon thread does not keep the JVM alive if no dialog appears.
		t.setDaemon(true);
		t.start();
	}

	/**
	 * Searches the dialog recursively and acts on the first component that fits the answer, always
	 * through invokeLater so Swing is touched on its own thread.
	 */
	private static boolean press(Container c, Object what) {
		for (Component x : c.getComponents()) {
			if (x instanceof JFileChooser && (what == null || what instanceof File)) {
				JFileChooser fc = (JFileChooser) x;
				// A null answer cancels a file chooser; a File selects that file and approves it.
				if (what == null) SwingUtilities.invokeLater(fc::cancelSelection);
				else SwingUtilities.invokeLater(() -> { fc.setSelectedFile((File) what); fc.approveSelection(); });
				return true;
			}
			if (x instanceof JOptionPane && what instanceof Integer) {
				// Setting the value closes the option pane with that result code, e.g.
				// JOptionPane.CANCEL_OPTION.
				SwingUtilities.invokeLater(() -> ((JOptionPane) x).setValue(what));
				return true;
			}
			// A string answer clicks the first button with exactly that text.
			if (x instanceof AbstractButton && what != null && what.equals(((AbstractButton) x).getText())) {
				SwingUtilities.invokeLater(((AbstractButton) x)::doClick);
				return true;
			}
			if (x instanceof Container && press((Container) x, what)) return true;
		}
		return false;
	}
}
