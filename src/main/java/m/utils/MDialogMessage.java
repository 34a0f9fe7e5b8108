/*
 * Subclass of MMessage whose two message overrides have empty bodies.
 */
package m.utils;

import java.awt.Frame;

public class MDialogMessage extends MMessage {

	private Frame frame;

	@Override
	public void errMessage(String string) {
	}

	@Override
	public void show(String message) {
	}
}
