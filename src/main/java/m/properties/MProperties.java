/*
 * Keeps a java.util.Properties table tied to one file, so callers can write it with save and read
 * it back with load without passing the file each time. Both methods wrap each failure, including
 * a null file reference, in the project's own exception, log it through MLog and rethrow it. Start
 * and stop traces are written only when the log level reaches start_level, and the finally blocks
 * write the stop trace even when an exception leaves the method.
 */
package m.properties;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Properties;

import m.exceptions.M_FILE_IS_NULL;
import m.exceptions.M_PROPERIES_NOT_SAVED;
import m.exceptions.M_PROPETIES_NOT_LOADED;
import m.log.MLog;

public class MProperties extends Properties{
	/**
	 * May be null after construction or after setFile(null); save and load check it before opening
	 * anything.
	 */
	private File file=null;
	public MProperties(File i_file){
		file=i_file;
	}
	
	public void save() throws M_PROPERIES_NOT_SAVED{
		if(MLog.getLevel()>=MLog.start_level)MLog.d_start("MProperties", "save");
		try{
			if (file==null){
				M_FILE_IS_NULL ef=new M_FILE_IS_NULL();
				M_PROPERIES_NOT_SAVED ep=new M_PROPERIES_NOT_SAVED(ef);
				MLog.d_error("MProperties", "save", ep);
				throw ep;
			}
			FileWriter fw;
			try {
				fw = new FileWriter(file);
			
			try {
				// The writer is closed in finally, so the file handle is released even if store
				// fails.
				store(fw, "");
			} finally{
				fw.close();
			}
			} catch (IOException e) {
				M_PROPERIES_NOT_SAVED ep=new M_PROPERIES_NOT_SAVED(e);
				MLog.d_error("MProperties", "save", ep);
				throw ep;
			}
		}finally{
			if(MLog.getLevel()>=MLog.start_level)MLog.d_stop("MProperties", "save");
		}
	}
	
	public void load() throws M_PROPETIES_NOT_LOADED{
		if(MLog.getLevel()>=MLog.start_level)MLog.d_start("MProperties", "load");
		try{
			if (file==null){
				M_FILE_IS_NULL ef=new M_FILE_IS_NULL();
				M_PROPETIES_NOT_LOADED ep=new M_PROPETIES_NOT_LOADED(ef);
				MLog.d_error("MProperties", "load", ep);
				throw ep;
			}
			FileReader fr;
			try {
				fr = new FileReader(file);
			
			try {
				// Properties.load adds or overwrites keys but never removes entries already in the
				// table, so repeated loads merge rather than replace.
				load(fr);
			}catch (IOException e) {
				M_PROPETIES_NOT_LOADED ep=new M_PROPETIES_NOT_LOADED(e);
				MLog.d_error("MProperties", "load", ep);
				throw ep;
			}				
			finally{
				try {
					fr.close();
				} catch (IOException e) {
					M_PROPETIES_NOT_LOADED ep=new M_PROPETIES_NOT_LOADED(e);
					MLog.d_error("MProperties", "load", ep);
					throw ep;
				}
			}
			} catch (FileNotFoundException e) {
				M_PROPETIES_NOT_LOADED ep=new M_PROPETIES_NOT_LOADED(e);
				MLog.d_error("MProperties", "load", ep);
				throw ep;
			}
		}finally{
			if(MLog.getLevel()>=MLog.start_level)MLog.d_stop("MProperties", "load");
		}
		
	}

	public File getFile() {
		return file;
	}

	public void setFile(File file) {
		this.file = file;
	}
}
