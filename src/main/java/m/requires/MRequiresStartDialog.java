/*
 * Modal dialog that asks how to start: pick a recent project from a table, pick a project file in
 * an embedded file chooser, or name type, status and priority files for a new project. Each tab's
 * buttons are bound to actions. An action records the outcome in choise, and in selectedFile when
 * loading, then hides the dialog, which returns control to whoever called setVisible(true). The
 * caller then reads getChoise, getSelectedFile and the three file getters.
 */
package m.requires;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;

import m.file.MFileField;
import m.fileFilter.XMLFileFilter;
import m.log.MLog;
import m.strings.MStringsX;
import m.utils.GBC;

public class MRequiresStartDialog  extends JDialog
	{	 	
	/**
	 * Outcome of the dialog, read by the caller once the dialog is hidden.
	 */
	public enum Choise
	{
		newProject,
		loadProject,
		close}
	private static final long serialVersionUID = -5959332226183246986L;
	/**
	 * Stays close unless an action changes it, so dismissing the window through its frame counts
	 * as close.
	 */
	private Choise			 choise			= Choise.close;
	/**
	 * Set by the load and recent-project actions; null until one of them runs.
	 */
	private File			 selectedFile	= null;
	/**
	 * The chooser, panels, tab pane and actions are protected so a subclass can choose which tabs
	 * to build.
	 */
	protected JFileChooser		 fc					= null;
	protected JPanel	 	 pResent			= null;
	protected JPanel		 pLoad				= null;
	protected JPanel 		 pNew				= null;
	private MFileField		 ffTypes			= null;
	private MFileField		 ffStatus			= null;
	private MFileField		 ffPriority			= null;
	protected JTabbedPane 	 tp					= null;
	private MRecentProjectsO recentProjects		= null;
	private JTable			 tRecentProjects	= null;
	private JButton			 bNewProject		= null;
	private JButton			 bLoadProject		= null;
	private JButton			 bClose				= null;
	protected Action			 aNewProject		= null;
	protected Action			 aLoadProject		= null;
	protected Action			 aRecentProject		= null;
	protected Action			 aClose				= null;
	
	/**
	 * Lets the inner action classes hide this dialog.
	 */
	protected JDialog		 dialog				= this;

	public Choise getChoise() 
	{
		return choise;
	}

	/**
	 * Builds the whole dialog; init calls the overridable createPanels, so a subclass override
	 * runs before the subclass constructor body.
	 */
	public MRequiresStartDialog()
	{
		super();
		if(MLog.getLevel() >= MLog.start_level)
		{
			MLog.d_start("MRequiresStartDialog", "MRequiresStartDialog");
		}
		try
		{
			init();
		} finally
		{
			if(MLog.getLevel() >= MLog.start_level)
			{
				MLog.d_stop("MRequiresStartDialog", "MRequiresStartDialog");
			}
		}
	}
	
	private void init()
		{
			if(MLog.getLevel() >= MLog.start_level)
			{
				MLog.d_start("MRequiresStartDialog", "init");
			}
			try
			{
				// Modal, so setVisible(true) blocks the caller until an action hides the dialog.
				setModal(true);
				setTitle(MStringsX.getString("MRequiresStartDialog"));
				getContentPane().setLayout(new GridBagLayout());
				int h = 400;
				int w = 500;
				Toolkit kit = Toolkit.getDefaultToolkit();
				Dimension d = kit.getScreenSize();
				// Centres a 500 by 400 dialog: on a 1920 by 1080 screen x = 960 - 250 = 710 and y
				// = 540 - 200 = 340.
				int x = d.width /2 - w/2;
				int y = d.height/2 - h/2;
				setBounds(x, y, w, h);
				// Actions come first because the panels build their buttons from these fields,
				// which would otherwise still be null.
				createActions();
				createPanels();
				// createPanels, including any override, must assign tp; it becomes the only
				// content and fills the dialog.
				getContentPane().add(tp, GBC.createGBC(0,0).setFill(GridBagConstraints.BOTH).setWeight(100, 100));
	
			} finally
			{
				if(MLog.getLevel() >= MLog.start_level)
				{
					MLog.d_stop("MRequiresStartDialog", "init");
				}
			}
		}	 	

	/**
	 * Passing false skips init and leaves every panel and action null; a null argument fails on
	 * unboxing.
	 */
	public MRequiresStartDialog(Boolean init)
	{
		if(init)
		{
			init();
		}
	}

	public File getSelectedFile()
	{
		return selectedFile;
	}
	/**
	 * Builds the recent, load and new panels before adding them to tp in that tab order.
	 */
	protected void createPanels()
	{
		if(MLog.getLevel() >= MLog.start_level)
		{
			MLog.d_start("MRequiresStartDialog", "createPanels");
		}
		try
		{
			createRecentPanel();
			createOpenPanel();
			createNewPanel();
			tp = new JTabbedPane();
			tp.add(MStringsX.getString("MRequiresStartDialog.RecentProjectTab.Caption"), pResent);
			tp.add(MStringsX.getString("MRequiresStartDialog.LoadProjectTab.Caption"), pLoad);
			tp.add(MStringsX.getString("MRequiresStartDialog.NewProjectTab.Caption"), pNew);
		} finally
		{
			if(MLog.getLevel() >= MLog.start_level)
			{
				MLog.d_stop("MRequiresStartDialog", "createPanels");
			}
		}
	
	}

	protected void createRecentPanel()
	{
		if(MLog.getLevel() >= MLog.start_level)
		{
			MLog.d_start("MRequiresStartDialog", "createRecentPanel");
		}
		try
		{
	
			pResent = new JPanel();
			pResent.setLayout(new GridBagLayout());
			// These GBC defaults are static, so they also apply to later createGBC calls made
			// elsewhere.
			GBC.setDefaultAnchor( GridBagConstraints.WEST);
			GBC.setDefaultInsets( 5);
	
			
			// The recent-projects model is created once, sized by the configured count and filled
			// from the stored list string; later dialogs reuse the same instance.
			if (MRecentProjectsX.getRecentProjects() == null) {
			int i = MReqPropertiesX.getReqProperties().getRecentProjectCount();
	
			MRecentProjectsX.createRecentProjectsO(i);
			recentProjects	= (MRecentProjectsO) MRecentProjectsX.getRecentProjects();
			String listStr = MReqPropertiesX.getReqProperties().getResentPojects();
			recentProjects.setListStr(listStr);
			} else recentProjects = (MRecentProjectsO) MRecentProjectsX.getRecentProjects();
			
			// MRecentProjectsO serves directly as the table model.
			tRecentProjects	= new JTable(recentProjects);
			
			JScrollPane sp = new JScrollPane(tRecentProjects);
			
			pResent.add(sp	, GBC.createGBC(0,	0	) 
							.setFill(GridBagConstraints.BOTH).setWeight(100, 100));
								
	
			JPanel pb = new JPanel();
			JButton bRecentProject	= new JButton(aRecentProject);
	
			pb.add(bRecentProject);
	
			JButton bCancel = new JButton(aClose);
			pb.add(bCancel);
	
			pResent.add(pb	, GBC.createGBC(0,	1	)
							.setFill(GridBagConstraints.HORIZONTAL).setWeight(100, 0));
		} finally
		{
			if(MLog.getLevel() >= MLog.start_level)
			{
				MLog.d_stop("MRequiresStartDialog", "createRecentPanel");
			}
		}
	
	}

	protected void createOpenPanel()
		{
			if(MLog.getLevel() >= MLog.start_level)
			{
				MLog.d_start("MRequiresStartDialog", "createOpenPanel");
			}
			try
			{
				pLoad = new JPanel();
				pLoad.setLayout(new GridBagLayout());
				
				// Chooser limited to XML files, starting in the working directory.
				fc = new JFileChooser();
				fc.setFileFilter(new XMLFileFilter());
				fc.setCurrentDirectory(new File("."));
				// Its own buttons are hidden; the load and close buttons below act on its
				// selection instead.
				fc.setControlButtonsAreShown(false);
	
				pLoad.add(fc, GBC.createGBC(0,0).setFill(GridBagConstraints.BOTH).setWeight(100, 100));
	
				JPanel pb = new JPanel();
				JButton bLoadProject	= new JButton(aLoadProject);
	
				pb.add(bLoadProject);
	
				JButton bCancel = new JButton(aClose);
				pb.add(bCancel);
	
				pLoad.add(pb	, GBC.createGBC(0,	1	).setFill(GridBagConstraints.HORIZONTAL).setWeight(100, 0));
			} finally
			{
				if(MLog.getLevel() >= MLog.start_level)
				{
					MLog.d_stop("MRequiresStartDialog", "createOpenPanel");
				}
			}
		
	}

	protected void createNewPanel()
	{
		if(MLog.getLevel() >= MLog.start_level)
		{
			MLog.d_start("MRequiresStartDialog", "createNewPanel");
		}
		try
		{
			XMLFileFilter	filter = new XMLFileFilter();
			pNew = new JPanel(new GridBagLayout());
			// Changes the static default anchor for later GBC cells.
			GBC.setDefaultAnchor(GridBagConstraints.NORTHWEST);
			JLabel lTypes = new JLabel(MStringsX.getString("MRequiresStartDialog.ReqTypes.Label"));
			// Labels sit in column 0 and file fields span columns 1 to 3; the filler and button
			// rows span all 4 columns.
			pNew.add(lTypes ,
					GBC.createGBC(0,0).setFill(GridBagConstraints.NONE).setWeight(0, 0)
					.setWidth(1).setInsets(5));
	
			ffTypes = new MFileField();
			ffTypes.setDialogTytle(MStringsX.getString("open"));
			ffTypes.setFileFilter(filter);
			pNew.add(ffTypes,	GBC.createGBC(1,0).setFill(GridBagConstraints.HORIZONTAL)
								.setWeight(100,0).setWidth(3));
			String sTypes			= MReqPropertiesX.getReqProperties().getTypeListFileName();
			// Each field is prefilled only when the properties hold a name for it.
			if(sTypes != null)
			{
				ffTypes.setFile(new File(sTypes));
			}
	
			JLabel lStatus = new JLabel(MStringsX.getString("MRequiresStartDialog.ReqStatus.Label"));
			pNew.add(lStatus ,
					GBC.createGBC(0,1).setFill(GridBagConstraints.NONE).setWeight(0, 0)
					.setWidth(1).setInsets(5));
			
			ffStatus = new MFileField();
			ffStatus.setDialogTytle(MStringsX.getString("open"));
			ffStatus.setFileFilter(filter);
			pNew.add(ffStatus,	GBC.createGBC(1,1).setFill(GridBagConstraints.HORIZONTAL)
					.setWeight(100,0).setWidth(3));
			String sStatus			= MReqPropertiesX.getReqProperties().getStatusListFileName();
			if(sStatus != null)
			{
				ffStatus.setFile(new File(sStatus));
			}
	
			JLabel lPriority = new JLabel(MStringsX.getString("MRequiresStartDialog.ReqPriority.Label"));
			pNew.add(lPriority ,
					GBC.createGBC(0,2).setFill(GridBagConstraints.NONE).setWeight(0, 0)
					.setWidth(1).setInsets(5));
	
			ffPriority = new MFileField();
			ffPriority.setDialogTytle(MStringsX.getString("open"));
			ffPriority.setFileFilter(filter);
			pNew.add(ffPriority,	
					GBC.createGBC(1,2).setFill(GridBagConstraints.HORIZONTAL)
							.setWeight(100,0).setWidth(3).setAnchor(GridBagConstraints.NORTHWEST));
			String sPriority= MReqPropertiesX.getReqProperties().getPriorityDataFileName();
			if(sPriority != null)
			{
				ffPriority.setFile(new File(sPriority));
			}
			
			// Empty filler row takes all spare vertical weight, keeping the file rows at the top
			// and the buttons at the bottom.
			JPanel pe = new JPanel();
			pNew.add(pe	, GBC.createGBC(0,3).
							setWidth(4).setFill(GridBagConstraints.BOTH).setWeight(100, 100));
			
			bNewProject = new JButton(aNewProject);
			JPanel pb = new JPanel();
			pb.add(bNewProject);
	
			JButton bCancel = new JButton(aClose);
			pb.add(bCancel);
	
			pNew.add(pb	, GBC.createGBC(0,4).
							setFill(GridBagConstraints.HORIZONTAL).setWeight(100, 0).
							setWidth(4).setAnchor(GridBagConstraints.SOUTHWEST));
		} finally
		{
			if(MLog.getLevel() >= MLog.start_level)
			{
				MLog.d_stop("MRequiresStartDialog", "createNewPanel");
			}
		}
	
	}


	/**
	 * Each action constructor reads its caption and tooltip from MStringsX, so the strings must
	 * already be loaded.
	 */
	protected void createActions()
	{
		if(MLog.getLevel() >= MLog.start_level)
		{
			MLog.d_start("MRequiresStartDialog", "createActions");
		}
		try
		{
			aNewProject		= new NewProjectAction();
			aLoadProject	= new LoadProjectAction();
			aRecentProject	= new RecentProjectAction();
			aClose			= new CloseAction();
		} finally
		{
			if(MLog.getLevel() >= MLog.start_level)
			{
				MLog.d_stop("MRequiresStartDialog", "createActions");
			}
		}	
	}

	/**
	 * Alternative layout with three buttons stacked directly in the content pane; it also changes
	 * the static GBC default fill and weight.
	 */
	private void createControls()
	{
		if(MLog.getLevel() >= MLog.start_level)
		{
			MLog.d_start("MRequiresStartDialog", "createControls");
		}
		try
		{
			bNewProject		= new JButton(aNewProject);
			bLoadProject	= new JButton(aLoadProject);
			bClose			= new JButton(aClose);
	
			GBC.setDefaultFill(											GridBagConstraints.HORIZONTAL);
			GBC.setDefaultWeight(										100,100);
			getContentPane().add(bNewProject	, GBC.createGBC(0,0));
			getContentPane().add(bLoadProject	, GBC.createGBC(0,1));
			getContentPane().add(bClose			, GBC.createGBC(0,2));
		} finally
		{
			if(MLog.getLevel() >= MLog.start_level)
			{
				MLog.d_stop("MRequiresStartDialog", "createControls");
			}
		}
	}
	/**
	 * File chosen in the new-project tab; main reads these three after a newProject choice.
	 */
	public File getTypesFile() 
	{
		return ffTypes.getFile();
	}
	public File getStatusFile() 
	{
		return ffStatus.getFile();
	}
	public File getPriorityFile() 
	{
		return ffPriority.getFile();
	}

  protected class NewProjectAction extends AbstractAction 
    {
		public NewProjectAction()
		{
			super();
			if(MLog.getLevel() >= MLog.start_level)
			{
				MLog.d_start("NewProjectAction", "NewProjectAction");
			}
			try
			{
				// A JButton built from this action shows NAME as its text and SHORT_DESCRIPTION as
				// its tooltip.
				putValue( NAME, 				MStringsX.getString("MRequiresStartDialog.NewProject"));
				putValue (SHORT_DESCRIPTION,	MStringsX.getString("MRequiresStartDialog.NewProjectDsc") );
			} finally
			{
				if(MLog.getLevel() >= MLog.start_level)
				{
					MLog.d_stop("NewProjectAction", "NewProjectAction");
				}
			}
		}

		public void actionPerformed( ActionEvent arg0 ) 
	      { 
	  		if(MLog.getLevel() >= MLog.start_level)
	      		{
	    			MLog.d_start("NewProjectAction", "actionPerformed");
	      		}
	      		try
	      		{
	      			// The chosen paths are written into the shared properties before the choice is
	      			// set, so main later reads the same files by name.
	      			MReqPropertiesX.getReqProperties().setPriorityDataFileName(ffPriority.getFile().getPath());
	    			MReqPropertiesX.getReqProperties().setStatusListFileName(ffStatus.getFile().getPath());
	    			MReqPropertiesX.getReqProperties().setTypeListFileName(ffTypes.getFile().getPath());
	
	    			choise = Choise.newProject;
	    	        // Hiding the modal dialog returns control to the caller of setVisible(true).
	    	        dialog.setVisible(false);
	      		} finally
	      		{
	       			if(MLog.getLevel() >= MLog.start_level)
	        		{
	      				MLog.d_stop("NewProjectAction", "actionPerformed");
	        		}
	      			
	      		}
	      	}	        
    } 
	private class LoadProjectAction extends AbstractAction 
    {
		public LoadProjectAction()
			{
				super();
				if(MLog.getLevel() >= MLog.start_level)
				{
					MLog.d_start("LoadProjectAction", "LoadProjectAction");
				}
				try
				{
					putValue( NAME, 				MStringsX.getString("MRequiresStartDialog.LoadProject"));
					putValue (SHORT_DESCRIPTION,	MStringsX.getString("MRequiresStartDialog.LoadProjectDsc") );
				} finally
				{
					if(MLog.getLevel() >= MLog.start_level)
					{
						MLog.d_stop("LoadProjectAction", "LoadProjectAction");
					}
				}
			}
		
			public void actionPerformed( ActionEvent arg0 ) 
	      { 
			if(MLog.getLevel() >= MLog.start_level)
			{
				MLog.d_start("LoadProjectAction", "actionPerformed");
			}
			try
			{
	
				// Takes whatever the chooser has selected; this is null when nothing is selected.
				selectedFile = fc.getSelectedFile();
				choise = Choise.loadProject;
		        dialog.setVisible(false);
			} finally
			{
				if(MLog.getLevel() >= MLog.start_level)
				{
					MLog.d_stop("LoadProjectAction", "actionPerformed");
				}
			}
	      }	        
    } 
private class RecentProjectAction extends AbstractAction 
    {
		public RecentProjectAction()
			{
				super();
				if(MLog.getLevel() >= MLog.start_level)
				{
					MLog.d_start("RecentProjectAction", "RecentProjectAction");
				}
				try
				{
					putValue( NAME, 				MStringsX.getString("MRequiresStartDialog.RecentProjectAction.Name"));
					putValue (SHORT_DESCRIPTION,	MStringsX.getString("MRequiresStartDialog.RecentProjectAction.Dsc") );
				} finally
				{
					if(MLog.getLevel() >= MLog.start_level)
					{
						MLog.d_stop("RecentProjectAction", "RecentProjectAction");
					}
				}
			}
		
			public void actionPerformed( ActionEvent arg0 ) 
	      { 
			if(MLog.getLevel() >= MLog.start_level)
			{
				MLog.d_start("RecentProjectAction", "actionPerformed");
			}
			try
			{
				// A row index of -1 means nothing is selected; then nothing happens and the dialog
				// stays open.
				int row = tRecentProjects.getSelectedRow();
				if(row > -1)
				{
					// Maps the view row to the model row, so the right path is read even when the
					// table view is sorted; with no sorter both indexes are equal.
					row = tRecentProjects.convertRowIndexToModel(row);
					String path = recentProjects.getProjectPath(row);
					selectedFile	= new File(path);
	
					choise = Choise.loadProject;
			        dialog.setVisible(false);
				}
			} finally
			{
				if(MLog.getLevel() >= MLog.start_level)
				{
					MLog.d_stop("RecentProjectAction", "actionPerformed");
				}
			}
	      }	        
    } 

  protected class CloseAction extends AbstractAction 
    {
		public CloseAction()
		{
			super();
			if(MLog.getLevel() >= MLog.start_level)
			{
				MLog.d_start("CloseAction", "CloseAction");
			}
			try
			{
				putValue( NAME, 				MStringsX.getString("MRequiresStartDialog.CloseAction"));
				putValue (SHORT_DESCRIPTION,	MStringsX.getString("MRequiresStartDialog.CloseActionDsc") );
			} finally
			{
				if(MLog.getLevel() >= MLog.start_level)
				{
					MLog.d_stop("CloseAction", "CloseAction");
				}
			}
		}
		
		public void actionPerformed( ActionEvent arg0 ) 
	      { 
			if(MLog.getLevel() >= MLog.start_level)
			{
				MLog.d_start("CloseAction", "actionPerformed");
			}
			try
			{
				// Sets close explicitly, which makes main exit.
				choise = Choise.close;
		        dialog.setVisible(false);
			} finally
			{
				if(MLog.getLevel() >= MLog.start_level)
				{
					MLog.d_stop("CloseAction", "actionPerformed");
				}
			}
	      }	        
    } 
}
