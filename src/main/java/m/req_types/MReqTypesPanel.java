/*
 * Builds a Swing editor for the shared list of requirement types. The editor has a toolbar of
 * actions, a table whose model is the MReqTypes object held by MReqTypesX, and a strip of three
 * icon previews with buttons to change them. The constructor builds the parts in a fixed order:
 * actions, toolbar, table, icon panel. Subclasses can override each step. Every action works on
 * the shared data field and on the table selection, converting view rows to model rows first. The
 * three icon choosers share lastFilePath, so each dialog opens in the folder where the previous
 * choice was made.
 */
package m.req_types;

import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;

import m.file.MFileUtil;
import m.log.MLog;
import m.message.MMessageX;
import m.mjfarme.MJFrame;
import m.strings.MStringsX;
import m.utils.GBC;

public class MReqTypesPanel extends JPanel
{
	private static final long	serialVersionUID	= 1L;

	/**
	 * Владелец
	 */
	protected JFrame											frame				= null;

	/**
	 * Включенные в панель компоненты
	 */
	protected JToolBar											toolBar				= null;
	/**
	 * The table and its scroll pane are created only when data is non-null; otherwise both stay
	 * null.
	 */
	protected JScrollPane										tablePane			= null;
	protected JTable											table				= null;
	protected JPanel											topPanel			= null;
	// actions
	protected Action											addAction			= null;
	protected Action											removeAction		= null;
	protected Action											saveAction			= null;
	protected Action											refreshAction		= null;
	// данные
	protected MReqTypes											data				= null;
	// Панель иконок
	protected JPanel											pIcon				= null;
	/**
	 * These labels show the open, closed and leaf icons of the type last clicked in the table or
	 * last given a new icon file.
	 */
	protected JLabel											iOpenIconFile		= null;
	protected JLabel											iClosedIconFile		= null;
	protected JLabel											iLeafIconFile		= null;

	/*
	 * Последние пути к файлам
	 */
	private File												lastFilePath		= new File(".");

	/**
	 * Конструктор
	 * 
	 * @param value
	 *            Владелец
	 */
	public MReqTypesPanel(JFrame value)
	{
		// This logs unconditionally, while the create methods check MLog.getLevel() first; d_stop
		// in the finally block closes the pair even if a step throws.
		MLog.d_start(getClass().getName(),"MReqTypesPanel");
		try
		{
			frame = value;

			// The owner may be null, so every cursor change is guarded; the default cursor is
			// restored in finally, so an exception cannot leave the wait cursor showing.
			if(frame != null)
			{
				frame.setCursor(new Cursor(Cursor.WAIT_CURSOR));
			}

			setLayout(new GridBagLayout());

			// These defaults are set before any GBC.createGBC call below, so the constraints built
			// in the create methods are made after them.
			GBC.setDefaultAnchor(GridBagConstraints.WEST);
			GBC.setDefaultInsets(5);

			// The order matters: the toolbar adds the actions, and createTable disables them when
			// there is no data, so the actions must exist before either step runs.
			createActions();
			createToolbar();
			createTable();
			createIconPanel();
		}
		finally
		{
			if(frame != null)
			{
				frame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			}
			MLog.d_stop(getClass().getName(),"MReqTypesPanel");
		}
	}

	/**
	 * Построение actions
	 */
	protected void createActions()
	{
		// Start and stop are logged only at or above MLog.start_level, and the same check guards
		// both calls so they stay paired.
		if(MLog.getLevel() >= MLog.start_level)
			MLog.d_start("MReqTypesPanel", "createActions");

		try
		{
			addAction = new AddAction();
			removeAction = new RemoveAction();
			saveAction = new SaveAction();
			refreshAction = new RefreshAction();
		}
		finally
		{
			if(MLog.getLevel() >= MLog.start_level)
				MLog.d_stop("MReqTypesPanel", "createActions");
		}
	}

	/**
	 * Построение панели инструментов
	 */
	protected void createToolbar()
	{
		if(MLog.getLevel() >= MLog.start_level)
			MLog.d_start("MReqTypesPanel", "createToolbar");

		try
		{
			toolBar = new JToolBar();
			// Refresh and save form the first group and add and remove the second, split by the
			// separator.
			toolBar.add(refreshAction);
			toolBar.add(saveAction);
			toolBar.addSeparator();
			toolBar.add(addAction);
			toolBar.add(removeAction);
			toolBar.setFloatable(false);

			// The toolbar takes grid row 0, spans the width with horizontal fill, and gets no
			// vertical weight, so it keeps its own height.
			add(toolBar, GBC.createGBC(0, 0).setWeight(100, 0).setAnchor(GridBagConstraints.NORTHWEST)
					.setFill(GridBagConstraints.HORIZONTAL).setWeight(100, 0));
		}
		finally
		{
			if(MLog.getLevel() >= MLog.start_level)
				MLog.d_stop("MReqTypesPanel", "createToolbar");
		}
	}

	/**
	 * Построение таблицы данных
	 */
	protected void createTable()
	{
		if(MLog.getLevel() >= MLog.start_level)
			MLog.d_start("MReqTypesPanel", "createTable");

		try
		{
			// MReqTypesX.getReqTypes returns null until one of its createReqTypes methods has run,
			// which leads to the else branch below.
			data = MReqTypesX.getReqTypes();
			if(data != null)
			{
				// Prints the concrete list class (database, XML or in-project) to standard output.
				System.out.println(data.getClass().getName());
				// Only the database-backed list is loaded here. Other kinds start with whatever
				// they hold and rely on RefreshAction or a caller, such as
				// MReqTypesPanelInO.loadData, to load them.
				if(data instanceof MReqTypesDB)
					data.load();
				// The list object itself serves as the table model, so add, remove, sort and load
				// on data are what change the rows shown.
				table = new JTable(data);
				tablePane = new JScrollPane(table);
				// The last setWeight call wins, giving weights 100,100 with fill BOTH, so row 1
				// takes all extra space in both directions.
				add(tablePane, GBC.createGBC(0, 1).setWeight(100, 0).setAnchor(GridBagConstraints.NORTHWEST).setFill(GridBagConstraints.BOTH).setWeight(100, 100));

				table.getTableHeader().addMouseListener(new MouseAdapter()
				{

					@Override
					public void mouseClicked(MouseEvent e)
					{
						// Single clicks on the header are ignored; only a double click sorts.
						if(e.getClickCount() != 2)
						{
							return;
						}
						// Get tableColumnModel index of selected column
						int tableColumn = table.columnAtPoint(e.getPoint());
						// Get modelColumn index of selected column
						final int modelColumn = table.convertColumnIndexToModel(tableColumn);
						// Sort
						data.sort(modelColumn);
					}

				});

			    // A click on a body row fills the three icon previews from that row's type.
			    table.addMouseListener( new TableMouseAdapter() );	
			}
			else
			{
				MMessageX.showError(MStringsX.getString("err.MReqTypesPanel.MReqTypesPanel.ReqTypesNotCreated"));
				// без данных действия панели недоступны
				addAction.setEnabled(false); removeAction.setEnabled(false); saveAction.setEnabled(false); refreshAction.setEnabled(false);
				MLog.d_error(getClass().getName(),"MReqTypesPanel", "data == null");
			}
		}
		finally
		{
			if(MLog.getLevel() >= MLog.start_level)
				MLog.d_stop("MReqTypesPanel", "createTable");
		}
	}

	/**
	 * Построение панели иконок
	 */
	protected void createIconPanel()
	{
		if(MLog.getLevel() >= MLog.start_level)
			MLog.d_start("MReqTypesPanel", "createIconPanel");

		try
		{
			pIcon = new JPanel();
			pIcon.setLayout(new GridBagLayout());

			JLabel lOpenIconFile = new JLabel(MStringsX.getString("OpenIconFile.label"));
			pIcon.add(lOpenIconFile, GBC.createGBC(0, 0).setAnchor(GridBagConstraints.NORTHWEST));
			iOpenIconFile = new JLabel();
			pIcon.add(iOpenIconFile, GBC.createGBC(1, 0).setAnchor(GridBagConstraints.NORTHWEST));
			JButton bOpenIconFile = new JButton(new SetOpenIconFileAction());
			pIcon.add(bOpenIconFile, GBC.createGBC(2, 0).setAnchor(GridBagConstraints.NORTHWEST));

			JLabel lClosedIconFile = new JLabel(MStringsX.getString("ClosedIconFile.label"));
			pIcon.add(lClosedIconFile, GBC.createGBC(0, 1).setAnchor(GridBagConstraints.NORTHWEST));
			iClosedIconFile = new JLabel();
			pIcon.add(iClosedIconFile, GBC.createGBC(1, 1).setAnchor(GridBagConstraints.NORTHWEST));
			JButton bClosedIconFile = new JButton(new SetClosedIconFileAction());
			pIcon.add(bClosedIconFile, GBC.createGBC(2, 1).setAnchor(GridBagConstraints.NORTHWEST));

			JLabel lLeafIconFile = new JLabel(MStringsX.getString("LeafIconFile.label"));
			pIcon.add(lLeafIconFile, GBC.createGBC(0, 2).setAnchor(GridBagConstraints.NORTHWEST));
			iLeafIconFile = new JLabel();
			pIcon.add(iLeafIconFile, GBC.createGBC(1, 2).setAnchor(GridBagConstraints.NORTHWEST));
			JButton bLeafIconFile = new JButton(new SetLeafIconFileAction());
			pIcon.add(bLeafIconFile, GBC.createGBC(2, 2).setAnchor(GridBagConstraints.NORTHWEST));

			// The icon strip sits in row 2 below the table with no weight and no fill; the table
			// in row 1 takes the spare height.
			add(pIcon, GBC.createGBC(0, 2).setAnchor(GridBagConstraints.SOUTHWEST));
		}
		finally
		{
			if(MLog.getLevel() >= MLog.start_level)
				MLog.d_stop("MReqTypesPanel", "createIconPanel");
		}
	}

	/**
	 *	Действие Добавить - добавление типа требования
	 */
	public class AddAction extends AbstractAction
	{
		/**
		 * ID для сериализации
		 */
		private static final long	serialVersionUID	= 5534714031815856763L;

		/**
		 * Конструктор
		 */
		public AddAction()
		{
			super();

			putValue(Action.NAME, MStringsX.getString("AddAction.Name"));
			putValue(Action.SHORT_DESCRIPTION, MStringsX.getString("MReqTypesPanel.AddAction.dsc"));
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see javax.swing.AbstractAction#actionPerformed(java.awt.event.ActionEvent)
		 */
		@Override
		public void actionPerformed(ActionEvent event)
		{
			MLog.d_start(getClass().getName(), "actionPerformed");
			try
			{
				if(frame != null)
				{
					frame.setCursor(new Cursor(Cursor.WAIT_CURSOR));
				}
				// Appends a new type through the list itself; the table sees the new row through
				// the model.
				data.add();
			}
			finally
			{
				if(frame != null)
				{
					frame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				}
				MLog.d_stop(getClass().getName(), "actionPerformed");
			}
		}
	}

	/**
	 * Действие Удалить
	 */
	public class RemoveAction extends AbstractAction
	{
		/**
		 * ID для сериализации
		 */
		private static final long	serialVersionUID	= 5534714031815856764L;

		/**
		 * Конструктор
		 */
		public RemoveAction()
		{
			super();

			putValue(Action.NAME, MStringsX.getString("MReqTypesPanel.RemoveAction.Name"));
			putValue(Action.SHORT_DESCRIPTION, MStringsX.getString("MReqTypesPanel.RemoveAction.dsc"));
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see javax.swing.AbstractAction#actionPerformed(java.awt.event.ActionEvent)
		 */
		@Override
		public void actionPerformed(ActionEvent event)
		{
			MLog.d_start(getClass().getName(), "RemoveAction");
			try
			{
				if(frame != null)
				{
					frame.setCursor(new Cursor(Cursor.WAIT_CURSOR));
				}
				// Nothing happens when no row is selected (getSelectedRow returns -1).
				final int selectedRow = table.getSelectedRow();
				if(selectedRow > -1)
				{
					// The selected index is in view order and the list wants model order, so the
					// index is converted before removal.
					final int modelRow = table.convertRowIndexToModel(selectedRow);
					data.remove(modelRow);
				}
			}
			finally
			{
				if(frame != null)
				{
					frame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				}
				MLog.d_stop(getClass().getName(), "RemoveAction");
			}
		}
	}

	/**
	 * Действие Сохранить
	 */
	public class SaveAction extends AbstractAction
	{
		/**
		 * ID для сериализации
		 */
		private static final long	serialVersionUID	= 5534714031815856765L;

		/**
		 * Конструктор
		 */
		public SaveAction()
		{
			super();

			putValue(Action.NAME, MStringsX.getString("MReqTypesPanel.SaveAction.Name"));
			putValue(Action.SHORT_DESCRIPTION, MStringsX.getString("MReqTypesPanel.SaveAction.Dsc"));
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see javax.swing.AbstractAction#actionPerformed(java.awt.event.ActionEvent)
		 */
		@Override
		public void actionPerformed(ActionEvent event)
		{
			MLog.d_start(getClass().getName(), "actionPerformed");
			try
			{
				if(frame != null)
				{
					frame.setCursor(new Cursor(Cursor.WAIT_CURSOR));
				}
				// An open cell editor is stopped first so the value being typed is written into
				// the model before save; without this, the edit in progress would be missing from
				// what is saved.
				if(table.getCellEditor() != null)
				{
					table.getCellEditor().stopCellEditing();
				}
				data.save();
			}
			finally
			{
				if(frame != null)
				{
					frame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				}
				MLog.d_stop(getClass().getName(), "actionPerformed");
			}
		}
	}

	/**
	 * Действие Обновить
	 */
	public class RefreshAction extends AbstractAction
	{
		/**
		 * ID для сериализации
		 */
		private static final long	serialVersionUID	= 5534714031815856767L;

		/**
		 * Конструктор
		 */
		public RefreshAction()
		{
			super();

			putValue(Action.NAME, MStringsX.getString("OpenFileAction.Name"));
			putValue(Action.SHORT_DESCRIPTION, MStringsX.getString("MReqTypesPanel.RefreshAction.Dsc"));
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see javax.swing.AbstractAction#actionPerformed(java.awt.event.ActionEvent)
		 */
		@Override
		public void actionPerformed(ActionEvent event)
		{
			MLog.d_start(getClass().getName(), "actionPerformed");
			try
			{
				if(frame != null)
				{
					frame.setCursor(new Cursor(Cursor.WAIT_CURSOR));
				}
				// Reloads the list from its source, replacing rows and any changes not yet saved.
				data.load();
			}
			finally
			{
				if(frame != null)
				{
					frame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				}
				MLog.d_stop(getClass().getName(), "actionPerformed");
			}
		}
	}

	/**
	 * 
	 * Показ иконок типа требования по щелчку на строке таблицы
	 * 
	 *
	 */
	protected class TableMouseAdapter extends MouseAdapter
	{
		
		/* (non-Javadoc)
		 * @see java.awt.event.MouseAdapter#mouseClicked(java.awt.event.MouseEvent)
		 */
		@Override
		public void mouseClicked(MouseEvent e)
		{
			// The row is taken from the click point rather than the selection, and the view row is
			// converted to a model row before the lookup.
			final int tableRow = table.rowAtPoint(e.getPoint());
			int modelRow = table.convertRowIndexToModel(tableRow);
			MReqType rt = data.getReqType(modelRow);
			// If the list returns no type for the row, the previews keep the icons they showed
			// before.
			if(rt != null)
			{
				iOpenIconFile.setIcon(rt.getOpenIcon());
				iClosedIconFile.setIcon(rt.getClosedIcon());
				iLeafIconFile.setIcon(rt.getLeafIcon());
			}
		} 
		
	}

	/***
	 * 
	 * Действие Задать иконку открытия
	 *
	 */
	protected class SetOpenIconFileAction extends AbstractAction
	{
			
			/**
			 *  Конструктор
			 */
			public SetOpenIconFileAction()
			{
				if(MLog.getLevel() >= MLog.start_level)
					MLog.d_start("SetOpenIconFileAction", "SetOpenIconFileAction");

				try
				{
					putValue(Action.NAME, "...");
					putValue(Action.SHORT_DESCRIPTION, MStringsX.getString("SetOpenIconFileAction.dsc"));
				}
				finally
				{
					if(MLog.getLevel() >= MLog.start_level)
						MLog.d_stop("SetOpenIconFileAction", "SetOpenIconFileAction");
				}
			}
			
			/**
			 * Выбор и установка файла
			 */
			public void actionPerformed(ActionEvent event)
			{
				if(MLog.getLevel() >= MLog.start_level)
					MLog.d_start("SetOpenIconFileAction", "actionPerformed");

				try
				{
					// An icon can be set only when a table row is selected; with no selection the
					// dialog never opens.
					final int selectedRow = table.getSelectedRow();
					if(selectedRow > -1)
					{
						final JFileChooser fileChooser = new JFileChooser();
						// The chooser opens in the folder remembered from the last approved choice
						// of any of the three icon actions; at first that is the working directory
						// ".".
						fileChooser.setCurrentDirectory(lastFilePath);
						final int result = fileChooser.showDialog(MJFrame.getMainFraim(), MStringsX.getString("OpenFileAction.Name"));
						if(result == JFileChooser.APPROVE_OPTION)
						{
							final File file = fileChooser.getSelectedFile();
							// Only the parent folder is remembered, so the next chooser opens
							// beside this file.
							lastFilePath = file.getParentFile();
							final int modelRow = table.convertRowIndexToModel(selectedRow);
							
							final MReqType rt = data.getReqType(modelRow);
							// Both the preview and the stored value use the relative path from
							// MFileUtil. ImageIcon resolves that string against the working
							// directory, so the preview shows what loading the stored path gives
							// rather than the absolute path picked.
							final Icon ic = new ImageIcon(MFileUtil.relativePath(file));
							rt.setOpenIconFile(MFileUtil.relativePath(file));
							
							iOpenIconFile.setIcon(ic);
						}
					}
				}
				finally
				{
					if(MLog.getLevel() >= MLog.start_level)
						MLog.d_stop("SetOpenIconFileAction", "actionPerformed");
				}
			}
		}

	/***
	 * 
	 * Действие Задать иконку закрытия
	 *
	 */
	protected class SetClosedIconFileAction extends AbstractAction
	{
			
			/**
			 *  Конструктор
			 */
			public SetClosedIconFileAction()
			{
				if(MLog.getLevel() >= MLog.start_level)
					MLog.d_start("SetClosedIconFileAction", "SetClosedIconFileAction");

				try
				{
					putValue(Action.NAME, "...");
					putValue(Action.SHORT_DESCRIPTION, MStringsX.getString("SetClosedIconFileAction.dsc"));
				}
				finally
				{
					if(MLog.getLevel() >= MLog.start_level)
						MLog.d_stop("SetClosedIconFileAction", "SetClosedIconFileAction");
				}
			}
			
			/**
			 * Выбор и установка файла
			 */
			public void actionPerformed(ActionEvent event)
			{
				if(MLog.getLevel() >= MLog.start_level)
					MLog.d_start("SetClosedIconFileAction", "actionPerformed");

				try
				{
					// Same flow as the open-icon action, but it writes the closed icon of the
					// selected type and its preview label.
					final int selectedRow = table.getSelectedRow();
					if(selectedRow > -1)
					{
						final JFileChooser fileChooser = new JFileChooser();
						fileChooser.setCurrentDirectory(lastFilePath);
						final int result = fileChooser.showDialog(MJFrame.getMainFraim(), MStringsX.getString("OpenFileAction.Name"));
						if(result == JFileChooser.APPROVE_OPTION)
						{
							final File file = fileChooser.getSelectedFile();
							lastFilePath = file.getParentFile();
							final int modelRow = table.convertRowIndexToModel(selectedRow);
							
							final MReqType rt = data.getReqType(modelRow);
							final Icon ic = new ImageIcon(MFileUtil.relativePath(file));
							rt.setClosedIconFile(MFileUtil.relativePath(file));
							
							iClosedIconFile.setIcon(ic);
						}
					}
				}
				finally
				{
					if(MLog.getLevel() >= MLog.start_level)
						MLog.d_stop("SetClosedIconFileAction", "actionPerformed");
				}
			}
		}

	/***
	 * 
	 * Действие Задать иконку листа
	 *
	 */
	protected class SetLeafIconFileAction extends AbstractAction
	{
			
			/**
			 *  Конструктор
			 */
			public SetLeafIconFileAction()
			{
				if(MLog.getLevel() >= MLog.start_level)
					MLog.d_start("SetLeafIconFileAction", "SetLeafIconFileAction");

				try
				{
					putValue(Action.NAME, "...");
					putValue(Action.SHORT_DESCRIPTION, MStringsX.getString("SetLeafIconFileAction.dsc"));
				}
				finally
				{
					if(MLog.getLevel() >= MLog.start_level)
						MLog.d_stop("SetLeafIconFileAction", "SetLeafIconFileAction");
				}
			}
			
			/**
			 * Выбор и установка файла
			 */
			public void actionPerformed(ActionEvent event)
			{
				if(MLog.getLevel() >= MLog.start_level)
					MLog.d_start("SetLeafIconFileAction", "actionPerformed");

				try
				{
					// Same flow as the open-icon action, but it writes the leaf icon of the
					// selected type and its preview label.
					final int selectedRow = table.getSelectedRow();
					if(selectedRow > -1)
					{
						final JFileChooser fileChooser = new JFileChooser();
						fileChooser.setCurrentDirectory(lastFilePath);
						final int result = fileChooser.showDialog(MJFrame.getMainFraim(), MStringsX.getString("OpenFileAction.Name"));
						if(result == JFileChooser.APPROVE_OPTION)
						{
							final File file = fileChooser.getSelectedFile();
							lastFilePath = file.getParentFile();
							final int modelRow = table.convertRowIndexToModel(selectedRow);
							
							final MReqType rt = data.getReqType(modelRow);
							final Icon ic = new ImageIcon(MFileUtil.relativePath(file));
							rt.setLeafIconFile(MFileUtil.relativePath(file));
							
							iLeafIconFile.setIcon(ic);
						}
					}
				}
				finally
				{
					if(MLog.getLevel() >= MLog.start_level)
						MLog.d_stop("SetLeafIconFileAction", "actionPerformed");
				}
			}
		}

}
