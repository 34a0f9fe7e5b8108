package m.utils;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Фильтр для работы с FileChooser
 *
 */
public class MFileFilter extends FileFilter {
	private String desc = null;
	private MList lExt = null;
	/**
	 * Конструктор
	 */
	public MFileFilter(){
		super();
		desc  = "";
		lExt = new MList();
	}
	/**
	 * Задать описание фильтра
	 * @param value - описание фильтра
	 */
	public void setDescription(String value){
		desc = value;
	}
	/**
	 * Добавить расширение файла
	 * @param value - расширение файла
	 */
	public void addExtension(String value){
		String s = value.toLowerCase();
		if (! s.startsWith("."))
			s = "." + s;
		lExt.Add(s);
	}

	public boolean accept(File file) {
		if (file.isDirectory()) {
			return true;
		}
		String name = file.getName().toLowerCase();
		String s = (String)lExt.First(); 
		while (s != null){
			if (name.endsWith(s))
				return true;
			s = (String)lExt.Next();
		}
		return false;
	}
	
	public String getDescription() {
		return desc;
	}

}
