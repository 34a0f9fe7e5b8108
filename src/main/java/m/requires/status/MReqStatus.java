package m.requires.status;

import java.sql.Date;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import m.utils.MUtil;

/**
 * @see Пример работы с класом можно посмотреть в {@link MReqStatusFrame#main(String[])}
 */
public class MReqStatus implements Cloneable, Comparable
{
	private int code = 0;
	private String name = null;
	private Date date = null;
	private Icon icon = null;
	private String iconFileName = null;
	
	/**
     * Создает объект с заданными значениями свойств
     * 
     * @param code код
     * @param name наименование
     * @param date день прохождения данного статуса
     * @param icon иконка
     * @param iconFileName имя файла иконки
     */
	public MReqStatus(int code, String name, Date date, Icon icon, String iconFileName)
    {
		this.code = code;
		this.name = name;
		this.date = date;
		this.icon = icon;
		this.iconFileName = iconFileName;
    }
	
    /**
     * Создает объект с заданными значениями свойств из переданного объекта 
     * 
     * @param status объект значения свойств которого будут взяты для создания нового объекта
     */
	public MReqStatus(MReqStatus status)
	{
		// The date is cloned, so this copy can change its date without touching the source. The
		// icon and file name are shared by reference. Passing null throws NullPointerException.
		code = status.code;
		name = status.name == null ? null : new String(status.name);
		date = status.date == null ? null : (Date) status.date.clone();
		icon = status.icon;
		iconFileName = status.iconFileName;
	}
	
	/**
     * Создает объект с пустыми значениямис свойств
     */
	public MReqStatus()
	{
		
	}
	
	/**
     * Делает объект-копию
     * 
     * @return объект клона с теми же значениями
     */
	public Object clone()
	{
		Date d = null;
		if(date != null) d = (Date) date.clone();
		return new MReqStatus(code, name == null ? null : new String(name), d, icon, iconFileName); 
	}
	
	/*Геттеры и сеттеры */
    
	public int getCode()
	{
		return code;
	}
	
	public void setCode(int code)
	{
		this.code = code;
	}
	
	public Date getDate()
	{
		return date;
	}
	
	public void setDate(Date date)
	{
		// The date is stored by reference, unlike the copy constructor and clone, which clone it.
		this.date = date;
	}
	
	public void setStrDate(String value)
	{
		// A null or blank string clears the date, so getStrDate then returns "".
		if(value != null && !value.trim().isEmpty())
			date = MUtil.str2date(value);
		else
			date = null;
	}
	
	public String getStrDate()
	{
		if(date == null) return "";
		return MUtil.date2str(date);
	}
	
	public String getName()
	{
		return name;
	}
	
	public void setName(String name)
	{
		this.name = name;
	}
	
	public Icon getIcon()
	{
		return icon;
	}

	public void setIcon(Icon icon)
	{
		this.icon = icon;
	}
	
	public String getIconFileName()
	{
		return iconFileName;
	}
	
	public void setIconFileName(String iconFileName)
	{
		this.iconFileName = iconFileName;
		// The icon is rebuilt from the new file name on every call. setIcon changes only the icon,
		// so the two fields can differ.
		icon = new ImageIcon(this.iconFileName);
	}
	
	/**
	 * Passing anything that is not an MReqStatus throws ClassCastException.
	 */
	public int compareTo(Object status)
	{
		MReqStatus st = (MReqStatus) status;
		int in = 0; //name compare
		if(name != null)
			if(st.getName() != null)
				in = name.compareTo(st.getName());
			else in = 1;
		else if(st.getName() == null) in = 0; else in = -1;
		
		int id = 0; //date compare
		if(date != null)
			if(st.getDate() != null)
				id = date.compareTo(st.getDate());
			else id = 1;
		else if(st.getDate() == null) id = 0; else id = -1;
		
		int ii = 0; //iconFileName compare
		if(iconFileName != null)
			if(st.getIconFileName() != null)
				ii = iconFileName.compareTo(st.getIconFileName());
			else ii = 1;
		else if(st.getIconFileName() == null) ii = 0; else ii = -1;
				
		// Order is by code, then name, date and icon file name. A null field sorts before a
		// non-null one. The icon is not compared.
		if(code > st.getCode()) return 1;
		if(code < st.getCode()) return -1;
		if(in != 0) return in;
		if(id != 0) return id;
		return ii;
	}
	
	public String toString()
	{
		// Returns null for a status with no name.
		return name;
	}
}
