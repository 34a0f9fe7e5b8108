/*
 * Swing file-chooser filter that shows directories and files ending in .html or .htm, ignoring
 * letter case.
 */
package m.fileFilter;

import java.io.File;

import javax.swing.filechooser.FileFilter;

import m.strings.MStringsX;

public class HTMLFileFilter extends FileFilter {
    public boolean accept(File f) {
		// Lowercasing once lets both extension checks ignore case, e.g. Index.HTM becomes
		// index.htm and is accepted.
		String name = f.getName().toLowerCase();
		if (name.endsWith(".html") 
			|| name.endsWith(".htm")
			|| f.isDirectory()) {
			return true;
		} else {
			return false;
		}
	}
    public String getDescription() {
    	return MStringsX.getString("HTMLFile");
    }
}
