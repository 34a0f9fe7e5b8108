package m.requires.status;

import javax.swing.ImageIcon;
import javax.swing.table.AbstractTableModel;

import m.log.MLog;
import m.message.MMessageX;
import m.strings.MStringsX;
import m.utils.MList;

/**
 * @see Пример использования дан в реализации метода {@link MReqStatusFrame#main(String[])}
 */
public class MReqStatusData extends AbstractTableModel
{
	/**
	 * Источник данных статусов
	 */
	MReqStatusList list = null;
	
	/**
	 * Строки таблицы
	 */
	MReqStatus [] data = null;
	
	/**
	 * Удаленные статусы
	 */
	MList removed = null;
	
	/** Создает объект данных табоицы для интерфейса списка статусов и заполняет её данными из переданного списка.
     * 
     * @param list список с данными
     */
	public MReqStatusData(MReqStatusList list)
	{
		if(MLog.getLevel() >= MLog.start_level) MLog.d_start("MReqStatusData", "MReqStatusData");
		try
		{
			this.list = list;
			// Table rows are the same status objects the list holds, so cell edits change them
			// before save is called.
			data = this.list.getData();
			removed = new MList();
			
			
		}
		finally
		{
			if(MLog.getLevel() >= MLog.start_level) MLog.d_stop("MReqStatusData", "MReqStatusData");
		}
	}
	
	/**
     * Сохраняет данные из хранилища в список и подаает список на сохранение
     */
	public void save()
	{
		if(MLog.getLevel() >= MLog.start_level) MLog.d_start("MReqStatusData", "save");
		try
		{
			// The list is rebuilt from the rows first, so added and removed rows reach storage
			// along with the removed set.
			list.setData(data);
			list.save(removed);
		}
		finally
		{
			if(MLog.getLevel() >= MLog.start_level) MLog.d_stop("MReqStatusData", "save");
		}
	}
	
	/**
     * Получает список из источника данных и обновляет табоицу
     */
	public void load()
	{
		if(MLog.getLevel() >= MLog.start_level) MLog.d_start("MReqStatusData", "load");
		try
		{
			list.load();
			data = list.getData();
			// Deletions made before the reload are dropped, so save will not send them again.
			removed = new MList();
			fireTableDataChanged();
		}
		finally
		{
			if(MLog.getLevel() >= MLog.start_level) MLog.d_stop("MReqStatusData", "load");
		}
	}
	
	/**
     * Переопределенный метод {@link AbstractTableModel#getColumnCount()}
     * 
     * @return количество столбцов в таблице
     */
	public int getColumnCount()
	{
		return 4; //code, name, iconFileName, icon
	}
	
	/**
     * Переопределенный метод {@link AbstractTableModel#getRowCount()}
     * 
     * @return количество строк в таблице
     */
	public int getRowCount()
	{
		return data.length;
	}
	
	/**
     * Переопределенный метод {@link AbstractTableModel#getValueAt(int, int)}
     * 
     * @return значение ячейки
     */
	public Object getValueAt(int row, int column)
	{
		MReqStatus status = data[row];
		switch(column)
		{
			case 0: return status.getCode();
			case 1: return status.getName();
			case 2: return status.getIconFileName();
			case 3: return status.getIcon();
		}
		return null;
	}
	
	/**
     * Переопределенный метод {@link AbstractTableModel#setValueAt(Object, int, int)}
	 */
	public void setValueAt(Object value, int row, int column)
	{
		if(MLog.getLevel() >= MLog.start_level) MLog.d_start("MReqStatusData", "setValueAt");
		try
		{
			MReqStatus status = data[row];
			switch(column)
			{
				case 0:
				{
					// getColumnClass reports Integer for column 0, and this cast depends on it. A
					// null value throws on unboxing.
					int i = (Integer) value;
					// The row being edited is skipped, so entering a row's own code again is
					// allowed. On a duplicate, an error is shown and the code stays unchanged.
					if(checkCodeExists(i, row))
					{
						MMessageX.showError(MStringsX.getString("MReqStatusData.codeDuplication.error", new Object[]{value}));
						break;
					}
					status.setCode(i); break;
				}
				case 1: status.setName((String) value); break;
				case 2: status.setIconFileName((String) value); break;
			}
		}
		finally
		{
			if(MLog.getLevel() >= MLog.start_level) MLog.d_stop("MReqStatusData", "setValueAt");
		}
	}
	
	/**
     * Переопределенный метод {@link AbstractTableModel#isCellEditable(int, int)}
     */
	public boolean isCellEditable(int rowIndex, int columnIndex)
	{
		// The icon column is read-only because setting the file name in column 2 rebuilds the
		// icon.
		if(columnIndex < 3) return true; //icon not editable
		else return false;
	}
	
	/**
     * Переопределенный метод {@link AbstractTableModel#getColumnName(int)}
     * 
     * @return наименование заголовка указанного столбца
     */
	public String getColumnName(int column)
	{
		switch(column)
		{
			case 0: return MStringsX.getString("MReqStatusData.column.code");
			case 1: return MStringsX.getString("MReqStatusData.column.name");
			case 2: return MStringsX.getString("MReqStatusData.column.IconFileName");
			case 3: return MStringsX.getString("MReqStatusData.column.Icon");
		}
		return null;
	}
	
	/**
     * Добавляет стоку в конец данных
     */
	public void add()
	{
		if(MLog.getLevel() >= MLog.start_level) MLog.d_start("MReqStatusData", "add");
		try
		{
			int idl = data.length;
			MReqStatus [] rts = new MReqStatus[idl+1];
			for(int i = 0; i < idl; i++)
			{
				rts[i] = data[i];
			}
			// A new row starts with code 0. Duplicate codes are checked only when the code cell is
			// edited.
			rts[idl] = new MReqStatus();
			data = rts;
			fireTableRowsInserted(idl, idl);
		}
		finally
		{
			if(MLog.getLevel() >= MLog.start_level) MLog.d_stop("MReqStatusData", "add");
		}
	}
	
	/**
     * Удаляет заданную строку
     * 
     * @param row номер строки
     */
	public void remove(int row)
	{
		if(MLog.getLevel() >= MLog.start_level) MLog.d_start("MReqStatusData", "remove");
		try
		{
			// The row is recorded before the array shrinks so that save can pass it on. Example:
			// with 4 rows, removing row 1 leaves data[0], data[2], data[3].
			removed.Add(data[row]);
			int idl = data.length;
			MReqStatus [] rt = new MReqStatus[idl-1];
			for(int i = 0; i < idl -1; i++)
			{
				if(i < row) rt[i] = data[i];
				else
					rt[i] = data[i+1];
			}
			data = rt;
			fireTableRowsDeleted(row, row);
		}
		finally
		{
			if(MLog.getLevel() >= MLog.start_level) MLog.d_stop("MReqStatusData", "remove");
		}
	}
	
	/** Проверяет наличие указанного кода в списке статусов
     * 
     * @param code проверяемый код
     * @return {@code true} - если такой код уже есть, {@code false} - когда кода нет
     */
	private boolean checkCodeExists(int code, int row)
	{
		for(int i = 0; i < data.length; i++)
		{
			if(i != row && data[i].getCode() == code) return true;
		}
		return false;
	}
	
	/** Переопределенный метод {@link AbstractTableModel#getColumnClass(int)}
     * 
     * @param columnIndex номер столбца
     * @return класс переменных данного столбца
     */
	public Class<?> getColumnClass(int columnIndex)
	{
		String s = "s";
		Class<?> cs = s.getClass();
		Integer i = 10;
		Class<?> ci = i.getClass();
		// These instances only supply the Integer, String and ImageIcon classes the table uses to
		// pick renderers and editors.
		ImageIcon ii = new ImageIcon("Add.gif");
		Class<?> cim = ii.getClass();
		switch(columnIndex)
		{
			case 0: return ci;
			case 1: return cs;
			case 2: return cs;
			case 3: return cim;
			default: return cs;
		}
	}
	
	/** Получить статус с заданным номером в данных
     * @param index индекс данных, параметр обязательный
     */
	public MReqStatus getStatus(int index)
	{
		return data[index];
	}
	
	/** Сообщает таблице о том, что она изменилась
     * 
     * @param row номер изменившейся строки
     */
	public void rowChanged(int row)
	{
		// Use this after changing a status object outside setValueAt so the table repaints that
		// row.
		fireTableRowsUpdated(row, row);
	}
}
