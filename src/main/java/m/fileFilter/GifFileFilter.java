/*
 * Swing file-chooser filter that shows directories and any file whose name ends in .gif, whatever
 * the letter case.
 */
package m.fileFilter;

import java.io.File;

import javax.swing.filechooser.FileFilter;

import m.strings.MStringsX;

public class GifFileFilter extends FileFilter {
    /**
     * The name is lowercased first, so LOGO.GIF matches; directories always pass so folders stay
     * browsable.
     */
    public boolean accept(File f) {
		if (f.getName().toLowerCase().endsWith(".gif")
			|| f.isDirectory()) {
			return true;
		} else {
			return false;
		}
	}
    public String getDescription() {
    	return MStringsX.getString("GifFile");
    }
}
