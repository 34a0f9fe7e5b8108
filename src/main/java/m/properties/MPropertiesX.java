/*
 * Keeps one shared MProperties in a static field, either set directly or created and loaded from a
 * file.
 */
package m.properties;

import java.io.File;

import m.exceptions.M_PROPETIES_NOT_LOADED;
import m.log.MLog;
import m.message.MMessageX;

public class MPropertiesX {
	private static MProperties prop=null;
	
	public static MProperties getProperties(){
		return prop;
	}
	
	public static void setProperties(MProperties properies){
		prop=properies;
	}
	
	public static void createProperiesFile(File file){
		// prop is replaced before load runs, so after a failed load getProperties returns the new,
		// unloaded object.
		prop=new MProperties(file);
		try {
			prop.load();
		} catch (M_PROPETIES_NOT_LOADED e) {
			MLog.d_error("MPropertiesX", "createProperiesFile", e);
			MMessageX.showError(e);
		}
	}
}
