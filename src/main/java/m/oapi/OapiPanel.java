/*
 * Builds the main form as one column of a GridBagLayout, from the top: a schema list, check boxes
 * for object kinds with a text field under most of them, a documentation path chooser, a row of
 * three buttons and a results area. The JFrame passed in is stored only to serve as the parent of
 * the file dialog. The constructor creates every component, so setCaptions, which replaces their
 * texts with strings looked up in MLang, may be called only after construction. The close button
 * ends the program, and the path button writes the chosen file into the path field.
 */
package m.oapi;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import m.utils.GBC;
import m.utils.MDebug;
import m.utils.MFileFilter;
import m.utils.MLang;

public class OapiPanel extends JPanel {

	/**
	 * The layout must be set before drawItems runs, because every component is added with
	 * GridBagConstraints.
	 */
	public OapiPanel(JFrame value) {
		super();
		MDebug.d_start("OapiPanel", "OapiPanel");
		try {
			frame = value;
			this.setLayout(new GridBagLayout());
			drawItems();
		}
		finally {
			MDebug.d_stop("OapiPanel", "OapiPanel");
		}
	}

	private JLabel laSchemas = null;
	private JList liSchemas = null;
	private JCheckBox cbTables = null;
	private JCheckBox cbIndexes = null;
	private JCheckBox cbTriggers = null;
	private JTextField tfTables = null;
	private JCheckBox cbViews = null;
	private JTextField tfViews = null;
	private JCheckBox cbTypes = null;
	private JTextField tfTypes = null;
	private JCheckBox cbProc = null;
	private JTextField tfProc = null;
	private JCheckBox cbFunc = null;
	private JTextField tfFunc = null;
	private JCheckBox cbPackages = null;
	private JTextField tfPackages = null;
	private JLabel laPath = null;
	private JTextField tfPath = null;
	private JButton bPath = null;	
	private JButton bProcess = null;
	private JButton bShow = null;
	private JButton bClose = null;
	private JTextArea taResults = null;
	
	private JFrame frame = null;

	/**
	 * Rows are numbered in order from 0 to 19 in column 0. Components with height 2 take up two
	 * rows, which is why some row numbers below are skipped.
	 */
	private void drawItems() {
		MDebug.d_start("OapiPanel", "drawItems");
		try {
			// The default anchor is set first, before any constraints in this method are created.
			GBC.setDefaultAnchor(GridBagConstraints.NORTHWEST);
			laSchemas = new JLabel("Схемы");
			add(laSchemas, GBC.createGBC(0, 0).setInsets(0, 0, 5, 0));
			String[] test = {"Один", "Два", "Три"};
			liSchemas = new JList(test);
			JScrollPane spSchemas = new JScrollPane(liSchemas);
			// The list spans rows 1 and 2, so the Tables check box starts at row 3.
			add(spSchemas, GBC.createGBC(0, 1).setFill(GridBagConstraints.HORIZONTAL).setHeight(2).setWeight(100, 0));
			cbTables = new JCheckBox("Таблицы");
			add(cbTables, GBC.createGBC(0, 3));
			JPanel p = new JPanel();
			p.setLayout(new GridBagLayout());
			cbIndexes = new JCheckBox("Индексы");
			p.add(cbIndexes, GBC.createGBC(1, 0).setInsets(0, 0, 15, 0));
			cbTriggers = new JCheckBox("Триггеры");
			p.add(cbTriggers, GBC.createGBC(1, 1).setInsets(0, 0, 15, 0));
			// The nested panel for Indexes and Triggers spans rows 4 and 5, so the Tables field
			// goes to row 6.
			add(p, GBC.createGBC(0, 4).setHeight(2));
			tfTables = new JTextField(20);
			add(tfTables, GBC.createGBC(0, 6).setWeight(100, 0).setFill(GridBagConstraints.HORIZONTAL));
			cbViews = new JCheckBox("Виды");
			add(cbViews, GBC.createGBC(0, 7));
			tfViews = new JTextField(20);
			add(tfViews, GBC.createGBC(0, 8).setWeight(100, 0).setFill(GridBagConstraints.HORIZONTAL));
			cbTypes = new JCheckBox("Типы");
			add(cbTypes, GBC.createGBC(0, 9));
			tfTypes = new JTextField(20);
			add(tfTypes, GBC.createGBC(0, 10).setWeight(100, 0).setFill(GridBagConstraints.HORIZONTAL));
			cbProc = new JCheckBox("Процедуры");
			add(cbProc, GBC.createGBC(0, 11));
			tfProc = new JTextField(20);
			add(tfProc, GBC.createGBC(0, 12).setWeight(100, 0).setFill(GridBagConstraints.HORIZONTAL));
			cbFunc = new JCheckBox("Функции");
			add(cbFunc, GBC.createGBC(0, 13));
			tfFunc = new JTextField(20);
			add(tfFunc, GBC.createGBC(0, 14).setWeight(100, 0).setFill(GridBagConstraints.HORIZONTAL));
			cbPackages = new JCheckBox("Пакеты");
			add(cbPackages, GBC.createGBC(0, 15));
			tfPackages = new JTextField(20);
			add(tfPackages, GBC.createGBC(0, 16).setWeight(100, 0).setFill(GridBagConstraints.HORIZONTAL));

			// The path label, field and chooser button share a nested grid, so the button sits to
			// the right of the field in column 1.
			JPanel pPath = new JPanel();
			pPath.setLayout(new GridBagLayout());
			laPath = new JLabel("Путь к файлу документации");
			pPath.add(laPath, GBC.createGBC(0, 0).setInsets(0, 0, 5, 0));
			tfPath = new JTextField(20);
			pPath.add(tfPath, GBC.createGBC(0, 1).setWeight(100, 0).setFill(GridBagConstraints.HORIZONTAL));
			bPath = new JButton(new PathAction());
			bPath.setSize(15, 15);
			pPath.add(bPath, GBC.createGBC(1, 1));
			// The path row gets horizontal weight only, so it widens with the window but never
			// takes extra height.
			add(pPath, GBC.createGBC(0, 17).setWeight(100, 0).setFill(GridBagConstraints.HORIZONTAL));
			
			JPanel pButtons = new JPanel();
			pButtons.setLayout(new GridBagLayout());
			bProcess = new JButton("Выполнить");
			pButtons.add(bProcess, GBC.createGBC(0, 0).setWeight(100, 0).setFill(GridBagConstraints.HORIZONTAL));
			bShow = new JButton("Показать");
			pButtons.add(bShow, GBC.createGBC(1, 0).setWeight(100, 0).setFill(GridBagConstraints.HORIZONTAL));
			bClose = new JButton(new CloseAction());
			pButtons.add(bClose, GBC.createGBC(2, 0).setWeight(100, 0).setFill(GridBagConstraints.HORIZONTAL));
			// Each of the three buttons has equal horizontal weight, so the extra width of the
			// button row is shared among them.
			add(pButtons, GBC.createGBC(0, 18).setWeight(100, 0).setFill(GridBagConstraints.HORIZONTAL));

			taResults = new JTextArea();
			JScrollPane spResults = new JScrollPane(taResults);
			// This is the only component with vertical weight, so it takes up all extra height
			// when the window is enlarged.
			add(spResults, GBC.createGBC(0, 19).setWeight(100, 100).setFill(GridBagConstraints.BOTH).setInsets(5));

		}
		finally {
			MDebug.d_stop("OapiPanel", "drawItems");
		}
	}
	
	/**
	 * Передает тексты компонентам
	 */
	public void setCaptions() {
		// входные параметры
		laPath.setText(MLang.getString("lDir"));
		// Each text comes from MLang by key, so a key that is missing there affects only its own
		// component.
		laSchemas.setText(MLang.getString("laSchema"));
		cbTables.setLabel(MLang.getString("cbTable"));
		cbProc.setLabel(MLang.getString("cbProcedure"));
		cbFunc.setLabel(MLang.getString("cbFunction"));
		cbPackages.setLabel(MLang.getString("cbPackage"));
		cbTypes.setLabel(MLang.getString("cbType"));
		// кнопки
		bProcess.setLabel(MLang.getString("btProcess"));
		bShow.setLabel(MLang.getString("btShow"));		
		bClose.setLabel(MLang.getString("btClose"));
	}
	
	/**
	 * Opens a file dialog filtered to .htm and .html, with frame as its parent. The path field
	 * changes only when the user approves a file; cancelling leaves the field as it was.
	 */
	private class PathAction extends AbstractAction {
		public PathAction() {
			super();
			this.putValue(Action.NAME, "...");
			this.putValue(Action.SHORT_DESCRIPTION, "Выбрать путь к файлу документации");
		}

		public void actionPerformed(ActionEvent arg0) {
			JFileChooser fc = new JFileChooser();
			MFileFilter ff = new MFileFilter();
			ff.addExtension(".htm");
			ff.addExtension(".html");
			ff.setDescription("HTML файлы");
			fc.setFileFilter(ff);
			int res = fc.showDialog(frame, "Выбрать");			
			if (res == JFileChooser.APPROVE_OPTION)
				tfPath.setText(fc.getSelectedFile().getPath());
		}		
	}
	
	/**
	 * Ends the whole JVM with status 0 rather than only closing this window.
	 */
	private class CloseAction extends AbstractAction {
		public CloseAction() {
			super();
			this.putValue(Action.NAME, "Закрыть");
			this.putValue(Action.SHORT_DESCRIPTION, "Закрыть программу");
		}

		public void actionPerformed(ActionEvent arg0) {			
			// Only the start is logged, because System.exit does not return and so no stop call
			// can follow it.
			MDebug.d_start("CloseAction", "actionPerformed");
			System.exit(0);
		}		
		
	}
	
}
