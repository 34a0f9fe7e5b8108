/*
 * Holds an array of requirement types as a three-column Swing table model (name, description,
 * system number). Rows the user deletes go to a separate list so a subclass's save can act on
 * them. Editing, appending, deleting and sorting change only the in-memory array and fire the
 * matching table events. Load and save, which move the list to and from storage, are left to
 * subclasses.
 */
package m.req_types;

import java.util.Arrays;

import javax.swing.table.AbstractTableModel;

import m.log.MLog;
import m.utils.MList;

/**
 * MReqTypes - базовый класс для работы как со списком типов, расшареным на всех,
 * так и для попытки создать свой собственный список типов.
 */

public abstract class MReqTypes extends AbstractTableModel {

	/*
	 * 	Поля
	 */
	protected MReqType[] data;	// Типы
	/**
	 * Rows taken out by remove are kept here in removal order so save can close them in storage;
	 * the array itself no longer contains them.
	 */
	protected MList removed;	// Закрытые типы	
	
	/*
	 * 	Основные методы.	
	 */

	public MReqTypes() {
		if(MLog.getLevel()>=MLog.start_level)MLog.d_start("MReqTypes","MReqTypes");
		try {
			// Starts with an empty array rather than null, so add and remove work before any load.
			this.data=new MReqType[0];
			this.removed=new MList();			
		}finally{
			if(MLog.getLevel()>=MLog.start_level)MLog.d_stop("MReqTypes","MReqTypes");
		}
	}	
	
	public int getRowCount(){
		MLog.d_start(getClass().getName(),"getRowCount");
		try{
			int i=0;
			// A failed database load leaves data null; the table then reports zero rows instead of
			// throwing.
			if(data!=null){
				i=data.length;
			}			
			MLog.d_return(getClass().getName(),"getRowCount",""+i);
			return i;
		}finally{
			MLog.d_stop(getClass().getName(),"getRowCount");
		}
	}
	public int getColumnCount(){
		return 3;
	}
	public Object getValueAt(int r, int c) {
		MLog.d_start(getClass().getName(),"getValueAt");
		MLog.d_param(getClass().getName(),"getValueAt","r",""+r);
		MLog.d_param(getClass().getName(),"getValueAt","c",""+c);
		try{
			MReqType rt=data[r];		
			String o;
			switch(c){
				case 0:{o=rt.getName(); break;}
				case 1:{o=rt.getDsc(); break;}
				// The system number is returned as text like the other columns, e.g. 17 becomes
				// "17".
				case 2:{o=""+rt.getN(); break;}			
				default:{o= ""; break;}
			}
			MLog.d_return(getClass().getName(),"getValueAt",o);
			return o;
		}finally{
			MLog.d_stop(getClass().getName(),"getValueAt");
		}						
	}
	@Override
	public String getColumnName(int column) {
		MLog.d_start(getClass().getName(),"getColumnName");
		try{
			String s;
			switch(column){
				case 0:{s="Название"; break;}
				case 1:{s="Описание"; break;}
				case 2:{s="Системный номер"; break;}			
				default:{s= ""; break;}
			}
			return s;
		}finally{
			MLog.d_stop(getClass().getName(),"getColumnName");
		}						
	}
	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		MLog.d_start(getClass().getName(),"setValueAt");
		try{
			// The cast expects the table editor to deliver strings; edits to column 2 or any other
			// index are dropped silently.
			String s = (String) aValue;
			MReqType rt = data[rowIndex];
			switch(columnIndex){
				case 0:{rt.setName(s); break;}
				case 1:{rt.setDsc(s); break;}
				default: break;	// Системный номер не меняется
			}			
		}finally{
			MLog.d_stop(getClass().getName(),"setValueAt");
		}		
    }	
	@Override
	public boolean isCellEditable(int r, int c) {
		return true;		
	}	
	/**
     * Вставка записи.
     */
	public void add(){
		MLog.d_start(getClass().getName(),"add");
		try{
			// Copies the array into one a slot larger and puts a fresh MReqType at the end; with 2
			// rows the new one becomes row 2 and the event reports rows 2..2.
			int idl = data.length;
			MReqType[] rts = new MReqType[idl+1];
			for(int i=0; i<idl; i++){
				rts[i] = data[i]; 
			}
			rts[idl] = new MReqType();
			data = rts;
			fireTableRowsInserted(idl, idl);
		}finally{
			MLog.d_stop(getClass().getName(),"add");
		}
	}
	/**
     * Удаление записи.
     */
	public void remove(int r){
		MLog.d_start(getClass().getName(),"remove");
		try{
			// The row is recorded before the array shrinks so save can still reach it; r must be a
			// valid index.
			this.removed.Add(data[r]);
			int idl = data.length;
			MReqType[] rt = new MReqType[idl-1];
			// Rows before r keep their index and later rows move up by one: with 4 rows and r=1
			// the new array is data[0], data[2], data[3].
			for(int i=0; i<idl-1;i++){
				if(i<r){
				rt[i] = data[i];
				}else{
				rt[i] = data[i+1];
				}			
			}
			data = rt;
			fireTableRowsDeleted(r, r);
		}finally{
			MLog.d_stop(getClass().getName(),"remove");
		}
	}
	/**
     * Сортировка по колонке.
     */
	public void sort(int col){
		MReqType.CompareType ct;
		switch(col){
			case 0:{ct=MReqType.CompareType.compareName;break;}
			case 1:{ct=MReqType.CompareType.compareDsc;break;}
			default:return; // По другим значениям сортировка не проводится
		}
		// Every element gets the same compare type before sorting, so all comparisons in
		// Arrays.sort use one key; any column other than 0 or 1 returns above without sorting or
		// firing an event.
		for(MReqType rt:data)rt.setCompareType(ct);
		Arrays.sort(data);
		fireTableDataChanged();
	}	
	/*
	 *  Методы обработки полей.
	 */
	
	public void setData(MReqType[] data){
		if(MLog.getLevel()>=MLog.start_level)MLog.d_start("MReqTypes","setData");
		try{
			// Replaces the array without firing a table event, so the caller must refresh views
			// itself.
			this.data=data;
		}finally{
			if(MLog.getLevel()>=MLog.start_level)MLog.d_stop("MReqTypes","setData");
		}
	}	
	public MReqType[] getData(){
		if(MLog.getLevel()>=MLog.start_level)MLog.d_start("MReqTypes","getData");
		try{
			// Returns the model's own array rather than a copy, so changes to its elements show in
			// the table.
			return data;
		}finally{
			if(MLog.getLevel()>=MLog.start_level)MLog.d_stop("MReqTypes","getData");
		}
	}			
	public MReqType getReqType(int index){ 
		if(MLog.getLevel()>=MLog.start_level)MLog.d_start("MReqTypes","getReqType");
		try{
			return data[index];
		}finally{
			if(MLog.getLevel()>=MLog.start_level)MLog.d_stop("MReqTypes","getReqType");
		}
	}
	/*
	 *  Абстрактные методы. 
	 */
	
	public abstract void load();
	public abstract void save();
	
}
