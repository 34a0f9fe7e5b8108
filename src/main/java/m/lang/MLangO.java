/*
 * Language provider backed by Java resource bundles. The bundle is reloaded whenever the base name
 * or the locale changes, and only when both are set. The constructor runs while loc is still null,
 * so no bundle exists until setLocale is called. getLocale falls back to the default locale, but
 * bundle loading reads loc directly, so that fallback is never used here.
 */
package m.lang;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

import m.exceptions.M_EXCEPTION;
import m.log.MLog;
import m.message.MMessageX;
import m.utils.MList;

/**
 * Класс интернационализации, использующий ресурсные файлы
 */
public class MLangO extends MLang {
	/**
	 * Stays null until both a base name and a locale have been set; getBundle returns it
	 * unchanged, so callers must handle null.
	 */
	private ResourceBundle bundle=null; 
	private String baseName=null;
	/**
	 * Конструктор класса
	 * @param BaseName полный путь к ресурсным файлам без расширения 
	 */
	public MLangO(String BaseName) {
		if (MLog.getLevel()>=MLog.start_level) MLog.d_start("MLangO","MLangO");
		try {
			setBaseName(BaseName);
		}finally {
			if (MLog.getLevel()>=MLog.start_level) MLog.d_stop("MLangO","MLangO");
		}
	}
	public void setLocale(String language, String country, String variant) 
		throws M_EXCEPTION{
		if (MLog.getLevel()>=MLog.start_level) MLog.d_start("MLangO","setLocale");
		try {
			setlocale(language, country, variant);
			setBundle();
		}finally {
			if (MLog.getLevel()>=MLog.start_level) MLog.d_stop("MLangO","setLocale");
		}
	}
	/**
	 * Установка общеего имени ресурсных файлов
	 * @param value общее имя ресурсных файлов
	 */
	public void setBaseName(String value) {
		if (MLog.getLevel()>=MLog.start_level) MLog.d_start("MLangO","setBaseName");
		try {
			baseName=value;
			setBundle();
		}finally {
			if (MLog.getLevel()>=MLog.start_level) MLog.d_stop("MLangO","setBaseName");
		}
	}
	/**
	 * Инициализация пакета ресурсов
	 */
	private void setBundle(){
		if (MLog.getLevel()>=MLog.start_level) MLog.d_start("MLangO","setBundle");
		try {
			if ((baseName!=null)&&(loc!=null)) {
				bundle = ResourceBundle.getBundle(baseName, loc);
			}
		} catch (MissingResourceException e) {
			// The error is shown to the user and not rethrown, so setLocale completes normally and
			// bundle keeps its previous value.
			MMessageX.showError("Не найден файл ресурсов");
			MMessageX.showError(e);
		}finally {
			if (MLog.getLevel()>=MLog.start_level) MLog.d_stop("MLangO","setBundle");
		}
	}
	/**
	 * Выдача пакета ресурсов
	 * @return пакет ресурсов
	 */
	public ResourceBundle getBundle(){
		if (MLog.getLevel()>=MLog.start_level) MLog.d_start("MLangO","getBundle");
		try {
			return bundle;
		}finally {
			if (MLog.getLevel()>=MLog.start_level) MLog.d_stop("MLangO","getBundle");
		}
	}
	/**
	 * Fixed two-entry list, built fresh on each call and not checked against the resource files
	 * that actually exist.
	 */
	public MList getLangList() {
		if (MLog.getLevel()>=MLog.start_level) MLog.d_start("MLangO","getLangList");
		try {
			MList l=new MList(); 
			MLangData ld=new MLangData("ru","Русский","Русский язык");
			l.Add(ld);
			ld=new MLangData("en","Английский","Английский язык");
			l.Add(ld);
			return l;
		}finally {
			if (MLog.getLevel()>=MLog.start_level) MLog.d_stop("MLangO","getLangList");
		}
	}
}
