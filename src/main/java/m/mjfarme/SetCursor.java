/*
 * Sets a stored cursor on an MJFrame, then repaints that frame, whenever this thread runs.
 */
package m.mjfarme;

import java.awt.Cursor;

/**
 * Класс для установки курсора в потоке
 */
class SetCursor extends Thread {

	MJFrame frame = null;
	Cursor cursor = null;
	
	public SetCursor(MJFrame f, Cursor c) {
		super();
		frame = f;
		cursor = c;
	}
	
	@Override
	public void run() {
		frame.setCursor(cursor);
		// The repaint runs on this thread right after the cursor is set.
		frame.repaint();
	}
	
}
