package m.req_types;

import static org.junit.Assert.*;

import java.io.File;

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
		assertEquals(m, 1, m.split("Данные загружены", -1).length - 1);
		data.add();
		data.setValueAt("Новый", 3, 0);
		Editor.answer(null);
		m = Editor.messages(() -> { data.save(); return null; });
		assertFalse(m, m.contains("Данные сохранены"));
		Editor.answer(file);
		data.save();
		MReqType[] t = MReqTypesO.loadReqTypeData(file);
		assertEquals(4, t.length);
		assertEquals("Новый", t[3].getName());
		assertEquals(83, t[3].getN());
	}

	@Test
	public void newTypesInTheEditorGetTheirOwnNumbers() throws Exception {
		MReqiuresFrame f = Editor.start();
		MReqTypesInO data = new MReqTypesInO(f);
		data.load();
		data.add();
		data.add();
		data.save();
		MReqType[] t = MReqTypeListX.getReqTypeList().getData();
		assertEquals(83, t[3].getN());
		assertEquals(84, t[4].getN());
		f.dispose();
	}
}
