package m.requires.status;

import m.log.MLog;
import m.utils.MList;

/**
 * Класс списка статусов
 */
public abstract class MReqStatusList
{
	/**
	 * Список для хранения статусов
	 */
	protected MList list = null;
	
	public MReqStatusList()
	{
		// Subclasses start with an empty, non-null list before load fills it.
		createList();
	}
	
	/**
     * Загружает данные статусов из внешнего хранилища (объект для реализации должен быть создан в другом классе)
     */
	public abstract void load();
	
	/**
     * Сохраняет данные статусов во внешнем хранилище (объект для реализации должен быть создан в другом классе)
     * 
     * @param removed список удаленных статусов
     */
	public abstract void save(MList removed);
	
	/**
     * Создает новый пустой список статусов
     */
	private void createList()
	{
		if(MLog.getLevel() >= MLog.start_level) MLog.d_start("MReqStatusList", "createList");
		try
		{
			list = new MList();
		}
		finally
		{
			if(MLog.getLevel() >= MLog.start_level) MLog.d_stop("MReqStatusList", "createList");
		}
	}
	
	/**
     * Добавляет статус в локальный список
     * 
     * @param status статус, который добавляется в список
     */
	public void addStatus(MReqStatus status)
	{
		if(MLog.getLevel() >= MLog.start_level) MLog.d_start("MReqStatusList", "addStatus");
		try
		{
			// The list can be null after setList(null), so it is recreated here.
			if(list == null) createList();
			list.Add(status);
		}
		finally
		{
			if(MLog.getLevel() >= MLog.start_level) MLog.d_stop("MReqStatusList", "addStatus");
		}
	}
	
	/**
     * Возвращает статус с заданным номером
     * 
     * @param code код статуса
     * @return статус
     */
	public MReqStatus getStatus(int code)
	{
		if(MLog.getLevel() >= MLog.start_level) MLog.d_start("MReqStatusList", "getStatus");
		try
		{
			// This is a linear scan that returns the first status with the code, or null if none
			// has it.
			MReqStatus status = (MReqStatus) list.First();
			while(status != null)
			{
				if(status.getCode() == code) return status;
				status = (MReqStatus) list.Next();
			}
			return null;
		}
		finally
		{
			if(MLog.getLevel() >= MLog.start_level) MLog.d_stop("MReqStatusList", "getStatus");
		}
	}
	
	/**
     * Возвращает массив данных - список с настройками списка статусов
     */
	public MReqStatus [] getData()
	{
		if(MLog.getLevel() >= MLog.start_level) MLog.d_start("MReqStatusList", "getData");
		try
		{
			// The array is sized by Count(), and the loop stops at the first null that Next
			// returns.
			MReqStatus [] data = new MReqStatus[list.Count()];
			MReqStatus rt = (MReqStatus) list.First();
			int i = 0;
			while(rt != null)
			{
				// The array holds the same status objects as the list, not copies.
				data[i] = rt;
				i++;
				rt = (MReqStatus) list.Next();
			}
			return data;
		}
		finally
		{
			if(MLog.getLevel() >= MLog.start_level) MLog.d_stop("MReqStatusList", "getData");
		}
	}
	
	/**
     * Устанавливает массив данных - список с настройками списка статусов
     */
	public void setData(MReqStatus [] data)
	{
		if(MLog.getLevel() >= MLog.start_level) MLog.d_start("MReqStatusList", "setData");
		try
		{
			// A new list object replaces the old one, so anyone holding the result of getList
			// keeps the previous contents.
			createList();
			for(int i = 0; i < data.length; i++)
			{
				list.Add(data[i]);
			}
		}
		finally
		{
			if(MLog.getLevel() >= MLog.start_level) MLog.d_stop("MReqStatusList", "setData");
		}
	}
	
	/**
     * Устанавливает список для хранения статусов
     * 
     * @param list список с данными
     */
	public void setList(MList list)
	{
		// The given list is shared, not copied, and later changes to it are seen here.
		this.list = list;
	}
	
	/**
     * Возвращает указатель на список статусов
     * 
     * @return список со статусами
     */
	public MList getList()
	{
		return list;
	}
}
