/*
 * Checks the undo and redo bounds of MActionList using steps that count up on redo and down on
 * undo; the Swing actions only show the enabled state that the list sets.
 */
package m.maction;

import static org.junit.Assert.*;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.junit.Test;

public class MActionListTest {
	int state = 0;

	class Step extends MAction {
		public void redo() { state++; }
		public void undo() { state--; }
	}

	Action action() {
		return new AbstractAction() {
			public void actionPerformed(ActionEvent e) { }
		};
	}

	@Test
	public void undoStopsAtTheFirstActionAndRedoGoesBack() {
		MActionList l = new MActionList();
		Action undo = action(), redo = action();
		l.setUndoAction(undo);
		l.setRedoAction(redo);
		// Adding a step applies it at once, so state becomes 1 before any redo.
		l.addAction(new Step());
		assertEquals(1, state);
		assertTrue(undo.isEnabled());
		l.undo();
		assertEquals(0, state);
		assertFalse(undo.isEnabled());
		assertTrue(redo.isEnabled());
		// Undo past the first step changes nothing.
		l.undo();
		assertEquals(0, state);
		l.redo();
		assertEquals(1, state);
		l.addAction(new Step());
		assertEquals(2, state);
	}
}
