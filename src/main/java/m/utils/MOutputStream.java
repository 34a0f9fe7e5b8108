/*
 * Output stream that appends each written byte or byte range to a given AWT text area.
 */
package m.utils;

import java.awt.TextArea;
import java.io.OutputStream;

class MOutputStream extends OutputStream
{
	TextArea ta = null;

	public MOutputStream(TextArea value)
	{
		ta = value;
	}

	public void write(int b)
	{
		char[] c = new char[1];
		// The byte value becomes one char directly, with no charset decoding.
		c[0] = (char) b;

		ta.append(new String(c));
	}

	public void write(byte[] b)
	{
		// Array writes decode bytes using the platform default charset.
		ta.append(new String(b));
	}

	public void write(byte[] b, int off, int len)
	{
		ta.append(new String(b, off, len));
	}
}
