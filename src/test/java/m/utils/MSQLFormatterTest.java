/*
 * Puts text into the formatter's source area, runs one of its methods and reads the target area,
 * checking that SQL turned into Java literals converts back and how butify breaks lines.
 */
package m.utils;

import static org.junit.Assert.*;

import javax.swing.JTextArea;

import m.requires.Editor;

import org.junit.Test;

public class MSQLFormatterTest {
	MSQLFormatter f = new MSQLFormatter();

	String run(String text, Runnable action) throws Exception {
		((JTextArea) Editor.get(f, "taFrom")).setText(text);
		action.run();
		return ((JTextArea) Editor.get(f, "taTo")).getText();
	}

	@Test
	public void formatThenUnformatGivesTheSqlBack() throws Exception {
		String java = run("select a\nfrom t\nwhere x = ?\nand y = ?", f::execute);
		// Each SQL line becomes a quoted literal led by a space and joined with +; the last ends
		// with //2, and the input has two ? placeholders.
		assertTrue(java, java.startsWith("\" select a\" + \n"));
		assertTrue(java, java.endsWith("\" and y = ?\" //2"));
		String sql = run(java, f::unformat);
		assertEquals("select a from t where x = ? and y = ?", sql.replaceAll("\\s+", " ").trim());
		// unformat also drops a trailing semicolon and a leading assignment.
		assertEquals(" select 1 from dual", run("\" select 1 from dual\";", f::unformat));
		assertEquals(" select x from t", run("String sql =\n  \" select x\" +\n  \" from t\";", f::unformat));
	}

	@Test
	public void butifyKeepsWordsApart() throws Exception {
		String s = run("select t.a, a.x,count(b) from t where x =nvl(d,0)", f::butify);
		assertTrue(s, s.contains("t.a, a.x,count\r\n(\r\nb)"));
		assertTrue(s, s.contains("\r\nwhere  x =nvl\r\n("));
		f.dispose();
	}
}
