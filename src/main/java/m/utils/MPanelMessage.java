/*
 * Writes timestamped messages into an MMessageBox and, from construction on, redirects System.err
 * into the same box through an MOutputStream. errMessage adds the localized error word, shows the
 * text, flashes the box red and logs it.
 */
package m.utils;

import java.awt.Color;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The class for display message to panel.
 */
public class MPanelMessage extends MMessage
{
	private MMessageBox box = null;

	/**
	 * @param Box
	 *            Object where to write messageBox.
	 */
	public MPanelMessage(MMessageBox Box)
	{
		MDebug.ds("MPanelMessage.MPanelMessage");
		box = Box;
		MOutputStream os = new MOutputStream(box);
		System.setErr(new PrintStream(os));
		MDebug.de("MPanelMessage.MPanelMessage");
	}

	public void show(String message)
	{
		if (box != null)
		{
			Date d = new Date();
			SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy H:mm:ss");
			String s = df.format(d) + "\t" + message + "\n";
			box.append(s);
		}
	}

	/**
	 * The 500 ms sleep runs on the calling thread, so each error message delays its caller by half
	 * a second before the colour is restored.
	 */
	public void errMessage(String message)
	{
		String s = MMes.getERROR() + ": " + message;
		show(s);

		Color c = box.getBackground();
		box.setBackground(Color.red);
		try
		{
			Thread.sleep(500);
		}
		catch (InterruptedException e)
		{
			MDebug.d(e.toString(), MDebug.err_level);
		}
		box.setBackground(c);
		MDebug.d(s, MDebug.err_level);
	}
}
