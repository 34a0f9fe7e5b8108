/*
 * Runs the strings code against RecordingConnection: setUp answers each SQL text by substring with
 * fixed rows or out values, and the tests then read back the recorded calls and their bound
 * parameters. Covers a failing session call, the strings editor's load, edit and add, and writing
 * one language's properties file.
 */
package m.strings;

import static m.dbconnection.RecordingConnection.outs;
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.sql.Timestamp;

import javax.swing.JButton;
import javax.swing.JComboBox;

import m.dbconnection.RecordingConnection;
import m.exceptions.M_CREATE_SESSION_ERROR;
import m.fab.MFabX;
import m.requires.Editor;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MStringsDBTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	RecordingConnection db;
	Timestamp ts = new Timestamp(1000000);

	@Before
	public void setUp() throws Exception {
		db = Editor.db();
		// Answers are matched in order, so a query containing several of these substrings gets the
		// first match, and any other SQL gets null.
		db.answer = (sql, p) -> {
			if (sql.contains("from lang")) return new Object[][] { { "ru", "Русский язык", "Русский" }, { "en", "", "English" } };
			if (sql.startsWith("select count(*) from strings")) return new Object[][] { { 1 } };
			if (sql.contains("order by s.F")) return new Object[][] { { "a.key", "текст", "", "ru", ts, ts, 5, "u", "ФИО" } };
			if (sql.contains("s.lang = ?")) return new Object[][] { { "a.key", "текст" } };
			if (sql.contains("pc_strings.create_string")) return outs(7, ts);
			return null;
		};
	}

	@Test(expected = M_CREATE_SESSION_ERROR.class)
	public void sessionFailsWhenTheDatabaseCallFails() throws Exception {
		// A failure on the create_session call must surface as M_CREATE_SESSION_ERROR.
		db.answer = (sql, p) -> sql.contains("pc_session.create_session") ? RecordingConnection.fail("ORA-01017") : null;
		MFabX.createSession();
	}

	@Test
	public void stringsEditorLoadAddEdit() throws Exception {
		MStringsTableModelX.createModelDB();
		MStringsFrame frame = new MStringsFrame();
		MStringsPanel panel = Editor.find(frame.getContentPane(), MStringsPanel.class);
		((JComboBox<?>) Editor.get(panel, "cbLang")).setSelectedIndex(1);
		((JButton) Editor.get(panel, "bLoad")).doClick();
		assertEquals(1, db.calls("where s.lang = 'ru'").size() / 2);
		MStringsTableModel model = MStringsTableModelX.getModel();
		model.setValueAt("новый текст", 0, 2);
		// Editing column 2 of row 0 sends update_string with the key and the empty field from the
		// answer row, the new text, language ru and its timestamp ts.
		assertTrue(db.calls.toString(), db.calls("pc_strings.update_string").get(0).contains("{1=a.key, 2=новый текст, 3=ru, 4=, 5=" + ts + "}"));
		((JButton) Editor.get(panel, "bAddString")).doClick();
		model.setValueAt("b.key", 1, 0);
		model.setValueAt("строка", 1, 2);
		// Setting the key and text on the added row 1 calls create_string with b.key, the text and
		// ru.
		assertTrue(db.calls("pc_strings.create_string").get(0).contains("{1=b.key, 2=строка, 3=ru"));
		frame.dispose();
	}

	@Test
	public void propertyFileOfALanguage() throws Exception {
		MPropertyFileCreatorPanel panel = new MPropertyFileCreatorPanel();
		File file = new File(tmp.getRoot(), "strings_ru.properties");
		Editor.set(panel, "file", file);
		// The second row's key holds a space and its value a newline and a backslash, which the
		// file must escape to read back.
		db.answer = (sql, p) -> sql.contains("s.lang = ?") ? new Object[][] { { "a.key", "текст" }, { "b key", "две\nстроки C:\\d" } } : null;
		((JButton) Editor.get(panel, "bCreate")).doClick();
		assertTrue(db.calls("s.lang = ?").get(0).endsWith("{1=ru}"));
		assertEquals("a.key=текст", new String(Files.readAllBytes(file.toPath()), "UTF-8").split("\n")[0]);
		// имя с пробелом, перевод строки и \ читаются обратно
		java.util.Properties pr = new java.util.Properties();
		pr.load(Files.newBufferedReader(file.toPath()));
		assertEquals("две\nстроки C:\\d", pr.getProperty("b key"));
	}
}
