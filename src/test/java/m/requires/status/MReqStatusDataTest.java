/*
 * Runs a status table through load, edit and save against a temporary copy of ReqStatus.xml, first
 * setting the file answer to null to check that neither load nor save reports success without a
 * file.
 */
package m.requires.status;

import static org.junit.Assert.*;

import java.io.File;

import m.requires.Editor;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MReqStatusDataTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void loadEditSaveReload() throws Exception {
		Editor.strings();
		File file = Editor.copy("ReqStatus.xml", tmp.getRoot());
		MReqStatusData data = new MReqStatusData(new MReqStatusListO(file));
		Editor.answer(null);
		assertFalse(Editor.messages(() -> { data.load(); return null; }).contains("Данные загружены"));
		Editor.answer(file);
		data.load();
		String m = Editor.messages(() -> { data.setValueAt(1, 0, 0); return null; });
		assertFalse(m, m.contains("ERROR"));
		m = Editor.messages(() -> { data.setValueAt(2, 0, 0); return null; });
		assertTrue(m, m.contains("ERROR"));
		// After the rejected code 2, the cell still reads 1.
		assertEquals(1, data.getValueAt(0, 0));
		data.setValueAt("Черновик", 0, 1);
		Editor.answer(null);
		m = Editor.messages(() -> { data.save(); return null; });
		assertFalse(m, m.contains("Данные сохранены"));
		Editor.answer(file);
		m = Editor.messages(() -> { data.save(); return null; });
		assertTrue(m, m.contains("Данные сохранены"));
		// A new list on the same file, read with loadNoAsc, shows the saved name in its first
		// entry.
		MReqStatusListO list = new MReqStatusListO(file);
		list.loadNoAsc();
		assertEquals("Черновик", ((MReqStatus) list.getList().First()).getName());
	}
}
