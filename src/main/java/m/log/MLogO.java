/*
 * File-backed logger: each put reopens the file in append mode, writes one tab-separated entry of
 * timestamp, level, class, method and message, then closes it. I/O errors are reported through
 * MMessageX instead of being thrown, and createLog installs the logger as the shared instance.
 */
package m.log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import m.message.MMessageX;

public class MLogO extends MLog {
	private File file = null;
	
	public MLogO(File file){
		super();
		this.file = file;
	}
	
	@Override
	/** Запись в лог*/
	public void put(String class_name, String method_name, String mes, int level) {
		if (file != null){
			FileWriter fw = null;
			try {
				fw = new FileWriter(file, true);
				// The newline comes before each entry, so the file starts with an empty line.
				fw.write("\n"); 
				
			   	Date d = new Date();
		    	SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy H:mm:ss.S");
		    	
		    	String message = df.format(d) + "\t" + level + "\t" + class_name + "\t" + method_name + "\t" + mes;
		    	
				fw.write(message);
			} catch (IOException e) {
				MMessageX.showError("Ошибка при записи в лог");
				MMessageX.showError(e);

			}
			finally{
				try {
					if (fw != null) {fw.close();}
				} catch (IOException e) {
					MMessageX.showError("Ошибка при записи в лог");
					MMessageX.showError(e);
				}
				
			}
		}

	}

	public static void createLog(File file){
		MLogO.log = new MLogO(file);
		// Dropped by default, since the initial threshold 0 is below start_level.
		d(MLogO.class.getSimpleName(), "createLog", "created", start_level);
	}
}
