/*
 * Shows priorities in a JTable that uses the MReqPriorityData object directly as its model, with a
 * toolbar of actions above it. The regime passed at construction decides which actions exist:
 * standalon gets load, save, add and delete, and requireEdit gets only save and add. Adding,
 * deleting, loading and saving all go to the data object. Double-clicking the icon column opens a
 * .gif chooser that stores the chosen file in the priority and reports the changed row to the
 * model.
 */
package m.requires.priority;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;

import m.file.MFileUtil;
import m.fileFilter.GifFileFilter;
import m.log.MLog;
import m.mjfarme.MJFrame;
import m.strings.MStringsX;
import m.utils.GBC;

	public class MReqPriorityPanel
		extends JPanel
		{
		/**
		 * standalon also creates load and delete actions; requireEdit leaves those two fields
		 * null.
		 */
		public enum regime
				   {standalon,
			        requireEdit
				   };
		
				
		private JTable table = null;
		private JScrollPane sp = null;
		private JToolBar toolBar = null;
		private Action addAction = null;
		private Action deleteAction = null;
		private Action saveAction = null;
		private Action loadAction = null;
		private MReqPriorityData data = null;
		/**
		 * Starting folder for the chooser when a priority has no icon file yet; it is replaced by
		 * the folder of each approved choice.
		 */
		private File lastDirectory = new File(".");
		private regime reg;
		
		public MReqPriorityPanel
			(MReqPriorityData data,
			 regime reg
			)
			{
			this.data = data;
			this.reg = reg;
			
			// Order matters: the actions must exist before createToolbar adds them, and the table
			// and its scroll pane must exist before the layout calls below.
			createActions();
			createToolbar();
			createTable();
			
			setLayout(new GridBagLayout());
			GBC.setDefaultAnchor(GridBagConstraints.WEST);
			GBC.setDefaultInsets(5);
			
			// The toolbar row takes only extra width, while the table row with weight 100,100
			// takes all extra height.
			add(toolBar,
	                  	GBC.createGBC(0,0).setFill(GridBagConstraints.HORIZONTAL)
	                    	              .setWeight(100,0)
	                   );
			
			add(sp,
		                GBC.createGBC(0,1).setFill(GridBagConstraints.BOTH)
		                                  .setWeight(100,100)
		           );
			}

		private void createActions()
			{
			addAction = new AddAction();
			// createToolbar tests the same condition, so the null delete and load actions of
			// requireEdit are never added.
			if (reg==regime.standalon)
				{
				deleteAction = new DeleteAction();
				loadAction = new LoadAction();
				}
			saveAction = new SaveAction();
			}


		private void createTable()
			{
			// Because the data object is the table model, cell edits and rowChanged notices pass
			// through it.
			table = new JTable(data);
			table.addMouseListener(new TableMouseListener());
			sp = new JScrollPane(table);
			}


		private void createToolbar()
			{
			toolBar = new JToolBar();
			if (reg==regime.standalon)
				toolBar.add(loadAction);
			toolBar.add(saveAction);
			toolBar.addSeparator();
			toolBar.add(addAction);
			if (reg==regime.standalon)
				toolBar.add(deleteAction);
			}
		

		/**
		 * Выбор в диалоге .gif файла иконки для приоритета в строке modelRow.
		 * В приоритете запоминается путь к файлу от рабочего каталога.
		 */
		private void ascIcon
			(int modelRow
			)
			{
			if (MLog.getLevel()>=MLog.start_level)
				MLog.d_start("MReqStatusListPanel","ascIcon");
			
			try
				{
				MReqPriority priority = data.getPriority(modelRow);
				
				// With no priority at that row, nothing happens and no dialog is shown.
				if (priority!=null)
					{
					JFileChooser fileChooser = new JFileChooser();
					
					File f = null;
					if (priority.getIconFileName()!=null)
						f = new File(priority.getIconFileName());
					                                                         
					// An existing icon path opens the chooser in its folder with the file
					// preselected; a bare name with no parent folder falls back to the working
					// directory ".".
					if (f!=null)
						{
						if (f.getParentFile()!=null)
							fileChooser.setCurrentDirectory(f.getParentFile());
						else
							fileChooser.setCurrentDirectory(new File("."));
						fileChooser.setSelectedFile(f);
						}
					else
						fileChooser.setCurrentDirectory(lastDirectory);
					
					fileChooser.setFileFilter(new GifFileFilter());
					int result = fileChooser.showDialog(MJFrame.getMainFraim(),
					                                    MStringsX.getString("OpenFileAction.Name")
					                                   );
				
					if (result==JFileChooser.APPROVE_OPTION)
						{
						f = fileChooser.getSelectedFile();
						lastDirectory = f.getParentFile();
						priority.setIconFileName(MFileUtil.relativePath(f));
						// Tells the model that this row changed so the table shows the new icon
						// file name.
						data.rowChanged(modelRow);
						}
					}
				}
			finally
				{
				if (MLog.getLevel()>=MLog.start_level)
					MLog.d_stop("MReqStatusListPanel","ascIcon");
				}
			}
		
		
		
		/**
		 * По двойному клику мыши по ячейке колонки иконки открывает выбор
		 * файла иконки.
		 */
		private class TableMouseListener
			extends MouseAdapter
			{
			@Override 
			public void mouseClicked
				(MouseEvent e
				)
				{
				// Only double clicks count; single clicks still reach the table's own selection
				// handling.
				if (e.getClickCount()!=2) return;
				
				int tableColumn = table.columnAtPoint(e.getPoint());
				int modelColumn = table.convertColumnIndexToModel(tableColumn);
				
				// колонка с иконкой
				if (modelColumn==3)
					{
					int tableRow = table.rowAtPoint(e.getPoint());
					// The view row is converted to a model row so that the right priority is
					// edited even when the view order differs from the model.
					int modelRow = table.convertRowIndexToModel(tableRow);
					ascIcon(modelRow);
					}
				}
			
			}
		
		
		
		/**
		 * Обработка нажатия кнопки добавления нового приоритета.
		 */
		private class AddAction
			extends AbstractAction
			{
			public AddAction
				()
				{
				super();
				putValue(Action.NAME,MStringsX.getString("AddAction.Name"));
				putValue(Action.SHORT_DESCRIPTION,MStringsX.getString("MReqPriorityPanel.AddAction.Dsc"));
				}
			
			public void actionPerformed
				(ActionEvent event
				)
				{
				data.add();
				
				// The new priority is taken as the last model row, getRowCount()-1. Its view index
				// is used to select it, scroll to it and open column 0 for editing.
				int i = table.convertRowIndexToView(data.getRowCount()-1);
				table.getSelectionModel().setSelectionInterval(i,i);
				table.scrollRectToVisible(table.getCellRect(i,0,false));
				
				table.editCellAt(i,0);
				table.requestFocus();
				}
			}
				
		
		
		
		private class LoadAction
			extends AbstractAction
			{
			public LoadAction
				()
				{
				super();
				putValue(Action.NAME,MStringsX.getString("OpenFileAction.Name"));
				putValue(Action.SHORT_DESCRIPTION,MStringsX.getString("OpenFileAction.Dsc"));
				}

			public void actionPerformed
				(ActionEvent event
				)
				{
				if (MLog.getLevel()>=MLog.start_level)
					MLog.d_start("LoadAction","actionPerformed");
				
				try
					{
					// The trace stop is in finally, so it is logged even when load throws.
					data.load();
					}
				finally
					{
					if (MLog.getLevel()>=MLog.start_level)
						MLog.d_stop("LoadAction","actionPerformed");
					}
				}
			
			}
		
		
		
		
		/**
		 * Обработка нажатия кнопки сохранения приоритетов.
		 */
		private class SaveAction
			extends AbstractAction
			{
			public SaveAction
				()
				{
				super();
				putValue(Action.NAME,MStringsX.getString("FileSaveAction.Name"));
				putValue(Action.SHORT_DESCRIPTION,MStringsX.getString("FileSaveAction.Dsc"));
				}
			
			public void actionPerformed
				(ActionEvent event
				)
				{
				// Saves straight away, with no confirmation and no check for unsaved changes.
				data.save();
				}
			
			}
		
		
		
		/**
		 * Обработка нажатия кнопки удаления выбранного приоритета.
		 */
		private class DeleteAction
			extends AbstractAction
			{
			public DeleteAction
				()
				{
				super();
				putValue(Action.NAME,MStringsX.getString("DeleteAction.Name"));
				putValue(Action.SHORT_DESCRIPTION,MStringsX.getString("MReqPriorityPanel.DeleteAction.Dsc"));
				}
			
			public void actionPerformed
				(ActionEvent event
				)
				{
				// getSelectedRow gives -1 when nothing is selected, so the action then does
				// nothing; with several rows selected, only the first selected row is removed.
				int i =  table.getSelectedRow();
				
				if (i>-1)
					{
					// The view index is converted so the model removes the priority the user
					// actually selected.
					int modelRow = table.convertRowIndexToModel(i);

					data.remove(modelRow);
					}
				}
			}
		
		}
