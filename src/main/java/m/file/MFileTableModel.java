/*
 * Swing table model that shows MFile entries in three columns (name, path, description), of which
 * only the description can be edited. Rows live in an array snapshot copied from an MList by
 * walking First and Next. dataChanged re-copies the list and notifies listeners, while addFile
 * extends only the snapshot, so a later dataChanged rebuilds the rows from the list alone.
 */
package m.file;

import javax.swing.table.AbstractTableModel;

import m.strings.MStringsX;
import m.utils.MList;

public class MFileTableModel
  extends AbstractTableModel
  {
  private static final long serialVersionUID = -429069635493376487L;
  protected MFile[] data = null;
  protected MList list = null;
  
  /**
   * Starts with no list, so rows can only come from addFile; dataChanged would rebuild an empty
   * array.
   */
  public MFileTableModel ()
    {
    super ();
    data = new MFile[0];
    }
  
  /**
   * Sizes the array from Count() and fills it in the order First and Next yield; a null list gives
   * zero rows.
   */
  private void fillData ()
    {
    if (list != null)
      {
      data = new MFile[list.Count ()];
      int i = 0;
      for (MFile f = (MFile) list.First (); 
          f != null; 
          f = (MFile) list.Next ())
        {
        data[i] = f;
        i++;
        }
      }
    else data = new MFile[0];
    }
  
  public MFileTableModel (MList i_list)
    {
    super ();
    list = i_list;
    fillData ();
    }
  
  public int getColumnCount()
    {
    return 3;
    }

  public int getRowCount()
    {
    if (data != null) return data.length;
    return 0;
    }

  public Object getValueAt(int row, int col)
    {
    if (data != null)
      {
      // Only the upper bound is checked. Rows at or past the end give null, and an unknown column
      // on a valid row gives an empty string.
      if (row < data.length)
        {
        MFile f = data[row];
        switch (col)
          {
        case 0: return f.getName ();
        case 1: return f.getPath ();
        case 2: return f.getDsc ();
          }
        return "";
        }
      return null;
      }
    
    return null;
    }
  
  public void setValueAt (Object obj, int row, int col)
    {
    if (data != null)
      {
      if (row < data.length)
        {
        MFile f = data[row];
        switch (col)
          {
          // Only column 2 is written, with the value cast to String, matching isCellEditable.
          case 2: f.setDsc ((String) obj);
          }
        }
      }
    }
  
  public boolean isCellEditable (int rowIndex, int columnIndex)
    {
    if (columnIndex == 2) return true;
    return false;
    }

  public String getColumnName(int column)
    {
    switch (column)
      {
    case 0: return MStringsX.getString("MFileTableModel.File.ColCaption");
    case 1: return MStringsX.getString("MFileTableModel.Path.ColCaption");
    case 2: return MStringsX.getString("MFileTableModel.Dsc.ColCaption");
      }
    return "";
    }

  public MFile getFile(int row) 
    {
    if (data != null)
      {
      if (row < data.length)
        {
        return data[row];
        }
      }
    return null;
    }

  public void dataChanged()
    { 
    fillData ();
    fireTableDataChanged();
    }
  
  /**
   * Copies into an array one slot longer, so 3 rows become 4 with f at index 3, then fires an
   * insert for that single row.
   */
  public void addFile (MFile f)
    {
    int idc = data.length; 
    MFile[] t = new MFile[idc + 1];
    for (int i = 0; i < idc; i++)
      t[i] = data[i];
    t[idc] = f;
    data = t;
    fireTableRowsInserted(idc, idc);
    }
  }
