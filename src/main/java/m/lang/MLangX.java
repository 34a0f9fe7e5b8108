package m.lang;

import java.util.Locale;

import javax.swing.JComboBox;

import m.exceptions.M_EXCEPTION;
import m.exceptions.M_LANG_IS_NULL;
import m.log.MLog;
import m.utils.MList;

/**
 * Класс интернационализации
 */
public class MLangX {
	/**
	 * Языковая переменная
	 */
	private static MLang lang=null;
	/**
	 * Выдача языковой переменной
	 * @return языковую переменную
	 */
	public static MLang getLang(){
		if (MLog.getLevel()>=MLog.start_level) MLog.d_start("MLangX","getLang");
		try{
			return lang;
		}finally {
			if (MLog.getLevel()>=MLog.start_level) MLog.d_stop("MLangX","getLang");
		}
	}
	/**
	 * Создание языка, использующего для интернационализации
	 * обращение к бд
	 * @see MLangDB 
	 */
	public static void createLangDB(){
		// This replaces any earlier language object. The locale must be set again on the new one.
		lang=new MLangDB();
	}
	/**
	 * Создание языка, использующего для интернационализации
	 * обращение к файлам
	 * @see MLangO
	 * @param BaseName полный путь к ресурсным файлам без расширения
	 */
	public static void createLangO(String BaseName){
		lang=new MLangO(BaseName);
	}
	/**
	 * Установка локали
	 * @param language язык
	 * @param country страна
	 * @param variant вариант
	 * @throws M_EXCEPTION невалидное формирование локали
	 */
	public static void setLocale(String language, String country
			, String variant) throws M_EXCEPTION{
		// Before createLangDB or createLangO is called, this throws M_LANG_IS_NULL.
		if (lang!=null)
			lang.setLocale(language, country, variant);
		else throw new M_LANG_IS_NULL();
	}
	/**
	 * Выдача текущей локали
	 * @return текущая локаль
	 * @throws M_LANG_IS_NULL не создана языковая переменная
	 */
	public static Locale getLocale() throws M_LANG_IS_NULL{
		if (lang!=null) return lang.getLocale();
		else throw new M_LANG_IS_NULL();
	}
	/**
	 * Выдача списка доступных локалей
	 * @return лист доступных локалей
	 * @throws M_LANG_IS_NULL не создана языковая переменная
	 */
	public static MList getLangList() throws M_LANG_IS_NULL{
		if (lang!=null) return lang.getLangList();
		else throw new M_LANG_IS_NULL();
	}
	/**
	 * Заполнение комбо-бокса языками
	 * @param comboBox комбо-бокс для заполнения
	 * @throws M_LANG_IS_NULL не создана языковая переменная
	 * @see MLangData
	 */
	public static void fillList(JComboBox comboBox) throws M_LANG_IS_NULL{
		if (MLog.getLevel()>=MLog.start_level) MLog.d_start("MLangX","fillList");
		try{
			// This throws before the combo box is touched. Items are appended and existing entries
			// are not removed.
			MList l=getLangList();
			MLangData ld=(MLangData) l.First();
			while (ld!=null) {
				comboBox.addItem(ld);
				ld=(MLangData) l.Next();
			}
		}finally {
			if (MLog.getLevel()>=MLog.start_level) MLog.d_stop("MLangX","fillList");
		}
	}
}
