/*
 * Prints log entries to standard output as a timestamp followed by class, method and message,
 * separated by tabs.
 */
package m.log;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MLogA extends MLog {
	
	
	@Override
	public void put(String class_name, String method_name, String mes, int level) {
		// A message at level 3 prints only when the current level is 3 or more.
		if (level <= this.level){
		   	Date d = new Date();
	    	SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy H:mm:ss.S");
	    	
	    		System.out.println(df.format(d) + "\t" + class_name + "\t" + method_name + "\t" + mes);
	    	}
	    
		

	}

	public static void createLog(){
		MLogA.log = new MLogA();
		d(MLogA.class.getSimpleName(), "createLog", "created", start_level);
	}
}
