package m.lang;

import java.util.Locale;

import m.exceptions.M_EXCEPTION;
import m.utils.MList;

/**
 * Абстрактный класс интернационализации
 * @see Locale
 */
public abstract class MLang {
	/**
	 * Универсальная локаль
	 */
	protected Locale loc;
	
	public abstract void setLocale(String language, String country
			, String variant) throws M_EXCEPTION;

	
	/**
	 * Выдача текущей локали
	 * @return текущая локаль
	 */
	public Locale getLocale(){
		if (loc!=null) return loc;
		return Locale.getDefault();
	}
	protected void setlocale(String language, String country
			, String variant) {
		if (	(language!=null)&&(country!=null)&&(variant!=null)) {
			loc=new Locale(language,country,variant);
		} else if (	(language!=null)&&(country!=null)&&(variant==null)) {
			loc=new Locale(language,country);
		} else if (	(language!=null)&&(country==null)&&(variant==null)) {
			loc=new Locale(language);
		}
	}
	/**
	 * Выдача листа языков
	 * @return MList лист языков
	 */
	public abstract MList getLangList();

}
