/*
 * Shows the editable table of strings with a toolbar and a menu. Their actions add a row, reload
 * the table (optionally filtered by the language picked in the toolbar), or open a property-file
 * creator window. The constructor builds the actions first because the toolbar and menu wrap them.
 * It builds the language boxes before the table, which uses the second box as its language-column
 * editor. The model comes from MStringsTableModelX and is loaded once at construction. close
 * removes only the menu this panel added to the bar it was given.
 */
package m.strings;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableRowSorter;

import m.exceptions.M_LANG_IS_NULL;
import m.lang.MLangData;
import m.lang.MLangX;
import m.log.MLog;
import m.message.MMessageX;
import m.utils.MList;

public class MStringsPanel extends JPanel {

	private JTable table = null;
	private MStringsTableModel model = null;
	private JScrollPane spTable = null;
	private JToolBar toolBar = null;
	private JButton bAddString = null;
	private JButton bLoad = null;
	/**
	 * Toolbar filter: index 0 is the "all" entry and every later item is an MLangData. addString
	 * and load rely on this layout.
	 */
	private JComboBox cbLang = null;
	/**
	 * Holds only language codes and serves as the cell editor for the table's language column.
	 */
	private JComboBox cbLangTab = null;

	private Action aAddString = null;
	private Action aLoad = null;
	private Action showPropetyCreatorAction = null;

	private JMenuBar menuBar = null;
	private JMenu menu = null;

	/**
	 * _menuBar may be null; in that case no menu is built and close does nothing.
	 */
	public MStringsPanel(JMenuBar _menuBar) {
		if(MLog.getLevel() >= MLog.start_level)
			MLog.d_start("MStringsPanel", "MStringsPanel");
		try {
			menuBar = _menuBar;
			// Actions must exist before createToolBar and createMenu, which wrap them in buttons
			// and menu items.
			createActions();
			createToolBar();
			// Depends on createToolBar having filled cbLangTab, which becomes the language editor.
			createTable();
			createMenu();
			placeElements();
		} finally {
			if(MLog.getLevel() >= MLog.start_level)
				MLog.d_stop("MStringsPanel", "MStringsPanel");
		}
	}

	public void close() {
		if(MLog.getLevel() >= MLog.start_level)
			MLog.d_start("MStringsPanel", "close");
		try {
			if(menuBar != null && menu != null) {
				// Other menus on the shared bar stay in place.
				menuBar.remove(menu);
			}
		} finally {
			if(MLog.getLevel() >= MLog.start_level)
				MLog.d_stop("MStringsPanel", "close");
		}
	}

	private void createToolBar() {
		createLangBox();

		bAddString = new JButton(aAddString);

		bLoad = new JButton(aLoad);

		toolBar = new JToolBar();
		toolBar.add(bAddString);
		toolBar.add(bLoad);
		toolBar.addSeparator();
		toolBar.add(new JLabel("Language"));
		toolBar.add(cbLang);
	}

	/**
	 * If the language list cannot be obtained, the error is shown and both boxes keep what was
	 * added so far, so cbLang may hold only the "all" entry.
	 */
	private void createLangBox() {
		if(MLog.getLevel() >= MLog.start_level)
			MLog.d_start("MStringsPanel", "createLangBox");
		try {
			cbLang = new JComboBox();
			cbLangTab = new JComboBox();

			cbLang.addItem("Все");

			MList langList = MLangX.getLangList();
			// MList iteration: First starts the walk, Next advances it, and a null return ends the
			// loop.
			for(MLangData ld = (MLangData)langList.First();
					ld != null; ld = (MLangData)langList.Next()) {
				cbLang.addItem(ld);
				cbLangTab.addItem(ld.getCode());
			}

		} catch (M_LANG_IS_NULL e) {
			MLog.d_error("MStringsPanel", "createLangBox", e);
			MMessageX.showError(e);
		} finally {
			if(MLog.getLevel() >= MLog.start_level)
				MLog.d_stop("MStringsPanel", "createLangBox");
		}
	}

	private void createTable() {
		model = MStringsTableModelX.getModel();
		// Sorting happens in the view only, so once the user sorts, model and view row indices
		// differ; addString converts between them.
		TableRowSorter trs = new TableRowSorter(model);
		model.load();
		table = new JTable(model);
		table.setFont(table.getFont().deriveFont(14F));
		table.setRowSorter(trs);
		table.setAutoscrolls(true);
		// Column 1 is language and column 4 is user in the model's column order; both hold short
		// values.
		table.getColumnModel().getColumn(1).setMaxWidth( 50 );
		table.getColumnModel().getColumn(4).setMaxWidth( 70 );
		table.setCellSelectionEnabled(true);
		// Editing a language cell offers only codes from the known language list.
		TableCellEditor tce = new DefaultCellEditor(cbLangTab);
		TableColumnModel tcm = table.getColumnModel();
		TableColumn tc = tcm.getColumn(1);
		tc.setCellEditor(tce);
	}

	private void createMenu() {
		if(MLog.getLevel() >= MLog.start_level)
			MLog.d_start("MStringsPanel", "createMenu");
		try {
			if(menuBar != null) {
				this.menu = new JMenu(MStringsX
						.getString("MStringsPanel.menu.Strings"));
				this.menu.add(aAddString);
				this.menu.add(aLoad);
				this.menu.addSeparator();
				this.menu.add(showPropetyCreatorAction);
				menuBar.add(this.menu);
			}
		} finally {
			if(MLog.getLevel() >= MLog.start_level)
				MLog.d_stop("MStringsPanel", "createMenu");
		}
	}

	private void placeElements() {
		setLayout(new BorderLayout());
		add(toolBar, BorderLayout.NORTH);
		spTable = new JScrollPane(table);
		add(spTable, BorderLayout.CENTER);
	}

	private void createActions() {
		if(MLog.getLevel() >= MLog.start_level)
			MLog.d_start("MStringsPanel", "createActions");
		try {
			aAddString = new AddAction();
			aLoad = new LoadAction();
			showPropetyCreatorAction = new ShowPropertyCreatorAction();
		} finally {
			if(MLog.getLevel() >= MLog.start_level)
				MLog.d_stop("MStringsPanel", "createActions");
		}
	}

	private void addString() {
		if(MLog.getLevel() >= MLog.start_level)
			MLog.d_start("MStringsPanel", "addString");
		try {
			String sLang = null;
			// Index 0 is "all"; sLang then stays null and the model falls back to the current
			// locale's language.
			if(cbLang.getSelectedIndex() != 0) {
				MLangData ld = (MLangData)cbLang.getSelectedItem();
				sLang = ld.getCode();
			}
			model.add(sLang);
			// The new row is appended at the end of the model. With 10 rows its model index is 10,
			// which is then mapped to wherever the sorter shows it.
			int i = model.getRowCount()-1;
			i = table.convertRowIndexToView(i);
			table.getSelectionModel().setSelectionInterval(i, i);
			table.scrollRectToVisible(table.getCellRect(i, 0, false));
			// Opens the name cell right away; a new row's name and language stay editable while
			// its F value is null.
			table.editCellAt(i, 0);
			table.requestFocus();
		} finally {
			if(MLog.getLevel() >= MLog.start_level)
				MLog.d_stop("MStringsPanel", "addString");
		}
	}

	private void load() {
		if(MLog.getLevel() >= MLog.start_level)
			MLog.d_start("MStringsPanel", "load");
		try {
			// "all" reloads every string; any other choice reloads only the strings for that
			// language code.
			if(cbLang.getSelectedIndex() == 0)
				model.load();
			else {
				MLangData ld = (MLangData)cbLang.getSelectedItem();
				model.load(ld.getCode());
			}
		} finally {
			if(MLog.getLevel() >= MLog.start_level)
				MLog.d_stop("MStringsPanel", "load");
		}
	}

	private class AddAction extends AbstractAction {

		public AddAction() {
			putValue(Action.NAME, "Add");
			// The icon is read from a path relative to the working directory and set only if the
			// image has a positive height, so a missing file leaves a text-only button.
			ImageIcon ii = new ImageIcon("Add.gif");
			if(ii != null && ii.getIconHeight() > 0)
				putValue(Action.SMALL_ICON, ii);
			putValue(Action.SHORT_DESCRIPTION, "Добавить строку");
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			if(MLog.getLevel() >= MLog.start_level)
				MLog.d_start("AddAction", "actionPerformed");
			try {
				addString();
			} finally {
				if(MLog.getLevel() >= MLog.start_level)
					MLog.d_stop("AddAction", "actionPerformed");
			}
		}
	}

	private class LoadAction extends AbstractAction {

		public LoadAction() {
			putValue(Action.NAME, "Load");
			ImageIcon ii = new ImageIcon("Load.gif");
			if(ii != null && ii.getIconHeight() > 0)
				putValue(Action.SMALL_ICON, ii);
			putValue(Action.SHORT_DESCRIPTION, "Загрузить данные");
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			if(MLog.getLevel() >= MLog.start_level)
				MLog.d_start("LoadAction", "actionPerformed");
			try {
				load();
			} finally {
				if(MLog.getLevel() >= MLog.start_level)
					MLog.d_stop("LoadAction", "actionPerformed");
			}
		}
	}

	private class ShowPropertyCreatorAction extends AbstractAction {
		private static final long serialVersionUID = 5684420216614626064L;

		public ShowPropertyCreatorAction() {
			if(MLog.getLevel() >= MLog.start_level)
				MLog.d_start("ShowPropertyCreatorAction",
						"ShowPropertyCreatorAction");
			try {
				// Name and description come from the string resources, so MStringsX must be ready
				// before the panel is built.
				putValue(Action.NAME, MStringsX
						.getString("ShowPropertyCreatorAction.Name"));
				ImageIcon ii = new ImageIcon("ShowPropertyCreator.gif");
				if(ii != null && ii.getIconHeight() > 0)
					putValue(Action.SMALL_ICON, ii);
				putValue(
						Action.SHORT_DESCRIPTION,
						MStringsX
								.getString("ShowPropertyCreatorAction.Dsc"));
			} finally {
				if(MLog.getLevel() >= MLog.start_level)
					MLog.d_stop("ShowPropertyCreatorAction",
							"ShowPropertyCreatorAction");
			}
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			if(MLog.getLevel() >= MLog.start_level)
				MLog.d_start("ShowPropertyCreatorAction", "actionPerformed");
			try {
				// Each invocation opens a new, separate creator window.
				MPropertyFileCreatorFrame pcf = new MPropertyFileCreatorFrame();
				pcf.setVisible(true);
			} finally {
				if(MLog.getLevel() >= MLog.start_level)
					MLog.d_stop("ShowPropertyCreatorAction",
							"actionPerformed");
			}
		}
	}
}
