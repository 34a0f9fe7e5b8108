/*
 * Edits a project's own list of requirement types. Load fills the table from the shared list's
 * array. Save numbers the new types, passes the array to MReqTypeListX.createListO and asks the
 * owning frame to refresh its type combo box.
 */
package m.req_types;

import m.log.MLog;
import m.requires.MReqiuresFrame;

/**
 * MReqTypesInO - класс для своего собственного списка типов в проекте требований (XML-файл). 
 */

public class MReqTypesInO extends MReqTypes {

	/*
	 * Поля
	 */		
	private MReqiuresFrame mainFrame = null;	// Фрейм-владелец
	
	public MReqTypesInO(MReqiuresFrame mainFrame) {
		if(MLog.getLevel()>=MLog.start_level)MLog.d_start("MReqTypesInO","MReqTypesInO");
		try{
			this.mainFrame = mainFrame;			
		}finally{
			if(MLog.getLevel()>=MLog.start_level)MLog.d_stop("MReqTypesInO","MReqTypesInO");
		}
	}
	/*
	 * Основные методы.
	 */
	@Override
	public void load() {
		if(MLog.getLevel()>=MLog.start_level)MLog.d_start("MReqTypesInO","load");
		try{
			// Replaces the array with the one the shared list returns and refreshes the table; the
			// removed list is left as it was.
			data = MReqTypeListX.getReqTypeList().getData();
			fireTableDataChanged();
		}finally{
			if(MLog.getLevel()>=MLog.start_level)MLog.d_stop("MReqTypesInO","load");
		}
	}
	@Override
	public void save() {
		if(MLog.getLevel()>=MLog.start_level)MLog.d_start("MReqTypesInO","save");
		try{
			// новым типам - номера после максимального, как в MReqTypesO.save
			int iMaxN=-1;
			for (int i=0;i<data.length;i++) if (data[i].getN()>iMaxN) iMaxN=data[i].getN();
			// Numbers are given in row order: with 0, 3, -99, -99 the new rows get 4 and 5, and if
			// every row is new they start at 0.
			for (int i=0;i<data.length;i++) if (data[i].getN()<0) data[i].setN(++iMaxN);
			fireTableDataChanged();
			MReqTypeListX.createListO(data);
			mainFrame.fillTypeComboBox();
		}finally{
			if(MLog.getLevel()>=MLog.start_level)MLog.d_stop("MReqTypesInO","save");
		}
	}
	
}
