/*
 * Gives a reduced requirement-type panel for use inside another window: its toolbar has only add
 * and save. The two overrides run from the superclass constructor, so removeAction and
 * refreshAction are never created here. Because the table loads data at build time only for the
 * database list, loadData lets the owning window load the list when it is ready.
 */
package m.req_types;

import java.awt.GridBagConstraints;

import javax.swing.JFrame;
import javax.swing.JToolBar;

import m.log.MLog;
import m.utils.GBC;

/***
 * 
 * Панель типов требований в составе окна
 *
 */
public class MReqTypesPanelInO extends MReqTypesPanel
{
	private static final long	serialVersionUID	= -6338778403800392117L;
	
	/**
	 * Конструктор
	 * 
	 * @param value
	 *            Владелец
	 */
	public MReqTypesPanelInO(JFrame value)
	{
		super(value);
	}
	
	/*
	 *  (non-Javadoc)
	 * @see m.req_types.MReqTypesPanel#createToolbar()
	 */
	@Override
	protected void createToolbar()
	{
		if(MLog.getLevel() >= MLog.start_level)
			MLog.d_start("MReqTypesPanel", "createToolbar");

		try
		{
			toolBar = new JToolBar();
			// Add comes first, then save after a separator; there are no refresh or remove
			// buttons.
			toolBar.add(addAction);
			toolBar.addSeparator();
			toolBar.add(saveAction);
			toolBar.setFloatable(false);

			add(toolBar, GBC.createGBC(0, 0).setWeight(100, 0).setAnchor(GridBagConstraints.NORTHWEST)
					.setFill(GridBagConstraints.HORIZONTAL).setWeight(100, 0));
		}
		finally
		{
			if(MLog.getLevel() >= MLog.start_level)
				MLog.d_stop("MReqTypesPanel", "createToolbar");
		}
	}

	/*
	 *  (non-Javadoc)
	 * @see m.req_types.MReqTypesPanel#createActions()
	 */
	@Override
	protected void createActions()
	{
		if(MLog.getLevel() >= MLog.start_level)
			MLog.d_start("MReqTypesPanel", "createActions");

		try
		{
			// Only these two actions are built, because the toolbar above uses no others.
			addAction = new AddAction();
			saveAction = new SaveAction();
		}
		finally
		{
			if(MLog.getLevel() >= MLog.start_level)
				MLog.d_stop("MReqTypesPanel", "createActions");
		}
	}
	
	/**
	 * Загрузка данных
	 */
	public void loadData()
	{
		if(MLog.getLevel() >= MLog.start_level)
			MLog.d_start("MReqTypesPanelInO", "loadData");

		try
		{
			// Reads the shared list from its source; the table sees the new rows because the list
			// is its model.
			data.load();
		}
		finally
		{
			if(MLog.getLevel() >= MLog.start_level)
				MLog.d_stop("MReqTypesPanelInO", "loadData");
		}
	}
}
