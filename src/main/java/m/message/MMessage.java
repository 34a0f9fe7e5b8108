package m.message;

import m.log.MLog;

/**
 * Base for message sinks. Each public show method logs the text first, then passes it with a fixed
 * prefix to the subclass's show.
 */
abstract public class MMessage {

	protected MMessage() {
		err = "ERROR: ";
		wrn = "WARNING: "; 
		msg = "MESSAGE: ";
	}

	abstract protected void show(String message);
		
	/**
	 * Показать сообщение об ошибке
	 * В MLog метод пишет через d_error 
	 * @param message текст ошибки
	 */
	public void showError(String message) {
		MLog.d_error(this.getClass().getName(), "showError", message);
		show(err+message);
	}

	/**
	 * Показать сообщение об ошибке
	 * В MLog метод пишет через d_error 
	 * @param error Throwable источник ошибки
	 */
	public void showError(Throwable error) {
		// The screen gets the text through showError(String); the stack origin found below goes
		// only to the log.
		showError(error.toString());		
		StackTraceElement[] multierr = error.getStackTrace();
		// источник - место, где ошибка возникла
		int i = multierr.length > 0 ? 0 : -1;
		// Если в ошибке что есть, тогда пишем в источник
		String st_class_name = "";
		String st_method_name = "";	
		// Подготавливаем сообщение об ошибке
		if (i>=0)
		{
			st_class_name = multierr[i].getClassName();
			// The file name is prefixed only when present and different from the class name, e.g.
			// "Foo.java" and "m.a.Foo" give "Foo.java.m.a.Foo".
			if (multierr[i].getFileName() != null && !st_class_name.equals(multierr[i].getFileName()))
				st_class_name =  multierr[i].getFileName() + "." + st_class_name;
			st_method_name = multierr[i].getMethodName();
		}
		MLog.d_error(st_class_name, st_method_name, error);
	}
	
	/**
	 * Показать сообщение о предупреждении
	 * В MLog метод пишет через d 
	 * @param message текст предупреждения
	 */
	public void showWarning(String message) {
		MLog.d(this.getClass().getName(), "showWarning", message, MLog.top_level);
		show(wrn+message);
	}

	/**
	 * Показать служебное сообщение
	 * В MLog метод пишет через d 
	 * @param message текст служебного сообщения
	 */
	public void showMessage(String message) {
		MLog.d(this.getClass().getName(), "showMessage", message, MLog.top_level);
		show(msg+message);
	}

	protected String err = null;
	protected String wrn = null;
	protected String msg = null;
	
}
