/*
 * Builds a modal new-project dialog that reuses MRequiresStartDialog but shows only its
 * new-project panel, centered on the screen at 500 by 400.
 */
package m.requires;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;

import m.log.MLog;
import m.strings.MStringsX;
import m.utils.GBC;

public class MRequiresNewDialog extends MRequiresStartDialog
{
	public MRequiresNewDialog()
	{
		super(false);
		
		setModal(true);
		setTitle(MStringsX.getString("MRequires.NewProject"));
		
		getContentPane().setLayout(new GridBagLayout());
		
		int w=500;
		int h=400;
		
		// расчитываем положение по центру экарана
		// на нужную длинну
		
		Toolkit kit=Toolkit.getDefaultToolkit();
		Dimension d=kit.getScreenSize();
		
		// On a 1920 by 1080 screen this gives x=710 and y=340. There is no clamp, so a screen
		// smaller than the dialog gives a negative origin.
		int x=d.width/2-w/2;
		int y=d.height/2-h/2;
		
		setBounds(x,y,w,h);
		
		// Both overrides run after the layout is set, since createPanels adds pNew with GridBag
		// constraints.
		createActions();
		createPanels();
	}
	
	@Override
	protected void createActions()
	{
		if(MLog.getLevel()>=MLog.start_level) MLog.d_start("MRequiresStartDialog","createActions");
		try{
			// Only these two actions are set here.
			aNewProject=new NewProjectAction();
			aClose=new CloseAction();
		}finally{
			if(MLog.getLevel()>=MLog.start_level) MLog.d_stop("MRequiresStartDialog","createActions");	
		}
	}
	
	@Override
	protected void createPanels()
	{
		if(MLog.getLevel()>=MLog.start_level) MLog.d_start("MRequiresStartDialog","createPanels");
		try{
			createNewPanel();
			getContentPane().add(pNew,GBC.createGBC(0,0).setFill(GridBagConstraints.BOTH).setWeight(100, 100));			
		}finally{
			if(MLog.getLevel()>=MLog.start_level) MLog.d_stop("MRequiresStartDialog","createPanels");	
		}
	}
	
}
