/*
 * Tests the requirement type list in its file-based and database-backed forms: loading, editing,
 * saving and reading back. The file tests work on copies of ReqTypes.xml in a temporary folder.
 * Modal file dialogs are answered through Editor.answer before the call that opens them.
 */
package m.req_types;

import static org.junit.Assert.*;

import java.io.File;

import m.dbconnection.RecordingConnection;
import m.requires.Editor;
import m.requires.MReqiuresFrame;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MReqTypesTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void typesFileLoadEditSaveReload() throws Exception {
		Editor.strings();
		File file = Editor.copy("ReqTypes.xml", tmp.getRoot());
		MReqTypesO data = new MReqTypesO();
		Editor.answer(file);
		String m = Editor.messages(() -> { data.load(); return null; });
		// Splitting with limit -1 keeps trailing parts, so the count is the number of load
		// messages, expected to be exactly one.
		assertEquals(m, 1, m.split("Данные загружены", -1).length - 1);
		data.add();
		// Row 3 is the added type, after the three types the file already holds.
		data.setValueAt("Новый", 3, 0);
		// Cancelling the file dialog must leave the save unreported.
		Editor.answer(null);
		m = Editor.messages(() -> { data.save(); return null; });
		assertFalse(m, m.contains("Данные сохранены"));
		Editor.answer(file);
		data.save();
		MReqType[] t = MReqTypesO.loadReqTypeData(file);
		assertEquals(4, t.length);
		assertEquals("Новый", t[3].getName());
		// The added type must carry number 83 into the saved file.
		assertEquals(83, t[3].getN());
	}

	@Test
	public void iconFromAnotherFolderIsReadFromThere() throws Exception {
		Editor.strings();
		MReqTypesX.createReqTypesO();
		MReqTypes data = MReqTypesX.getReqTypes();
		Editor.answer(Editor.copy("ReqTypes.xml", tmp.getRoot()));
		data.load();
		MReqTypesPanel p = new MReqTypesPanel(null);
		((javax.swing.JTable) Editor.get(p, "table")).setRowSelectionInterval(0, 0);
		File icon = tmp.newFile("open.gif");
		Editor.answer(icon);
		p.new SetOpenIconFileAction().actionPerformed(null);
		// Canonical files make a relative path and an absolute path to the same icon compare
		// equal.
		assertEquals(icon.getCanonicalFile(), new File(data.getReqType(0).getOpenIconFile()).getCanonicalFile());
	}

	@Test
	public void newTypesInTheEditorGetTheirOwnNumbers() throws Exception {
		MReqiuresFrame f = Editor.start();
		MReqTypesInO data = new MReqTypesInO(f);
		data.load();
		data.add();
		data.add();
		boolean[] changed = { false };
		data.addTableModelListener(e -> changed[0] = true);
		data.save();
		assertTrue(changed[0]);
		MReqType[] t = MReqTypeListX.getReqTypeList().getData();
		// The two added types get consecutive numbers, 83 and 84, and saving notifies table
		// listeners.
		assertEquals(83, t[3].getN());
		assertEquals(84, t[4].getN());
		f.dispose();
	}

	@Test
	public void typesEditorSavesToTheDatabase() throws Exception {
		RecordingConnection db = Editor.db();
		java.sql.Timestamp ts = new java.sql.Timestamp(1000000);
		db.answer = (sql, p) -> {
			// The count query also contains "from req_type", so it is checked first.
			if (sql.startsWith("select count(*) from req_type")) return new Object[][] { { 2 } };
			if (sql.contains("from req_type")) return new Object[][] { { 69, "Документ", "", ts, ts, 5, "u" }, { 33, "Раздел", "", ts, ts, 5, "u" } };
			// Out parameter 3 carries the number of the created type, here 90.
			if (sql.contains("CREATE_REQ_TYPE")) return RecordingConnection.outs(3, 90);
			return null;
		};
		MReqTypesX.createReqTypesDB();
		MReqTypeFrame f = new MReqTypeFrame();
		MReqTypes data = MReqTypesX.getReqTypes();
		data.load();
		data.setValueAt("Документ 2", 0, 0);
		// Removing row 1 closes type 33 on save, and the added type then takes row 1.
		data.remove(1);
		data.add();
		data.setValueAt("Новый", 1, 0);
		boolean[] changed = { false };
		data.addTableModelListener(e -> changed[0] = true);
		data.save();
		assertTrue(changed[0]);
		// Column 2 shows, as text, the number the database gave.
		assertEquals("90", data.getValueAt(1, 2));
		assertTrue(db.calls.toString(), db.calls("CREATE_REQ_TYPE").get(0).endsWith("{1=Новый, 2=null}"));
		assertTrue(db.calls("UPDATE_REQ_TYPE").get(0).contains("Документ 2"));
		assertTrue(db.calls("CLOSE_REQ_TYPE").get(0).contains("33"));
		assertEquals(90, data.getReqType(1).getN());
		// закрытие отклонено: откат и сообщение
		java.util.function.BiFunction<String, java.util.Map<Integer, Object>, Object[][]> answer = db.answer;
		// Wraps the earlier answer so only the close call fails; the failure must be shown and
		// rolled back.
		db.answer = (sql, p) -> sql.contains("CLOSE_REQ_TYPE") ? RecordingConnection.fail("close failed") : answer.apply(sql, p);
		data.add();
		data.setValueAt("Третий", 2, 0);
		data.remove(0);
		assertTrue(Editor.messages(() -> { data.save(); return null; }).contains("close failed"));
		assertTrue(db.calls.contains("rollback <- {}"));
		f.dispose();
	}
}
