/*
 * Variant of the start dialog that offers only the recent-projects and load tabs under its own
 * title. setFile points the embedded file chooser at a project file or at the working directory.
 */
package m.requires;

import java.io.File;

import javax.swing.JTabbedPane;

import m.log.MLog;
import m.strings.MStringsX;

public class MRequiresOpenDialog extends MRequiresStartDialog
{
	public MRequiresOpenDialog()
	{
		super();
		setTitle(MStringsX.getString("MRequires.OpenDialog"));
	}

	@Override
	protected void createPanels()
	{
		if(MLog.getLevel() >= MLog.start_level)
		{
			MLog.d_start("MRequiresOpenDialog", "createPanels");
		}
		try
		{
			createRecentPanel();
			createOpenPanel();
			tp = new JTabbedPane();
			tp.add(MStringsX.getString("MRequiresStartDialog.RecentProjectTab.Caption"), pResent);
			tp.add(MStringsX.getString("MRequiresStartDialog.LoadProjectTab.Caption"), pLoad);
		} finally
		{
			if(MLog.getLevel() >= MLog.start_level)
			{
				MLog.d_stop("MRequiresOpenDialog", "createPanels");
			}
		}
	}
/**
 * Relies on fc, which createOpenPanel creates during construction; a null file falls back to the
 * working directory.
 */
public void setFile(File file)
	{
		if(MLog.getLevel() >= MLog.start_level)
		{
			MLog.d_start("MRequiresOpenDialog", "setFile");
		}
		try
		{
			if(file == null)
			{
				file = new File(".");
				fc.setCurrentDirectory(file);
			}
			else
			{
				fc.setCurrentDirectory(file);
				fc.setSelectedFile(file);
			}
		} finally
		{
			if(MLog.getLevel() >= MLog.start_level)
			{
				MLog.d_stop("MRequiresOpenDialog", "setFile");
			}
		}
		
	}


}
