/*
 * Swing file-chooser filter that shows directories and files ending in .xml; the description text
 * comes from MStringsX.
 */
package m.fileFilter;

import java.io.File;

import javax.swing.filechooser.FileFilter;

import m.strings.MStringsX;

/**
 * Фильтер для XML файлов
 */
public class XMLFileFilter extends FileFilter {
	/**
	 * Метод проверки на соответствие
	 */
    public boolean accept(File f) {
		// The check is case-insensitive, so DATA.XML passes; directories always pass so the
		// chooser can navigate into them.
		if (f.getName().toLowerCase().endsWith(".xml")
			|| f.isDirectory()) {
			return true;
		} else {
			return false;
		}
	}
    public String getDescription() {
    	return MStringsX.getString("XMLFIle");
    }
}
