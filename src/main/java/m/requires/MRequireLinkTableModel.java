/*
 * Supplies an array of MRequireLink objects to a Swing table, with one row per link showing the
 * link's name. The array is filled once from an MList in the constructor and afterwards only
 * shrinks through deleteRow, which also notifies listeners; dataChanged lets callers force a full
 * table refresh.
 */
package m.requires;

import javax.swing.table.AbstractTableModel;

import m.log.MLog;
import m.utils.MList;

public class MRequireLinkTableModel extends AbstractTableModel {

	private static final long serialVersionUID = 6593694678303984859L;

	private MRequireLink[] data = null;

	public MRequireLinkTableModel() {
		MLog.d_start("MRequireLinkTableModel", "MRequireLinkTableModel"); //$NON-NLS-1$
		try {
			data = new MRequireLink[0];
		} finally {
			MLog.d_stop("MRequireLinkTableModel", "MRequireLinkTableModel"); //$NON-NLS-1$
		}
	}

	/**
	 * Copies the list by walking First and Next until null; the array is sized from Count, so the
	 * walk must return exactly Count links.
	 */
	public MRequireLinkTableModel(MList links) {
		MLog.d_start("MRequireLinkTableModel", "MRequireLinkTableModel"); //$NON-NLS-1$
		try {
			data = new MRequireLink[links.Count()];
			MRequireLink l = (MRequireLink) links.First();
			int i = 0;
			while (l != null) {
				data[i] = l;
				i++;
				l = (MRequireLink) links.Next();
			}
		} finally {
			MLog.d_stop("MRequireLinkTableModel", "MRequireLinkTableModel"); //$NON-NLS-1$
		}
	}

	public int getColumnCount() {
		MLog.d_start("MRequireLinkTableModel", "getColumnCount"); //$NON-NLS-1$
		MLog.d_stop("MRequireLinkTableModel", "getColumnCount"); //$NON-NLS-1$
		return 1;
	}

	public int getRowCount() {
		MLog.d_start("MRequireLinkTableModel", "getRowCount"); //$NON-NLS-1$
		try{
			return data.length;
		}finally{
			MLog.d_stop("MRequireLinkTableModel", "getRowCount"); //$NON-NLS-1$
		}
	}

	/**
	 * Reads straight from the array with no bounds check, so row must be below getRowCount.
	 */
	public Object getValueAt(int row, int col) {
		MLog.d_start("MRequireLinkTableModel", "getValueAt"); //$NON-NLS-1$
		try{
			MRequireLink rl = data[row];
			switch (col) {
			case 0:
				return rl.getName();
			case 1:
				return rl.getN();
			default:
				return null;
			}
		}finally{
			MLog.d_stop("MRequireLinkTableModel", "getValueAt"); //$NON-NLS-1$
		}
	}

	public String getColumnName(int column) {
		MLog.d_start("MRequireLinkTableModel", "getColumnName"); //$NON-NLS-1$
		try{
			switch (column) {
			case 0:
				return "Ссылается на"; //$NON-NLS-1$
			case 1:
				return "n"; //$NON-NLS-1$
			default:
				return "-"; //$NON-NLS-1$
			}
		}finally{
			MLog.d_stop("MRequireLinkTableModel", "getColumnName"); //$NON-NLS-1$
		}
	}

	public MRequireLink getRequireLink(int row) {
		MLog.d_start("MRequireLinkTableModel", "getRequireLink"); //$NON-NLS-1$
		try{
			return data[row];
		}finally{
			MLog.d_stop("MRequireLinkTableModel", "getRequireLink"); //$NON-NLS-1$
		}
	}

	public void dataChanged() {
		MLog.d_start("MRequireLinkTableModel", "dataChanged"); //$NON-NLS-1$
		try{
			fireTableDataChanged();
		}finally{
			MLog.d_stop("MRequireLinkTableModel", "dataChanged"); //$NON-NLS-1$
		}
	}
	
	public void deleteRow(int row){
		if (MLog.getLevel() >= MLog.start_level) MLog.d_start("MRequireLinkTableModel", "deleteRow"); //$NON-NLS-1$ //$NON-NLS-2$
		try{
			// Builds an array one element shorter and copies every element except the one at row,
			// shifting later ones down; for 3 links and row 1, data[0] stays at index 0 and
			// data[2] moves to index 1.
			MRequireLink[] dataX = new MRequireLink[data.length-1];
			for (int i=0; i<data.length; i++){
				if(i < row) dataX[i] = data[i];
				if(i > row) dataX[i-1] = data[i];
			}
			data = dataX;
			// Only the one removed row is announced, which is enough for a JTable to drop it
			// without rebuilding.
			fireTableRowsDeleted(row, row);
		}finally{
			if (MLog.getLevel() >= MLog.start_level) MLog.d_stop("MRequireLinkTableModel", "deleteRow"); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

}
