/*
 * Shows the links of one requirement in a tabbed panel with two tables: links the requirement
 * holds (getLinks) and links pointing at it (getLinksTo). The constructor builds the four actions
 * before the panels, because each panel's buttons are created from them. setRequire puts new table
 * models in place for a chosen Require. The delete actions remove a link on both of its ends, and
 * the go actions ask the owning MReqiuresFrame to jump to the requirement at the other end.
 */
package m.requires;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;

import m.log.MLog;
import m.message.MMessageX;
import m.strings.MStringsX;
import m.utils.GBC;

/*
 * Для ссылок 
 * */
public class MRequiresLinkPanel extends JTabbedPane
{
	/**
	 * Owning window; both go actions call its goRequire.
	 */
	MReqiuresFrame frame=null;
		
	/**
	 * Requirement whose links are shown. It stays null until the first setRequire call, and the
	 * delete actions dereference it, so they rely on setRequire having run.
	 */
	Require require=null;
	
	// действия с ссылками 
	Action aDeleteFrom=null;
	Action aDeleteTo=null;
	Action aGoFrom=null;
	Action aGoTo=null;

	
	/**
	 * tFrom lists req.getLinks() and tTo lists req.getLinksTo(). Both start with a default-built
	 * model until setRequire replaces it.
	 */
	JTable tFrom=null;
	JTable tTo=null;
	
	public MRequiresLinkPanel(MReqiuresFrame pFrame)
	{
		super();
		if(MLog.getLevel()>=MLog.start_level) MLog.d_start("MRequiresLinkPanel","MRequiresLinkPanel");
		try{
			frame=pFrame;
			
			// создаем действия
			createActions();
			
			// The panels build their buttons from aDeleteFrom, aGoFrom, aDeleteTo and aGoTo, so
			// createActions has to run before this point.
			JPanel pFrom=createPanelFrom();
			JPanel pTo=createPanelTo();
			// The "to" tab is added first, so it is the one shown when the panel opens.
			addTab(MStringsX.getString("MRequiresLinkPanel.ToPanel.Caption"),pTo);
			addTab(MStringsX.getString("MRequiresLinkPanel.FromPanel.Caption"),pFrom);
		}finally{
			if(MLog.getLevel()>=MLog.start_level) MLog.d_stop("MRequiresLinkPanel","MRequiresLinkPanel");
		}
	}
	
	private void createActions()
	{
		if(MLog.getLevel()>=MLog.start_level) MLog.d_start("MRequiresLinkPanel","createActions");
		try{
			// удаление ссылки From
			aDeleteFrom=new DeleteFromAction();
			aDeleteTo=new DeleteToAction();
			// переход на зависимость
			aGoFrom=new GoFromAction();
			aGoTo=new GoToAction();
		}finally{
			if(MLog.getLevel()>=MLog.start_level) MLog.d_stop("MRequiresLinkPanel","createActions");
		}
	}
	
	/**
	 * Builds the outgoing-links tab: the table sits in a scroll pane spanning two columns and
	 * stretching both ways, and the delete and go buttons sit side by side below it, sharing the
	 * width.
	 */
	private JPanel createPanelFrom()
	{
		if(MLog.getLevel()>=MLog.start_level) MLog.d_start("MRequiresLinkPanel","createPanelFrom");
		try{
			JPanel pLinks=new JPanel();
			pLinks.setLayout(new GridBagLayout());
			
				// таблица связей from
				MRequireLinkTableModel linksData=new MRequireLinkTableModel();
				tFrom=new JTable(linksData);
				tFrom.setPreferredScrollableViewportSize(new Dimension(150, 70));
				
				JScrollPane spLinks=new JScrollPane(tFrom);
				pLinks.add(spLinks,
						GBC.createGBC(0,1).setFill(GridBagConstraints.BOTH).setWeight(100,100).setHeight(2).setWidth(2));
				
				JButton bDeleteLink=new JButton(aDeleteFrom);
				pLinks.add(bDeleteLink,
						GBC.createGBC(0,3).setAnchor(GridBagConstraints.NORTHEAST).setFill(GridBagConstraints.HORIZONTAL).setWeight(100, 0));
				
				JButton bGoLink=new JButton(aGoFrom);
				pLinks.add(bGoLink,
						GBC.createGBC(1,3).setAnchor(GridBagConstraints.NORTHEAST).setFill(GridBagConstraints.HORIZONTAL).setWeight(100, 0));
		
			return pLinks;
			
		}finally{
			if(MLog.getLevel()>=MLog.start_level) MLog.d_stop("MRequiresLinkPanel","createPanelFrom");
		}
	}
	
	/**
	 * Same layout as createPanelFrom, wired to tTo and the two "to" actions.
	 */
	private JPanel createPanelTo()
	{
		if(MLog.getLevel()>=MLog.start_level) MLog.d_start("MRequiresLinkPanel","createPanelTo");
		try{
			JPanel pLinks=new JPanel();
			pLinks.setLayout(new GridBagLayout());
			
				// таблица связей to
				MRequireLinkTableModel linksData=new MRequireLinkTableModel();
				tTo=new JTable(linksData);
				tTo.setPreferredScrollableViewportSize(new Dimension(150, 70));
				
				JScrollPane spLinks=new JScrollPane(tTo);
				pLinks.add(spLinks,
						GBC.createGBC(0,1).setFill(GridBagConstraints.BOTH).setWeight(100,100).setHeight(2).setWidth(2));
				
				JButton bDeleteLink=new JButton(aDeleteTo);
				pLinks.add(bDeleteLink,
						GBC.createGBC(0,3).setAnchor(GridBagConstraints.NORTHEAST).setFill(GridBagConstraints.HORIZONTAL).setWeight(100, 0));
				
				JButton bGoLink=new JButton(aGoTo);
				pLinks.add(bGoLink,
						GBC.createGBC(1,3).setAnchor(GridBagConstraints.NORTHEAST).setFill(GridBagConstraints.HORIZONTAL).setWeight(100, 0));
							
			return pLinks;
			
		}finally{
			if(MLog.getLevel()>=MLog.start_level) MLog.d_stop("MRequiresLinkPanel","createPanelTo");
		}
	}
	
	public void setRequire(Require req)
	{
		if(MLog.getLevel()>=MLog.start_level) MLog.d_start("MRequiresLinkPanel","setRequire");
		try{
			require=req;
			
			// req is read without a null check, so callers must pass a Require.
			MRequireLinkTableModel m=new MRequireLinkTableModel(req.getLinks());
			tFrom.setModel(m);
			tFrom.repaint();
			
			m=new MRequireLinkTableModel(req.getLinksTo());
			tTo.setModel(m);
			tTo.repaint();
		}finally{
			if(MLog.getLevel()>=MLog.start_level) MLog.d_stop("MRequiresLinkPanel","setRequire");	
		}
	}
	
	// удаление зависимости -----------------
	private class DeleteFromAction extends AbstractAction
	{
		/**
		 * Shares its label and tooltip keys with DeleteToAction, so both tabs show the same button
		 * text.
		 */
		public DeleteFromAction()
		{
			if(MLog.getLevel()>=MLog.start_level) MLog.d_start("DeleteFromAction","DeleteFromAction");
			try{
				putValue(Action.NAME, MStringsX.getString("DeleteLinkAction.name"));
				putValue(Action.SHORT_DESCRIPTION, MStringsX.getString("DeleteLinkAction.dsc"));
			}finally{
				if(MLog.getLevel()>=MLog.start_level) MLog.d_stop("DeleteFromAction","DeleteFromAction");	
			}
		}
		
		public void actionPerformed(ActionEvent ev)
		{
			if(MLog.getLevel()>=MLog.start_level) MLog.d_start("DeleteFromAction","actionPerformed");
			try{
				// The view row index is used directly on the model. That matches only while the
				// table has no sorting or filtering.
				int sr=tFrom.getSelectedRow();
				if(sr>-1){
					
					MRequireLinkTableModel rltm=(MRequireLinkTableModel)tFrom.getModel();
					
					MRequireLink rl=rltm.getRequireLink(sr);
					
					// удалить ссылку из текущей зависимости
					require.deleteLink(rl);
					
					// удалить ссылку на текущую зависимость из зависимости ссылки 
					Require reqTo=rl.getReqTo();
					
					// reqTo is taken from the link before the row is removed from the model. The
					// target then drops this requirement from its incoming list, so the link
					// disappears on both ends.
					rltm.deleteRow(sr);

					reqTo.deleteLinkTo(require);
					
				}else{
					// Shown when no row is selected; all four actions use this same message key.
					MMessageX.showWarning(MStringsX.getString(
							"wrn.MReqiuresFrame.GoReqAction.actionPerformed.LinkNotSelected"));
				}
			
			}finally{
				if(MLog.getLevel()>=MLog.start_level) MLog.d_stop("DeleteFromAction","actionPerformed");	
			}
		}
	}
	
	private class DeleteToAction extends AbstractAction
	{
		public DeleteToAction()
		{
			if(MLog.getLevel()>=MLog.start_level) MLog.d_start("DeleteToAction","DeleteToAction");
			try{
				putValue(Action.NAME, MStringsX.getString("DeleteLinkAction.name"));
				putValue(Action.SHORT_DESCRIPTION, MStringsX.getString("DeleteLinkAction.dsc"));
			}finally{
				if(MLog.getLevel()>=MLog.start_level) MLog.d_stop("DeleteToAction","DeleteToAction");	
			}
		}
		
		public void actionPerformed(ActionEvent ev)
		{
			if(MLog.getLevel()>=MLog.start_level) MLog.d_start("DeleteToAction","actionPerformed");
			try{
				int sr=tTo.getSelectedRow();
				if(sr>-1){
					
					MRequireLinkTableModel rltm=(MRequireLinkTableModel)tTo.getModel();
					
					// Mirror of DeleteFromAction for an incoming link. This requirement drops the
					// link from its incoming list, and the other requirement, given by getReqTo,
					// loses this one from its outgoing list.
					MRequireLink rl=rltm.getRequireLink(sr);
					
					// удалить ссылку from из текущей зависимости
					require.deleteLinkTo(rl);
					
					// удалить ссылку на текущую зависимость из зависимости ссылки 
					Require reqTo=rl.getReqTo();
					
					rltm.deleteRow(sr);
					
					reqTo.deleteLink(require);
					
				}else{
					MMessageX.showWarning(MStringsX.getString(
							"wrn.MReqiuresFrame.GoReqAction.actionPerformed.LinkNotSelected"));
				}
			
			}finally{
				if(MLog.getLevel()>=MLog.start_level) MLog.d_stop("DeleteToAction","actionPerformed");	
			}
		}
	}
	
	// переход на зависимость -------------------
	private class GoFromAction extends AbstractAction
	{
		public GoFromAction()
		{
			if(MLog.getLevel()>=MLog.start_level) MLog.d_start("GoFromAction","GoFromAction");
			try{
				putValue(Action.NAME, MStringsX.getString("GoReqAction.name"));
				putValue(Action.SHORT_DESCRIPTION, MStringsX.getString("GoReqAction.dsc"));
			}finally{
				if(MLog.getLevel()>=MLog.start_level) MLog.d_stop("GoFromAction","GoFromAction");	
			}
		}
		
		public void actionPerformed(ActionEvent ev)
		{
			if(MLog.getLevel()>=MLog.start_level) MLog.d_start("GoFromAction","actionPerformed");
			try{
				int sr=tFrom.getSelectedRow();
				if(sr>-1){
					
					MRequireLinkTableModel rltm=(MRequireLinkTableModel)tFrom.getModel();
					
					MRequireLink rl=rltm.getRequireLink(sr);
					
					// A row with no link or no target is ignored without any message.
					if( (rl!=null) && (rl.getReqTo()!=null)){
						frame.goRequire(rl.getReqTo());	
					}
					
					
				}else{
					MMessageX.showWarning(MStringsX.getString(
							"wrn.MReqiuresFrame.GoReqAction.actionPerformed.LinkNotSelected"));
				}
			
			}finally{
				if(MLog.getLevel()>=MLog.start_level) MLog.d_stop("GoFromAction","actionPerformed");	
			}
		}
	}
	
	private class GoToAction extends AbstractAction
	{
		public GoToAction()
		{
			if(MLog.getLevel()>=MLog.start_level) MLog.d_start("GoToAction","enclosing_method");
			try{
				putValue(Action.NAME, MStringsX.getString("GoReqAction.name"));
				putValue(Action.SHORT_DESCRIPTION, MStringsX.getString("GoReqAction.dsc"));
			}finally{
				if(MLog.getLevel()>=MLog.start_level) MLog.d_stop("GoToAction","enclosing_method");	
			}
		}
		
		public void actionPerformed(ActionEvent ev)
		{
			if(MLog.getLevel()>=MLog.start_level) MLog.d_start("GoToAction","actionPerformed");
			try{
				int sr=tTo.getSelectedRow();
				if(sr>-1){
					
					MRequireLinkTableModel rltm=(MRequireLinkTableModel)tTo.getModel();
					
					MRequireLink rl=rltm.getRequireLink(sr);
					
					// Same jump for the incoming tab, going to the requirement returned by
					// getReqTo.
					if( (rl!=null) && (rl.getReqTo()!=null)){
						frame.goRequire(rl.getReqTo());	
					}
					
					
				}else{
					MMessageX.showWarning(MStringsX.getString(
							"wrn.MReqiuresFrame.GoReqAction.actionPerformed.LinkNotSelected"));
				}
			
			}finally{
				if(MLog.getLevel()>=MLog.start_level) MLog.d_stop("GoToAction","actionPerformed");	
			}
		}
	}

}
