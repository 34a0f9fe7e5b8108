/*
 * Drives the text editor panel through its actions and buttons. setUp opens a frame whose document
 * already holds one inserted phrase, so each test starts with undo history, and tearDown disposes
 * the frame.
 */
package m.textEditor;

import static org.junit.Assert.*;

import java.io.File;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTextPane;

import m.requires.Editor;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TextEditorPanelTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	TextEditorFrame frame;
	TextEditorPanel p;
	JTextPane text;

	@Before
	public void setUp() throws Exception {
		Editor.strings();
		frame = new TextEditorFrame();
		p = (TextEditorPanel) frame.getContentPane().getComponent(0);
		text = Editor.get(p, "textPane");
		text.getDocument().insertString(0, "Привет мир", null);
	}

	@After
	public void tearDown() {
		frame.dispose();
	}

	/**
	 * Returns the Action kept in the panel field of that name.
	 */
	Action action(String name) throws Exception {
		return Editor.get(p, name);
	}

	@Test
	public void newOpenSave() throws Exception {
		File file = new File(tmp.getRoot(), "t.html");
		Editor.answer(file);
		// Saves the starting text to t.html, which the later open reads back.
		action("aSaveDoc").actionPerformed(null);
		action("aNewDoc").actionPerformed(null);
		assertEquals(0, text.getDocument().getLength());
		assertFalse(action("undoAction").isEnabled());
		// The x typed into the new document must be replaced, not kept, when the file is opened.
		text.getDocument().insertString(0, "x", null);
		Editor.answer(file);
		action("aOpenDoc").actionPerformed(null);
		assertEquals("Привет мир", text.getDocument().getText(0, text.getDocument().getLength()).trim());
		// Opening a file leaves nothing to undo and names the frame after the file.
		assertFalse(action("undoAction").isEnabled());
		assertEquals("t.html", frame.getTitle());
	}

	@Test
	public void boldSizeAlignment() throws Exception {
		frame.setSize(700, 500);
		frame.setVisible(true);
		text.requestFocusInWindow();
		// requestFocusInWindow only asks for focus, so the test polls up to 50 times at 50 ms for
		// it to arrive.
		for (int i = 0; i < 50 && !text.isFocusOwner(); i++) Thread.sleep(50);
		text.select(0, 6);
		JComboBox<?> size = Editor.get(p, "cbFontSize");
		size.requestFocusInWindow();
		for (int i = 0; i < 50 && !size.isFocusOwner(); i++) Thread.sleep(50);
		size.setSelectedItem("14");
		((JButton) Editor.get(p, "bBold")).doClick();
		((JButton) Editor.get(p, "bAlignCenter")).doClick();
		String html = p.getHTMLText();
		assertTrue(html, html.contains("<b>"));
		assertTrue(html, html.contains("align=\"center\""));
		// The 14 chosen in the combo box shows up as HTML font size 4.
		assertTrue(html, html.contains("<font size=\"4\">"));
	}

	@Test
	public void undoRedo() throws Exception {
		assertTrue(action("undoAction").isEnabled());
		action("undoAction").actionPerformed(null);
		assertEquals(0, text.getDocument().getLength());
		action("redoAction").actionPerformed(null);
		assertEquals("Привет мир", text.getDocument().getText(0, text.getDocument().getLength()));
	}
}
