/*
 * Loads a copy of the priority file into the table model, edits the code and name of row 0, then
 * saves and reads the file back with a fresh model to see both edits kept.
 */
package m.requires.priority;

import static org.junit.Assert.*;

import java.io.File;

import m.requires.Editor;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MReqPriorityDataTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void loadEditSaveReload() throws Exception {
		Editor.strings();
		File file = Editor.copy("ReqPriority.xml", tmp.getRoot());
		MReqPriorityDataO data = new MReqPriorityDataO();
		Editor.answer(file);
		data.load();
		// Code 10 in row 0, column 0 must pass without an ERROR message, while 20 must raise one.
		String m = Editor.messages(() -> { data.setValueAt(10, 0, 0); return null; });
		assertFalse(m, m.contains("ERROR"));
		m = Editor.messages(() -> { data.setValueAt(20, 0, 0); return null; });
		assertTrue(m, m.contains("ERROR"));
		data.setValueAt("Средний", 0, 1);
		Editor.answer(file);
		data.save();
		MReqPriorityDataO loaded = new MReqPriorityDataO();
		loaded.setFile(file);
		loaded.loadNoAsc();
		assertEquals(10, loaded.getPriority(0).getCode());
		assertEquals("Средний", loaded.getPriority(0).getName());
	}
}
