/*
 * AWT text area subclass that adds only a serialization version id.
 */
package m.utils;

import java.awt.TextArea;

public class MMessageBox
	extends TextArea
{
	private static final long serialVersionUID = 1L;
}
