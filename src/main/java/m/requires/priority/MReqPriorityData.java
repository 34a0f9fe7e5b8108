/*
 * Keeps a list of MReqPriority records as a Swing table model with four columns: code, name, icon
 * file name and icon. Rows are added or removed by copying into a new array one element longer or
 * shorter. Each change fires the matching table event so that views redraw. Rows taken out by
 * remove are kept in removed. Subclasses fill or write data through load and save. Edits made
 * through setValueAt refuse a code that another row already uses.
 */
package m.requires.priority;

import javax.swing.ImageIcon;
import javax.swing.table.AbstractTableModel;

import m.log.MLog;
import m.message.MMessageX;
import m.strings.MStringsX;
import m.utils.MList;

public abstract class  MReqPriorityData extends AbstractTableModel {
    /**
     * Replaced by a new array on every add or remove, never resized in place; it starts empty
     * rather than null so getRowCount works before anything is loaded.
     */
    protected MReqPriority[] data = null;
    /**
     * Gets each row passed to remove, in removal order; nothing in this class clears it.
     */
    protected MList removed = null;

    abstract void load();
    abstract void save();

    public MReqPriorityData() {
	super();
        data = new MReqPriority[0];
        removed = new MList();
    }

    /**
     * Appends the given record as the last row; with 3 rows the new array has 4, and listeners are
     * told that row 3 was inserted. The record is stored as given, without any code duplicate
     * check.
     */
    public void addPriority(MReqPriority priority) {
	if (MLog.getLevel() >= MLog.start_level) {
	    MLog.d_start("MReqPriorityData", "addPriority");
	}
	try {
	    int idl = data.length;
	    MReqPriority[] rts = new MReqPriority[idl+1];
	    for (int i = 0; i < idl; i++) {
		rts[i] = data[i];
	    }
	    rts[idl] = priority;
	    data = rts;
	    fireTableRowsInserted(idl, idl);
	} finally {
	    if (MLog.getLevel() >= MLog.start_level) {
		MLog.d_stop("MReqPriorityData", "addPriority");
	    }
	}
    }
    
    /**
     * Same copy-and-append as addPriority, but the new row is a fresh MReqPriority built with its
     * no-argument constructor.
     */
    public void add() {
	if (MLog.getLevel() >= MLog.start_level) {
	    MLog.d_start("MReqPriorityData", "add");
	}
	try {
	    int idl = data.length;
	    MReqPriority[] rts = new MReqPriority[idl+1];
	    for (int i = 0; i < idl; i++) {
		rts[i] = data[i];
	    }
	    rts[idl] = new MReqPriority();
	    data = rts;
	    fireTableRowsInserted(idl, idl);
	} finally {
	    if (MLog.getLevel() >= MLog.start_level) {
		MLog.d_stop("MReqPriorityData", "add");
	    }
	}
    }
    
    /**
     * Row must be in 0..length-1, or data[row] throws before anything changes; later rows shift
     * down one, so removing row 1 from [A,B,C] gives [A,C].
     */
    public void remove(int row) {
        if (MLog.getLevel() >= MLog.start_level) {
            MLog.d_start("MReqStatusData", "remove");
        }
        try {
            removed.Add(data[row]);
            
	    int idl = data.length;
            MReqPriority[] rt = new MReqPriority[idl-1];
            for (int i = 0; i < (idl-1); i++) {
        	if (i < row) {
        	    rt[i] = data[i];
        	}
        	else {
        	    rt[i] = data[i+1];
        	}
            }
            data = rt;
            fireTableRowsDeleted(row, row);
        }
        finally {
            if (MLog.getLevel() >= MLog.start_level) {
                MLog.d_stop("MReqStatusData", "remove");
            }
        
        }
    }
    /**
     * Column 3 holds the icon, which isCellEditable keeps read-only.
     */
    public int getColumnCount() {
        return 4;
    }

    public int getRowCount() {
        return data.length;
    }

    /**
     * Any column above 3 yields null.
     */
    public Object getValueAt(int row, int column) {
	MReqPriority priority = data[row];
	switch (column) {
	case 0:
	    return priority.getCode();
	case 1:
	    return priority.getName();
	case 2:
	    return priority.getIconFileName();
	case 3:
	    return priority.getIcon();
	default:
	    return null;
	}
    }
    
    /**
     * Column 0 expects an Integer, since it is unboxed by cast; column 3 and unknown columns are
     * ignored, so the icon cannot be set here.
     */
    public void setValueAt(Object value, int row, int column) {
        MReqPriority priority = data[row];
	switch (column) {
	case 0:
	    int i = (Integer) value;
	    // With codes [1,2], setting row 1 to 1 is refused with an error and the old code stays,
	    // while setting row 1 to 2 passes because a row's own code is skipped.
	    if (checkCodeExists(i, row)) {
		MMessageX.showError(
			MStringsX.getString("MReqPriorityData.codeDuplication.error", new Object[]{value}));
	    } else {
		priority.setCode(i);
	    }
	    break;
	case 1:
	    priority.setName((String)value);
	    break;
	case 2:
	    priority.setIconFileName((String) value);
	    break;
	}	
    }

    /**
     * Linear scan over every row except the given one; pass -1 to test against all rows.
     */
    private boolean checkCodeExists(int code, int row) {
	for (int i = 0; i < data.length; i++) {
	    if (i != row && data[i].getCode() == code) {
		return true;
	    }
	}
	return false;
    }
    
    public boolean isCellEditable(int rowIndex, int columnIndex) {
	if (columnIndex < 3) {
	    return true;
	} else {
	    return false;
	}
    }

    public String getColumnName(int column) {
	switch (column) {
	case 0:
	    return MStringsX.getString("MReqStatusData.column.code");
	case 1:
	    return MStringsX.getString("MReqStatusData.column.name");
	case 2:
	    return MStringsX.getString(
		    "MReqStatusData.column.IconFileName");
	case 3:
	    return MStringsX.getString("MReqStatusData.column.Icon");
	}	
	return null;
    }

    /**
     * Column types come from sample objects: Integer for the code, String for name and file name,
     * ImageIcon for the icon, and String for any other column.
     */
    public Class getColumnClass(int columnIndex) {
	String s = "s";
	Class cs = s.getClass();
	Integer i = new Integer(10);
	Class ci = i.getClass();
	ImageIcon ii = new ImageIcon("Add.gif");
	Class cim = ii.getClass();
	
	switch (columnIndex) {
	case 0:
	    return ci;
	case 1:
	    return cs;
	case 2:
	    return cs;
	case 3:
	    return cim;
	}
	return cs;
    }
    
    public MReqPriority getPriority(int row) {
	return data[row];
    }
    
    /**
     * Returns the first row in order whose code matches, or null when none does.
     */
    public MReqPriority getPriorityByCode(int code) {
	if (MLog.getLevel() >= MLog.start_level) {
	    MLog.d_start("MReqPriorityData", "getPriorityByCode");
	}
	try {
	    for (int i = 0; i < data.length; i++) {
		if (data[i].getCode() == code) {
		    return data[i];
		}
	    }
	    return null;
	}
	finally {
	    if (MLog.getLevel() >= MLog.start_level) {
		MLog.d_stop("MReqPriorityData", "getPriorityByCode");
	    }
	}
    }

    /**
     * Hands out the same array object the model holds, not a copy.
     */
    public MReqPriority[] getData() {
        return data;
    }

    /**
     * Swaps the array without firing any table event, so views are not told of the change.
     */
    public void setData(MReqPriority[] data) {
        this.data = data;
    }
    
    /**
     * Lets a caller that edited a record obtained from getPriority notify views of that one row.
     */
    public void rowChanged(int row) {
	fireTableRowsUpdated(row, row);
    }

}
