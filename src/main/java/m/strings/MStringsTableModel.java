/*
 * Adapts an array of MString records to a five-column Swing table: name, language, text,
 * description and user. Subclasses supply loading and saving. An edit saves the record only once
 * its name, text and language are all set. add appends a blank record tagged with a language.
 */
package m.strings;

import javax.swing.table.AbstractTableModel;

import m.lang.MLangX;
import m.log.MLog;
import m.users.MUser;

public abstract class MStringsTableModel extends AbstractTableModel {

	/**
	 * Replaced, not resized, by add; it starts empty, so getRowCount is 0 before any load.
	 */
	MString[] data = null;

	public MStringsTableModel() {
		if(MLog.getLevel() >= MLog.start_level)
			MLog.d_start("MStringsTableModel", "MStringsTableModel");
		try {
			data = new MString[0];
		} finally {
			if(MLog.getLevel() >= MLog.start_level)
				MLog.d_stop("MStringsTableModel", "MStringsTableModel");
		}
	}

	@Override
	public int getColumnCount() {
		return 5;
	}

	@Override
	public int getRowCount() {
		return data.length;
	}

	@Override
	public Object getValueAt(int row, int col) {
		MString ms = data[row];
		switch(col) {
			case 0 : return ms.getNam();
			case 1 : return ms.getLang();
			case 2 : return ms.getStr();
			case 3 : return ms.getDsc();
			case 4 : {
						// Shows the display name, or the system name when that name is null or
						// blank; with no user the cell is null.
						MUser u = ms.getUser();
						if(u != null) {
							if(u.getName() != null
									&& !u.getName().trim().equals(""))
								return u.getName();
							else
								return u.getSysName(); }
					}
		}
		return null;
	}

	@Override
	public String getColumnName(int column) {
		switch(column) {
			case 0 : return "Name";
			case 1 : return "Language";
			case 2 : return "Text";
			case 3 : return "Description";
			case 4 : return "User";
		}
		return null;
	}

	@Override
	public boolean isCellEditable(int r, int c) {
		if(c == 2 || c == 3)	// Text, Description
			return true;
		if(c == 4) // User
			return false;

		if(c == 0 || c == 1) // Name, Language
		{
			MString s = data[r];
			// Name and language stay editable only while the record's F value is null.
			if(s.getF() == null)
				return true;
			else
				return false;
		}

		return false;
	}

	@Override
	public void setValueAt(Object obj, int row, int col) {
		MString ms = data[row];
		// Column 4 has no case, which matches it being read-only.
		String s = obj.toString();
		switch(col) {
			case 0 : ms.setNam(s); break;
			case 1 : ms.setLang(s); break;
			case 2 : ms.setStr(s); break;
			case 3 : ms.setDsc(s); break;
		}
		// Partial rows stay in memory without saving until all three required fields are set.
		if(ms.getNam() != null
				&& ms.getStr() != null
				&& ms.getLang() != null) {
			save(ms);
		}
	}

	abstract public void load();
	abstract public void load(String lang);
	abstract public void save();
	abstract public void save(MString ms);

	public void add(String lang) {
		MLog.d_start(this.getClass().getName(), "add");
		try {
			int idl = data.length;
			MString[] rts = new MString[idl+1];
			for(int i = 0; (i < idl); i++) {
				rts[i] = data[i];
			}
			rts[idl] = new MString();
			String l = lang;
			// A null or empty language falls back to the current language's locale code, such as
			// "en".
			if(l == null || l.equals("")) {
				l = MLangX.getLang().getLocale().getLanguage();
			}
			rts[idl].setLang(l);
			data = rts;
			// Whole-table change notification, so the view re-reads every row, including the new
			// last one.
			fireTableDataChanged();
		} finally {
			MLog.d_stop(this.getClass().getName(), "add");
		}
	}
}
