/*
 * Provides a fixed five-column Swing table model over Require objects copied out of an MTreeModel.
 * updateModel sizes an array from the tree's node count and walks the tree with
 * MTreeIteratorSimple from the root until next returns null. It stores each node's object cast to
 * Require, then notifies listeners with fireTableDataChanged. getValueAt reads name, type name,
 * priority, status name and status date, returning null when type or status is absent.
 */
package m.requires;

import javax.swing.table.AbstractTableModel;

import m.exceptions.M_TREE_EMPTY;
import m.log.MLog;
import m.strings.MStringsX;
import m.utils.MTreeIterator;
import m.utils.MTreeIteratorSimple;
import m.utils.MTreeModel;
import m.utils.MTreeNode;

public class MRequiresTableModel extends AbstractTableModel {
    /**
     * Replaced as a whole by updateModel; the empty-tree path assigns an empty array instead of
     * null, so getRowCount can read its length.
     */
    private Require[] data = null;
    
    public MRequiresTableModel(MTreeModel model) {
        // Trace calls run only when the log level reaches MLog.start_level.
        if(MLog.getLevel() >= MLog.start_level)MLog.d_start("MRequiresTableModel", "MRequiresTableModel");
        try{
            updateModel(model);
        }finally{
            if(MLog.getLevel() >= MLog.start_level)MLog.d_stop("MRequiresTableModel", "MRequiresTableModel");
        }
    }
    
    public void updateModel(MTreeModel model) {
        if(MLog.getLevel() >= MLog.start_level)MLog.d_start("MRequiresTableModel", "updateModel");
        try{
            // The iterator must yield no more nodes than getNodesCount reports, since each node
            // takes the next array slot.
            int rowCount = model.getNodesCount();
            data = new Require[rowCount];
            MTreeIterator ti = new MTreeIteratorSimple(model);
            MTreeNode tn = ti.getRoot();
            int i = 0;
            while(tn != null) {
                // Every node object must be a Require, or the cast throws ClassCastException.
                Require r = (Require)tn.getObject();
                data[i] = r;
                tn = ti.next();
                i ++;
            }
            this.fireTableDataChanged();
        }catch(M_TREE_EMPTY e) {
            // An empty tree leaves zero rows, and listeners are still notified so a table drops
            // rows shown earlier.
            data = new Require[0];
            this.fireTableDataChanged();
            MLog.d_error("MRequiresTableModel","updateModel",e);
        }finally{
            if(MLog.getLevel() >= MLog.start_level)MLog.d_stop("MRequiresTableModel", "updateModel");
        }

    }

    /**
     * Fixed at five, matching cases 0 to 4 of getValueAt.
     */
    public int getColumnCount() {
        return 5;
    }

    public int getRowCount() {
        return data.length;
    }

    public Object getValueAt(int row, int column) {
        Require r = data[row];
        switch(column){
        case 0:
            return r.getName();
        case 1:
            if(r.getType() != null){
                return r.getType().getName();
            }else{
                return null;
            }
        case 2:
            return r.getPriority();
        case 3:
            if(r.getStatus() != null){
                return r.getStatus().getName();
            }else{
                return null;
            }
        case 4:
            if(r.getStatus() != null){
                return r.getStatus().getDate();
            }else{
                return null;
            }
        }
        // Column numbers outside 0 to 4 yield null.
        return null;
    }

    public String getColumnName(int column) {
        switch(column){
        case 0:
            return MStringsX.getString("MRequiresTableData.Col.Name");
        case 1:
            return MStringsX.getString("MRequiresTableData.Col.Type");
        case 2:
            return MStringsX.getString("MRequiresTableData.Col.Priority");
        case 3:
            return MStringsX.getString("MRequiresTableData.Col.Status");
        case 4:
            return MStringsX.getString("MRequiresTableData.Col.StatusDate");
        case 5:
            return MStringsX.getString("MRequiresTableData.Col.Author");
        }
        // Column numbers without a case get an empty header.
        return "";
    }
    
    public Require getRequire(int row) {
        if(MLog.getLevel() >= MLog.start_level)MLog.d_start("MRequiresTableModel", "getRequire");
        try{
            // No range check: row must be below getRowCount.
            return data[row];
        }finally{
            if(MLog.getLevel() >= MLog.start_level)MLog.d_stop("MRequiresTableModel", "getRequire");
        }
    }
}
