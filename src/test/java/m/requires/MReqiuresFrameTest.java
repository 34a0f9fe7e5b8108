/*
 * Drives the file-based editor window through its actions: building a tree of requirements, saving
 * and reloading projects, moving, linking, undoing, exporting HTML and opening helper dialogs.
 * Each test gets a fresh window from Editor.start and disposes it afterwards. Private fields and
 * the isModefied method are reached by reflection, and file and question dialogs are answered in
 * advance through Editor.answer.
 */
package m.requires;

import static org.junit.Assert.*;

import java.awt.event.WindowEvent;
import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import m.file.MFile;
import m.req_types.MReqType;
import m.utils.MTreeModel;
import m.utils.MTreeNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MReqiuresFrameTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	MReqiuresFrame f;

	@Before
	public void setUp() throws Exception {
		f = Editor.start();
	}

	@After
	public void tearDown() {
		f.dispose();
	}

	MTreeModel model() throws Exception {
		return Editor.get(f, "model");
	}

	MTreeNode root() throws Exception {
		return model().get_Root();
	}

	Require req(MTreeNode n) {
		return (Require) n.getObject();
	}

	/** Наименование текущего узла в панели свойств */
	void name(String s) throws Exception {
		((JTextField) Editor.get(f, "tfReqName")).setText(s);
	}

	/** Корень и требования a, b, c под ним */
	void build() throws Exception {
		// The root is focused so the first requirement goes under it; each name is typed into the
		// properties panel, which carries it to the current node.
		f.setFocus(root());
		f.addReqAction.actionPerformed(null);
		name("a");
		f.addSibligReqAction.actionPerformed(null);
		name("b");
		f.addSibligReqAction.actionPerformed(null);
		name("c");
	}

	File saveAs(String fileName) throws Exception {
		File file = new File(tmp.getRoot(), fileName);
		// The answer is queued before the action, so the file chooser it opens gets this file.
		Editor.answer(file);
		f.saveAsAction.actionPerformed(null);
		return file;
	}

	boolean modified() throws Exception {
		Method m = MReqiuresFrame.class.getDeclaredMethod("isModefied");
		m.setAccessible(true);
		return (Boolean) m.invoke(f);
	}

	@Test
	public void newProjectSavesToANewFile() throws Exception {
		build();
		File a = saveAs("a.xml");
		long len = a.length();
		// Confirms the new-project question with the button of that text.
		Editor.answer("Создать");
		f.newProjectAction.actionPerformed(null);
		File b = new File(tmp.getRoot(), "b.xml");
		Editor.answer(b);
		// The new project has no file yet, so save asks for one; a.xml keeping its length shows
		// the old file was not overwritten.
		f.saveAction.actionPerformed(null);
		assertTrue(b.exists());
		assertEquals(len, a.length());
	}

	@Test
	public void openedProjectIsUnchangedAndKeepsItsValues() throws Exception {
		build();
		// Selecting status index 1 for the root; the reload later reads it back as status code 2.
		f.setFocus(root());
		((JComboBox) Editor.get(f, "cbStatus")).setSelectedIndex(1);
		Require a = req(root().getChild(0));
		// The link is added on both sides, from c to a and as an incoming link of a, as the editor
		// does.
		req(root().getChild(2)).addLink(a);
		a.addLinkTo(req(root().getChild(2)));
		a.setType((MReqType) null);
		File file = saveAs("p.xml");
		// Loading twice checks that reloading the same project leaves it unmodified.
		f.loadProject(file);
		f.loadProject(file);
		assertFalse(modified());
		assertNull(req(root().getChild(0)).getType());
		assertEquals(1, req(root().getChild(0)).getLinksTo().Count());
		f.setFocus(root().getChild(1));
		f.removeAction.actionPerformed(null);
		assertTrue(modified());
		// Saving clears the modified flag, and the reload then has only two children.
		f.saveAction.actionPerformed(null);
		assertFalse(modified());
		f.loadProject(file);
		assertEquals(2, root().getChildren().Count());
		assertEquals(2, req(root()).getStatus().getCode());
		// статус с пустой датой
		String xml = new String(Files.readAllBytes(file.toPath()), "UTF-8");
		// Empties the first Date element; loading must then give a status with no date instead of
		// failing.
		Files.write(file.toPath(), xml.replaceFirst("<Date>-?\\d+</Date>", "<Date></Date>").getBytes("UTF-8"));
		f.loadProject(file);
		assertNull(req(root()).getStatus().getDate());
	}

	@Test
	public void cancelOnTheCloseQuestionKeepsTheWindow() throws Exception {
		saveAs("c.xml");
		build();
		// saveAs first gives the project a file, build then changes it, and CANCEL_OPTION answers
		// the save question on closing.
		Editor.answer(JOptionPane.CANCEL_OPTION);
		// The closing event is dispatched on the event thread and waited for.
		SwingUtilities.invokeAndWait(() -> f.dispatchEvent(new WindowEvent(f, WindowEvent.WINDOW_CLOSING)));
		assertTrue(f.isDisplayable());
		// MRequires.properties пишется только при выходе
		assertNull(MReqPropertiesX.getReqProperties().getResentPojects());
	}

	@Test
	public void moveBeforeFollowingSiblingKeepsEdits() throws Exception {
		build();
		MTreeNode a = root().getChild(0);
		f.setFocus(a);
		name("a2");
		// Setting pressedNode and releasedNode does what a drag from a to c would; a is moved
		// before c and keeps the name typed before the move.
		Editor.set(f, "pressedNode", a);
		Editor.set(f, "releasedNode", root().getChild(2));
		f.moveBeforAction.actionPerformed(null);
		assertEquals("b", req(root().getChild(0)).getName());
		assertEquals("a2", req(root().getChild(1)).getName());
		assertEquals("c", req(root().getChild(2)).getName());
		// The root has no sibling to swap with; moving it up or down must simply not throw.
		f.setFocus(root());
		f.moveUpAction.actionPerformed(null);
		f.moveDownAction.actionPerformed(null);
	}

	@Test
	public void deletedAttachedFileIsNotSaved() throws Exception {
		File att = tmp.newFile("att.txt");
		// ready_for_save marks the attached file to be written with the project.
		req(root()).addFile(new MFile(att, "", null, MFile.State.ready_for_save));
		File file = saveAs("p.xml");
		f.loadProject(file);
		MFile mf = (MFile) req(root()).getFiles().First();
		assertEquals(att, mf.getFile());
		// After delete, saving must drop the file, so the reload finds none.
		mf.delete();
		f.saveAction.actionPerformed(null);
		f.loadProject(file);
		assertEquals(0, req(root()).getFiles().Count());
	}

	/** Проект, как его строит редактор: новый корень, дети, связь и прикреплённый файл */
	File exportProject(boolean single) throws Exception {
		build();
		Require a = req(root().getChild(0));
		req(root().getChild(2)).addLink(a);
		a.addLinkTo(req(root().getChild(2)));
		File att = tmp.newFile("att.txt");
		a.addFile(new MFile(att, "", null, MFile.State.ready_for_save));
		f.setFocus(root());
		// A null description on the root must not break the export.
		req(root()).setDsc(null);
		File out = new File(tmp.getRoot(), "p.html");
		// The dialog is driven through its private radio buttons and OK button; single-page export
		// writes requires.css beside the page, and frame export writes it into the p.html.files
		// folder.
		MRequiresHTMLDialog d = new MRequiresHTMLDialog(model(), out, f);
		((JRadioButton) Editor.get(d, (single ? "rbSingle" : "rbFrame"))).setSelected(true);
		((JButton) Editor.get(d, "bOk")).doClick();
		assertTrue(new File(tmp.getRoot(), single ? "requires.css" : "p.html.files/requires.css").exists());
		return single ? out : new File(tmp.getRoot(), "p.html.files/Text.html");
	}

	@Test
	public void singlePageExport() throws Exception {
		String s = new String(Files.readAllBytes(exportProject(true).toPath()), "UTF-8");
		// Each requirement name has an anchor, the attachment links to its absolute path, and c
		// appears as a link text.
		assertTrue(s, s.contains("reqName\"><A NAME=sn:"));
		assertTrue(s, s.contains("HREF=\"" + new File(tmp.getRoot(), "att.txt").getPath() + "\""));
		assertTrue(s, s.contains(">c</A>"));
	}

	@Test
	public void frameExport() throws Exception {
		String s = new String(Files.readAllBytes(exportProject(false).toPath()), "UTF-8");
		// Text.html holds the requirement texts, Header.html links into the TEXT frame, and p.html
		// holds the frameset.
		assertTrue(s, s.contains(">b</A>"));
		s = new String(Files.readAllBytes(new File(tmp.getRoot(), "p.html.files/Header.html").toPath()), "UTF-8");
		assertTrue(s, s.contains("target=\"TEXT\">c</A>"));
		assertTrue(new String(Files.readAllBytes(new File(tmp.getRoot(), "p.html").toPath()), "UTF-8").contains("FRAMESET"));
	}

	@Test
	public void userGuideOpensFromItsFolder() throws Exception {
		// CMD_LOG names a file expected to receive the command that opens the guide; it is deleted
		// first so the wait below sees only new output.
		File log = new File(System.getenv("CMD_LOG"));
		log.delete();
		f.userGuideShowAction.actionPerformed(null);
		// Waits up to about 5 seconds for the command to be written.
		for (int i = 0; i < 100 && log.length() == 0; i++) Thread.sleep(50);
		String s = new String(Files.readAllBytes(log.toPath()), "UTF-8");
		// The guide must open by name from the working directory.
		assertTrue(s, s.contains("/d\"" + System.getProperty("user.dir") + "\" \"UserGuide.html\""));
	}

	@Test
	public void undoRedoOfADeletion() throws Exception {
		build();
		MTreeNode b = root().getChild(1);
		f.setFocus(b);
		// b gets a child, so deleting b removes a subtree.
		f.addReqAction.actionPerformed(null);
		f.setFocus(b);
		f.removeAction.actionPerformed(null);
		f.undoAction.actionPerformed(null);
		assertSame(b, root().getChild(1));
		// Undo puts back the same node object and empties the list of deleted nodes.
		assertEquals(0, model().getDeleted().Count());
		JTree tree = Editor.get(f, "tree");
		tree.expandRow(0);
		// With the root expanded, the rows are root, a, b and c; b's child stays hidden, and b is
		// row 2.
		assertEquals(4, tree.getRowCount());
		assertSame(b, tree.getPathForRow(2).getLastPathComponent());
		File file = saveAs("u.xml");
		f.loadProject(file);
		// After saving and reloading, b still has its child.
		assertEquals(3, root().getChildren().Count());
		assertEquals(1, root().getChild(1).getChildren().Count());
		f.setFocus(root().getChild(1));
		f.removeAction.actionPerformed(null);
		f.undoAction.actionPerformed(null);
		f.redoAction.actionPerformed(null);
		// Redo removes b again and records it as deleted.
		assertEquals(2, root().getChildren().Count());
		assertEquals(1, model().getDeleted().Count());
	}

	@Test
	public void recentProjectsKeepWhatWasSaved() throws Exception {
		File file = saveAs("recent.xml");
		// After constructing the open dialog, the recent projects list must hold the path just
		// saved.
		new MRequiresOpenDialog();
		MRecentProjectsO rp = (MRecentProjectsO) MRecentProjectsX.getRecentProjects();
		assertTrue(rp.getListStr().contains(file.getPath()));
	}

	@Test
	public void linkDroppedOnTheSelectedRequirementShowsUnderItsLinks() throws Exception {
		build();
		MTreeNode a = root().getChild(0);
		f.setFocus(a);
		// Dropping b on the selected a creates a link that must appear in a's own links table, on
		// the tab with the title checked below.
		Editor.set(f, "pressedNode", root().getChild(1));
		Editor.set(f, "releasedNode", a);
		f.createLinkAction.actionPerformed(null);
		MRequiresLinkPanel lp = Editor.get(f, "linkPanel");
		JTable own = Editor.get(lp, "tFrom");
		assertEquals(1, own.getRowCount());
		assertEquals("Связи", lp.getTitleAt(lp.indexOfComponent(SwingUtilities.getAncestorOfClass(JPanel.class, own))));
	}

	@Test
	public void aboutLabelsTheVersion() throws Exception {
		About a = new About();
		// The third component of the content pane is the version label.
		assertEquals("Версия:", ((JLabel) a.getContentPane().getComponent(2)).getText());
		a.dispose();
	}

	@Test
	public void tableTabKeepsTheCurrentRequirementWhenSorted() throws Exception {
		build();
		JTabbedPane tp = Editor.get(f, "tpTreeTable");
		JTable t = Editor.get(f, "tRequires");
		tp.setSelectedComponent(Editor.get(f, "spReqTable"));
		// The two toggles sort column 0 ascending and then descending.
		t.getRowSorter().toggleSortOrder(0);
		t.getRowSorter().toggleSortOrder(0);
		tp.setSelectedComponent(Editor.get(f, "pTree"));
		MTreeNode a = root().getChild(0);
		f.setFocus(a);
		tp.setSelectedComponent(Editor.get(f, "spReqTable"));
		// Returning to the table tab must keep a as the current node, whatever the sort order.
		assertSame(a, model().getCurNode());
	}

	@Test
	public void typesDialogKeepsTheRequirementsType() throws Exception {
		build();
		MTreeNode b = root().getChild(1);
		f.setFocus(b);
		JComboBox cb = Editor.get(f, "cbType");
		// Picks the type at index 2 of the combo box; its number is compared after the dialog.
		cb.setSelectedIndex(2);
		int n = ((MReqType) cb.getSelectedItem()).getN();
		// The types dialog gets its third toolbar button clicked and is then disposed; b must keep
		// its type number after focus moves away.
		Editor.answer((java.util.function.Consumer<java.awt.Window>) w -> {
			((AbstractButton) Editor.find(w, JToolBar.class).getComponent(2)).doClick();
			w.dispose();
		});
		f.showReqTypesAction.actionPerformed(null);
		f.setFocus(root());
		assertEquals(n, req(b).getType().getN());
	}
}
