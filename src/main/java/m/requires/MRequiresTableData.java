/*
 * Supplies a Swing table model over an array of RequireRow records whose columns are chosen at run
 * time through reflection. The constructor builds ten TableField descriptors, each pairing a
 * public RequireRow field with a header caption and a lookup name, and then shows name, dsc and n.
 * Visible descriptors are kept at the front of the fields array, in positions 0 to
 * visibleColumnCount-1. A table column index is therefore simply an index into that prefix for
 * getValueAt and getColumnName. Rows stay empty until a subclass's load fills data.
 */
package m.requires;

import java.lang.reflect.Field;

import javax.swing.table.AbstractTableModel;

import m.log.MLog;
import m.strings.MStringsX;

public abstract class MRequiresTableData extends AbstractTableModel {
    /**
     * Fills data. Neither this class nor its constructor calls it, so getRowCount reports zero
     * until a caller runs it.
     */
    abstract void load();

    /**
     * Stays null until load runs; getRowCount treats null as zero rows, so the table never asks
     * getValueAt for a row.
     */
    protected RequireRow[] data = null;
    /**
     * Length of the visible prefix of fields, and also the column count reported to the table.
     */
    protected int visibleColumnCount = 0;
    /**
     * Ordered so that visible descriptors come first; setColumnVisible and setColumnInvisible
     * reorder it in place.
     */
    protected TableField[] fields = null;
    public MRequiresTableData(){
        MLog.d_start("MRequiresTableData","MRequiresTableData");
        try{
            RequireRow rr = new RequireRow();
            // An instance is built only to get its Class. getField finds public fields only, so
            // each RequireRow member looked up here has to stay public.
            Class cl = rr.getClass();
            // Every slot must be filled, because the search loops in setColumnVisible and
            // setColumnInvisible call getName on each entry up to fields.length.
            fields = new TableField[10];
            fields[0] = new TableField(cl.getField("name"),MStringsX.getString("MRequiresTableData.Col.Name"),"name");
            fields[1] = new TableField(cl.getField("dsc"),  MStringsX.getString("MRequiresTableData.Col.Dsc"),"dsc");
            fields[2] = new TableField(cl.getField("type"),  MStringsX.getString("MRequiresTableData.Col.Type"),"type");
            fields[3] = new TableField(cl.getField("priority"),  MStringsX.getString("MRequiresTableData.Col.Priority"),"priority");
            fields[4] = new TableField(cl.getField("readyDate"),  MStringsX.getString("MRequiresTableData.Col.readyDate"),"readyDate");
            fields[5] = new TableField(cl.getField("parent"),  MStringsX.getString("MRequiresTableData.Col.Parent"),"parent");
            fields[6] = new TableField(cl.getField("user"),  MStringsX.getString("MRequiresTableData.Col.Author"),"user");
            // The last three columns use literal headers instead of localized strings.
            fields[7] = new TableField(cl.getField("n"),  "N","n");
            fields[8] = new TableField(cl.getField("f"),  "F","f");
            fields[9] = new TableField(cl.getField("t"),  "T","t");
            // Worked order: "name" at 0 and "dsc" at 1 each swap with themselves, and "n" at 7
            // swaps with "type" at 2. That leaves the visible columns name, dsc, n and
            // visibleColumnCount at 3.
            setColumnVisible("name");
            setColumnVisible("dsc");
            setColumnVisible("n");
        }catch(SecurityException e) {
            // On a missing field the trace is printed and construction goes on, leaving later
            // slots of fields null and no columns visible.
            e.printStackTrace();
        }catch(NoSuchFieldException e) {
            e.printStackTrace();
        }finally{
            MLog.d_stop("MRequiresTableData","MRequiresTableData");
        }
    }
    
    /**
     * Moves the named descriptor to the end of the visible prefix by swapping it with the entry at
     * index visibleColumnCount, then grows the prefix by one. The name must match one of the
     * descriptors and should not already be visible, since the swap and the increment happen
     * unconditionally.
     */
    public void setColumnVisible(String fieldName) { 
        MLog.d_start("MRequiresTableData","setColumnVisible");
        try{
            TableField tf = null;
            // Ищем заданное поле начиная с первого
            // Ячейки с 0 по visibleColumnCount-1 содержат видимые поля
            int i = 0;
            for(i=0;i<fields.length;i++) {
                tf = fields[i];
                if(tf.getName().equals(fieldName)) break;
            }
            // A swap is used instead of a shift: the entry from the first invisible slot goes
            // where the found one was, which lies outside the prefix as long as the found one was
            // invisible.
            TableField tft = fields[visibleColumnCount];
            fields[visibleColumnCount] = tf;
            fields[i] = tft;
            tf.setVisible(true);
            visibleColumnCount ++;
        }finally{
            MLog.d_stop("MRequiresTableData","setColumnVisible");
        }
    }
    
    /**
     * Removes the named descriptor by shifting every later entry left one slot and placing it
     * last, so any visible entries after it slide down and the prefix stays contiguous. Example
     * after construction: hiding "dsc" (i=1) moves "n" from 2 to 1, puts "dsc" at 9 and drops
     * visibleColumnCount from 3 to 2, so the table shows name and n.
     */
    public void setColumnInvisible(String fieldName){
        MLog.d_start("MRequiresTableData","setColumnInvisible");
        try{
        TableField tf = null;
        // Ищем заданное поле начиная с первого
        // Ячейки с 0 по visibleColumnCount-1 содержат видимые поля
        int i = 0;
        for(i=0;i<fields.length;i++) {
            tf = fields[i];
            if(tf.getName().equals(fieldName)) break;
        }
        
        for(int ii=i+1;ii<fields.length;ii++) {
            fields[ii-1] = fields[ii];
        }
        fields[fields.length-1] = tf;
        tf.setVisible(false);
        // Only a descriptor found inside the prefix shrinks it. Hiding one that was already
        // invisible shifts entries past the prefix only, so the count and the visible order stay
        // unchanged.
        if(i < visibleColumnCount) visibleColumnCount --;
        }finally{
            MLog.d_stop("MRequiresTableData","setColumnInvisible");
        }
    }
    
    /**
     * Pairs a reflected RequireRow field with its header caption and the name used as the lookup
     * key. The isVisible flag is set alongside the prefix moves, but column mapping relies only on
     * position in fields.
     */
    protected class TableField{
        private Field field = null;
        private boolean isVisible = false;

        public TableField(){
            field = null;
            isVisible = false;
        }

        private String caption = null;
        private String name = null;
        public TableField(Field field,String caption,String name) {
            MLog.d_start("TableField","TableField");
            try{
                this.field = field;
                this.isVisible = false;
                this.caption = caption;
                this.name = name;
            }finally{
                MLog.d_stop("TableField","TableField");
            }
        }

        public Field getField() {
            MLog.d_start("TableField","getField");
            try{
                return field;
            }finally{
                MLog.d_stop("TableField","getField");
            }
        }

        public void setField(Field field) {
            MLog.d_start("TableField","setField");
            try{
                this.field = field;
            }finally{
                MLog.d_stop("TableField","setField");
            }
        }

        public boolean isVisible() {
            MLog.d_start("TableField","isVisible");
            try{
                return isVisible;
            }finally{
                MLog.d_stop("TableField","isVisible");
            }
        }

        public void setVisible(boolean isVisible) {
            MLog.d_start("TableField","setVisible");
            try{
                this.isVisible = isVisible;
            }finally{
                MLog.d_stop("TableField","setVisible");
            }
        }

        public String getCaption() {
            MLog.d_start("TableField","getCaption");
            try{
                return caption;
            }finally{
                MLog.d_stop("TableField","getCaption");
            }
        }

        public void setCaption(String caption) {
            MLog.d_start("TableField","setCaption");
            try{
                this.caption = caption;
            }finally{
                MLog.d_stop("TableField","setCaption");
            }
        }
        /**
         * Set only by the constructor and has no setter, so it keeps working as the key searched
         * by the visibility methods.
         */
        public String getName() {
            MLog.d_start("TableField","getName");
            try{
                return name;
            }finally{
                MLog.d_stop("TableField","getName");
            }
        }
    }
    
    /**
     * Возвращает количество столбцов
     * @return Количество видимых столбцов
     */
    public int getColumnCount() {
        MLog.d_start("MRequiresTableData","getColumnCount");
        try{
            return visibleColumnCount;
        }finally{
            MLog.d_stop("MRequiresTableData","getColumnCount");
        }
    }
    
    /**
     *Возвращает количество строк
     *@return Количество строк данных
     */
    public int getRowCount() {
        // Logs under the runtime class name, so a subclass's name appears in the trace.
        MLog.d_start(this.getClass().getName(),"getRowCount");
        try{
            int i;
            if(data != null){
                i = data.length;
            }else{
                i = 0;
            }
            MLog.d_return(this.getClass().getName(),"getRowCount",""+i);
            return i;
        }finally{
            MLog.d_stop(this.getClass().getName(),"getRowCount");
        }
    }
    
    public RequireRow getRowData(int row){
        MLog.d_start("MRequiresTableData","getRowData");
        try{
            // No range check: data must be loaded and row must be below getRowCount.
            return data[row];
        }finally{
            MLog.d_stop("MRequiresTableData","getRowData");
        }
    }
    
    /**
     * Every member is a public String, so the constructor's getField lookups find them and the
     * String cast in getValueAt holds. Members left unset come back from getValueAt as null.
     */
    protected class RequireRow{
        public String name = null;
        public String dsc = null;
        public String type = null;
        public String priority = null;
        public String readyDate = null;
        public String parent = null;
        public String user = null;
        public String n = null;
        public String f = null;
        public String t = null;
    }
    
    /**
     * Возвращает значение ячейки
     * @param r строка в наборе данных
     * @param c колонка в нашем наборе видимых полей
     * @return Возвращаемое значение поля в <strong>String</strong>
     */
    public Object getValueAt(int r, int c) {
        MLog.d_start("MRequiresTableData","getValueAt");
        try{
            // Column c indexes the visible prefix of fields, so the reflective read takes
            // whichever field currently sits at that position.
            RequireRow rr = data[r];
            TableField f = fields[c];
            String s = null;
            try {
                s = (String)f.getField().get(rr);
            } catch(IllegalArgumentException e) {
                // If the reflective read fails, the trace is printed and the cell value returned
                // is null.
                e.printStackTrace();
            } catch(IllegalAccessException e) {
                e.printStackTrace();
            }
            return s;
        }finally{
            MLog.d_stop("MRequiresTableData","getValueAt");
        }
    }
    
    /**
     * Возвращает наименование колонки
     * @param column номер колонки
     * @return Имя колонки в <strong>String</strong>
     */
    public String getColumnName(int column) {
        MLog.d_start(this.getClass().getName(),"getColumnName");
        try{
            // Uses the same prefix mapping as getValueAt, so headers follow the reordering done by
            // setColumnVisible and setColumnInvisible.
            TableField f = fields[column];
            return f.getCaption();
        }finally{
            MLog.d_stop(this.getClass().getName(),"getColumnName");
        }
    }


}
