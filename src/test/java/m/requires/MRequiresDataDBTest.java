/*
 * Runs the editor on the recording database. setUp answers the tree, files, links, types and
 * root-list queries, opens the editor and picks the first root in the chooser. The tests then
 * check how the project is read, which package calls a save makes and with which parameters, and
 * how a failed statement or commit is rolled back and reported. Answers replaced in a test wrap
 * the setUp answer, so every other query still gets its data.
 */
package m.requires;

import static m.dbconnection.RecordingConnection.outs;
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.sql.Timestamp;

import javax.swing.JTable;
import javax.swing.JTextField;

import m.dbconnection.RecordingConnection;
import m.file.MFile;
import m.utils.MTreeModel;
import m.utils.MTreeNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MRequiresDataDBTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	RecordingConnection db;
	MReqiuresFrame f;
	Timestamp ts = new Timestamp(1000000);

	@Before
	public void setUp() throws Exception {
		db = Editor.db();
		String path = tmp.getRoot().getPath();
		db.answer = (sql, p) -> {
			// Rows of the project tree: requirement 1 is the parent of 2 and 3; column 5 is the
			// type number and column 7 the priority code, as openProject checks.
			if (sql.contains("connect by prior")) return new Object[][] {
				{ 1, null, "Проект", null, 69, 1, 10, null, ts, ts, 5, 0 },
				{ 2, 1, "Первое", "<html><body>т</body></html>", 33, 2, 20, null, ts, ts, 5, 0 },
				{ 3, 1, "Второе", null, 33, null, null, null, ts, ts, 5, 1 } };
			// Only requirement 2 has a file, stored under the temp folder path.
			if (sql.contains("from files f, file_paths p") && p.get(1).equals(2))
				return new Object[][] { { "att.txt", path, ts, "описание", 1, 7, ts, ts } };
			// Requirement 3 has one link, to requirement 2.
			if (sql.contains("from require_links") && p.get(1).equals(3)) return new Object[][] { { null, ts, 11, 2, ts } };
			if (sql.contains("from req_type")) return new Object[][] { { 69, "Документ", "", ts, ts, 5, "u" }, { 33, "Раздел", "", ts, ts, 5, "u" } };
			if (sql.startsWith("select count(*) from require")) return new Object[][] { { 1 } };
			// The single row of the root list, the project of type 69.
			if (sql.contains("order by r.n")) return new Object[][] { { null, null, "1", "Проект", null, 0, "10", null, null, "69" } };
			if (sql.contains("select f.DAT")) return new Object[][] { { "содержимое".getBytes() } };
			// Out parameters of creation: for a requirement, 10 is the new number 100 and 11 its
			// timestamp; for a file, 8 gets 200, 9 a timestamp and 10 the value 1.
			if (sql.contains("pc_require.create_require")) return outs(10, 100, 11, ts);
			if (sql.contains("pc_file.create_file")) return outs(8, 200, 9, ts, 10, 1);
			return null;
		};
		f = Editor.startDB();
		// The root chooser is answered by selecting its first row and pressing OK, so loadProject
		// opens that project.
		Editor.answer((java.util.function.Consumer<java.awt.Window>) w -> {
			Editor.find((java.awt.Container) w, JTable.class).setRowSelectionInterval(0, 0);
			((MChooseRoot) w).ok();
		});
		f.loadProject();
	}

	@After
	public void tearDown() {
		if (f != null) f.dispose();
	}

	MTreeNode root() throws Exception {
		return ((MTreeModel) Editor.get(f, "model")).get_Root();
	}

	/** Был ли вызов proc с такими параметрами */
	boolean called(String proc, String params) {
		// Matches substrings of the recorded "sql <- {params}" entries.
		return db.calls(proc).stream().anyMatch(s -> s.contains(params));
	}

	Require req(MTreeNode n) {
		return (Require) n.getObject();
	}

	@Test
	public void openProject() throws Exception {
		// The root list is queried once, filtered on type 69.
		assertEquals(1, db.calls("where r.TYP = 69 and sysdate between f and t order by r.n").size());
		assertEquals("[Проект, Первое, Второе]", "[" + req(root()) + ", " + req(root().getChild(0)) + ", " + req(root().getChild(1)) + "]");
		Require first = req(root().getChild(0));
		assertEquals(20, first.getPriority().getCode());
		assertEquals(33, first.getType().getN());
		MFile file = (MFile) first.getFiles().First();
		assertEquals(new File(tmp.getRoot(), "att.txt"), file.getFile());
		assertEquals(MFile.State.saved, file.getState());
		// The link loaded for the third requirement points to the same object as the first
		// requirement, which also lists it as incoming.
		assertSame(first, ((MRequireLink) req(root().getChild(1)).getLinks().First()).getReqTo());
		assertEquals(1, first.getLinksTo().Count());
		// A freshly loaded requirement is not marked changed.
		assertFalse(first.isChanged());
	}

	@Test
	public void saveNewChangedAndDeleted() throws Exception {
		MTreeNode first = root().getChild(0);
		f.setFocus(root().getChild(1));
		f.removeAction.actionPerformed(null);
		f.setFocus(first);
		((JTextField) Editor.get(f, "tfReqName")).setText("Изменённое");
		f.addReqAction.actionPerformed(null);
		((JTextField) Editor.get(f, "tfReqName")).setText("Новое");
		Require added = req(first.getChild(0));
		added.addLink(req(first));
		added.addFile(new MFile(tmp.newFile("new.txt"), "", null, MFile.State.ready_for_save));
		// Clearing calls leaves only what the save sends.
		db.calls.clear();
		f.saveAction.actionPerformed(null);
		// The parameters are number 2, the loaded timestamp, parent 1, then 0 and the new name.
		assertTrue(called("pc_require.update_require", "{1=2, 2=" + ts + ", 3=1, 4=0, 5=Изменённое"));
		assertTrue(called("pc_require.create_require", "{1=2, 2=0, 3=Новое"));
		assertTrue(called("pc_require.close_require", "{1=3"));
		// The link from the new requirement uses the number 100 returned by create_require, so the
		// link must be created after the requirement.
		assertTrue(called("pc_req_links.create_link", "{1=100, 2=2"));
		// The file is attached under number 100, given as its fifth parameter.
		assertTrue(called("pc_file.create_file", "5=100}"));
		assertEquals(100, added.getN());
	}

	@Test
	public void chooserOkWithoutARowChoosesNothing() throws Exception {
		RuntimeException[] thrown = { null };
		Editor.answer((java.util.function.Consumer<java.awt.Window>) w -> {
			// OK without a selected row must neither throw nor close the chooser; cancel then
			// closes it.
			try {
				((MChooseRoot) w).ok();
			} catch (RuntimeException e) {
				thrown[0] = e;
			}
			assertTrue(w.isVisible());
			((MChooseRoot) w).cancel();
		});
		MTreeNode before = root();
		f.loadProject();
		assertNull(thrown[0]);
		// Cancelling keeps the project that was already open.
		assertSame(before, root());
	}

	@Test
	public void failedSaveIsRolledBackAndShown() throws Exception {
		java.util.function.BiFunction<String, java.util.Map<Integer, Object>, Object[][]> answer = db.answer;
		f.setFocus(root().getChild(1));
		((JTextField) Editor.get(f, "tfReqName")).setText("Изменённое");
		f.setFocus(root().getChild(0));
		f.addReqAction.actionPerformed(null);
		((JTextField) Editor.get(f, "tfReqName")).setText("Новое");
		// второе требование не сохранено: сохраненное до него откатывается, commit нет
		db.answer = (sql, p) -> sql.contains("pc_require.update_require") && p.get(1).equals(3) ? outs(13, 1, 14, "ошибка") : answer.apply(sql, p);
		db.calls.clear();
		// Requirement 3 answers its update with 1 in out parameter 13 and a message in 14, after
		// the new requirement has already been created.
		f.saveAction.actionPerformed(null);
		assertTrue(called("pc_require.create_require", "3=Новое"));
		assertTrue(db.calls.contains("rollback <- {}"));
		assertFalse(db.calls.contains("commit <- {}"));
		// откаченное сохраняется снова; commit не выполнен: сообщение об ошибке
		db.answer = (sql, p) -> sql.equals("commit") ? RecordingConnection.fail("commit failed") : answer.apply(sql, p);
		db.calls.clear();
		// The second save repeats both calls because the rolled-back work is still pending, and a
		// failing commit must show its message.
		assertTrue(Editor.messages(() -> { f.saveAction.actionPerformed(null); return null; }).contains("commit failed"));
		assertTrue(called("pc_require.create_require", "3=Новое"));
		assertTrue(called("pc_require.update_require", "{1=3"));
	}

	@Test
	public void saveAsSavesToTheDatabase() throws Exception {
		f.setFocus(root().getChild(0));
		((JTextField) Editor.get(f, "tfReqName")).setText("Другое");
		f.setFocus(root());
		// In database mode, save as also writes the change through update_require.
		f.saveAsAction.actionPerformed(null);
		assertTrue(called("pc_require.update_require", "5=Другое"));
	}

	@Test
	public void loadAttachedFileForViewAndUpdate() throws Exception {
		f.setFocus(root().getChild(0));
		// fileLoadForView writes the stored content into java.io.tmpdir under the file's name and
		// opens it there, as the command log shows.
		MFilePanelDB panel = (MFilePanelDB) f.filePanel;
		panel.tFiles.setRowSelectionInterval(0, 0);
		File log = new File(System.getenv("CMD_LOG"));
		log.delete();
		panel.fileLoadForView();
		File view = new File(System.getProperty("java.io.tmpdir"), "att.txt");
		assertEquals("содержимое", new String(Files.readAllBytes(view.toPath())));
		for (int i = 0; i < 100 && log.length() == 0; i++) Thread.sleep(50);
		assertTrue(new String(Files.readAllBytes(log.toPath())).contains("/d\"" + view.getParent() + "\" \"att.txt\""));
		// Loading for update writes the content to the file's own path in the temp folder and
		// marks the file open for update.
		panel.fileLoadForUpdate();
		assertEquals("содержимое", new String(Files.readAllBytes(new File(tmp.getRoot(), "att.txt").toPath())));
		assertEquals(MFile.State.open_for_update, ((MFile) req(root().getChild(0)).getFiles().First()).getState());
	}
}
