/*
 * Abstract logger held as one shared static instance. The static d helpers drop any message whose
 * level number exceeds that instance's threshold and pass the rest to the subclass put, so smaller
 * numbers mean more important messages. When no instance has been installed, d prints every
 * message to standard output with no filtering.
 */
package m.log;

public abstract class MLog {
	/**
	 * Starts at err_level, so only level-0 messages get through until setlevel raises it.
	 */
	protected int level = err_level;
	protected MLog(){
		
	}
	
	public void setlevel(int value){
		
		level = value;
		// Calls put directly and skips the threshold check in d, so the change is recorded
		// whatever the new level is.
		put(this.getClass().getName(), "setlevel", "level=" + value, start_level);
	}
	
	public int getlevel(){
		return level;
	}
	
	protected static MLog log = null; 
	
	public static final int err_level = 0; //ошибка
	public static final int top_level = 1;//путь к крайним методам
	public static final int start_level = 2; //уровень start-stop
	public static final int param_level = 3; //параметры методов
	public static final int return_level = 3; //результаты методов
	public static final int inside_metod = 5; //данные внутри методов
	
	public static MLog getLog(){
		return log;
	}
	
	public abstract void put(String class_name, String method_name, String mes, int level);
	
	public static void d (String class_name, String method_name, String mes, int level){
		if (log != null){
			// With threshold 2, start and stop entries (2) and errors (0) are passed on, while
			// parameter and return values (3) are dropped.
			if (log.getlevel() >= level){
				log.put(class_name, method_name, mes, level);
			}
		}
		else{
			System.out.println(class_name + "\t" + method_name + "\t" + mes);
		}
	}
 
    // ДАЛЬШЕ УДОБНО ДЛЯ ИСПОЛЬЗОВАНИЯ


    public static void d_start (String class_name, String method_name){
    	d(class_name, method_name, "start", start_level);
    }

    public static void d_stop (String class_name, String method_name){
        d(class_name, method_name, "stop", start_level);
    }

    public static void d_param (String class_name, String method_name, String param_name, String value){
    	d(class_name, method_name, param_name + "=" + value, param_level);
    }
    
    public static void d_return (String class_name, String method_name, String value){
    	d(class_name, method_name, "return=" + value, return_level);
    }


    public static void d_error (String class_name, String method_name, String mes){
    	d(class_name, method_name, mes, err_level);
    }
    
    public static void d_error (String class_name, String method_name, Throwable error){
    	
    	// Writes the message first, then one err_level entry for each stack frame.
    	d(class_name, method_name, error.getMessage(), err_level);
    	StackTraceElement[] ste = error.getStackTrace();
    	for(int i = 0; i < ste.length; i++){
    		d(class_name, method_name, ste[i].toString(), err_level);
    	}
    }

    public static void d_inside_method(String class_name, String method_name, String mes){
    	d(class_name, method_name, mes, inside_metod);
    }

    public static int getLevel (){
    	if (log != null){
    		return log.getlevel();
    	}
    	else{
    		// This is below every level constant, so checks such as getLevel() >= start_level fail
    		// when no instance exists.
    		return -99;
    	}
    }

    public static void setLevel (int value){
       	if (log != null) log.setlevel(value);
    }

}
