package m.utils;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Класс предоставляющий возможность на основании локализации единожды подключения
 * файла ресурсов локализации и в дальнейшем использования его в разных доменах приложения
 *
 * Коды языков (два символа)
 * Например en - английский
 * 
 */
public class MLang {
	/**
	 * Локализация
	 */
	private static MLang l = null;
	/**
	 * Локаль (определяет язык, страну, вариант)
	 */
    private Locale loc = null;
    /**
     * bundle отсюда получаем строки
     */
    private ResourceBundle bundle  = null; 
    /**
     * базовое имя bundle
     */
    private String baseName  = null; 


	/**
	 * Возврат экземпляра объекта с указанием базового имени
	 * @param baseName - базовое имя bundle
	 * @return - локализация
	 */
	public static MLang getMLang(String baseName){
		if (l == null) {
			l = new MLang();
		}
		l.setBaseName(baseName);
		l.setBundle();
		return l;
	}
	
	/**
	 * Создание экземпляра локализации с указанием базового имени
	 * В последствии работа может идти со статическими методами
	 * @param baseName - базовое имя bundle
	 */
	public static void createLang(String baseName) {
		MDebug.d("MLang.createLang.Start",MDebug.top_level);
		MDebug.d("MLang.createLang baseName="+ baseName,MDebug.param_level);
		if (l == null) {
			l = new MLang();
		}
		l.setBaseName(baseName);
		l.setBundle();
		MDebug.d("MLang.createLang.Stop",MDebug.top_level);
	}
	
	/**
	 * 	Установкла параметров локализации
	 * @param language - язык
	 * @param country - страна
	 * @param variant - вариант
	 */
	public static void setLocale(String language, String country, String variant){
		MDebug.d("MLang.setLocale.Start",MDebug.top_level);
		MDebug.d("MLang.setLocale language="+ language,MDebug.param_level);
		MDebug.d("MLang.setLocale country="+ country,MDebug.param_level);
		MDebug.d("MLang.setLocale variant="+ variant,MDebug.param_level);
		if (l != null){
				l.setlocale(language, country, variant);
		}else{
			MMes.ErrMess("errLangIsNull");
		}
		MDebug.d("MLang.setLocale.Stop",MDebug.top_level);
	}
	
	/**
	 * Получить текущий объект локали bundle
	 * @return текущий объект локали bundle locale
	 */
	public static Locale getLocale (){
		if (l != null){
			return l.GetLocale();
		}else{
			return Locale.getDefault();
		}
	}
	
	/**
	 *	Получение строки локализации по имени на основе текущей локаци 
	 * @param stringName - имя строки
	 * @return  искомая строка
	 */
	public static String getString(String stringName){
		MDebug.d("MLang.getString.Start",MDebug.top_level);
		String s;
		if (l != null){
			s = l.getstring(stringName);
		}else{
			s = stringName;
		}
		MDebug.d("MLang.getString.Stop return = " + s,MDebug.top_level);
		return s;
	}
	
	
	/**
	 * Получение строки локализации по имени на основе текущей локаци 
	 * с применением параметров в формате MessageFormat
	 * @param patternName - имя образца строки
	 * @param param - параметры преобразования  
	 * @return ворматированная строка 
	 */
	public static String getString(String patternName, Object[] param){
		MDebug.d("MLang.getString.Start",MDebug.top_level);
		String s;
		if (l != null){
			s = l.getstring(patternName, param);
		}else{
			s = patternName;
		}
		MDebug.d("MLang.getString.Stop return = " + s,MDebug.top_level);
		return s;
	}

	/**
	 * Проверка существования объекта локади
	 * @return true в случае его существования
	 */
	public static boolean exists(){
		if (l != null){
			return true;
		}
		return false;
	}

	private MLang(){
    	loc = Locale.getDefault();
    }
    
	public void setlocale(String language, String country, String variant){
    	if (language != null &&
    		country != null &&
    		variant != null	){
    		loc = new Locale(language,country,variant);
    	}else if (language != null && 
    			country != null &&
    			variant == null){
    		loc = new Locale(language,country);
    	}else if (language != null && 
    			country == null &&
    			variant == null){
    		loc = new Locale(language);
    	}
    	setBundle();
	}
	
	/**
	 * Установка базового имени bundle
	 * @param value значение
	 */
	private void setBaseName(String value){
		baseName = value;
	}
	
	/**
	 * Установка bundle на основе базового имени bundle и текущей локали
	 */
	private void setBundle(){
		MDebug.d("MLang.setBundle.Start",MDebug.top_level);
		bundle = ResourceBundle.getBundle(baseName, loc);
		MDebug.d("MLang.setBundle.Stop",MDebug.top_level);
	}
	
	private String getstring(String stringName){
		try{
			return bundle.getString(stringName);
		}
		catch (MissingResourceException mre){
		    Object[] o = {stringName, baseName, mre.toString()};
		    MMes.ErrMess("errStrAbsentInResource", o);
			return stringName+" (absent in resource file)";
		}
	}

	/** Получить значение по pattern и параметрам
	* @param patternName - имя образца строки
	* @param param - параметры преобразования
	* @return форматированная строка
	*/
	private String getstring( String patternName,Object[] param){
		String pattern = getString(patternName);
		MessageFormat mf = new MessageFormat("");
		mf.setLocale(loc);
		mf.applyPattern(pattern);
		return mf.format ( param );
	}
	
	/**
	 * Получить текущий объект локали bundle
	 * @return текущий объект локали bundle locale
	 */
	private Locale GetLocale (){
    	return loc;
	}
}
