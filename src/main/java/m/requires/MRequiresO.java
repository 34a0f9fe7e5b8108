/*
 * Starts the requirements application. It sets up logging, localized strings, the session and the
 * application properties, then shows a modal start dialog whose choice decides what follows. A
 * close choice ends the process. Any other choice creates the factories and loads the status,
 * priority and type lists, either from the files picked for a new project or from the names stored
 * in the properties. The main frame is then built, registered as the message target, given the
 * selected project when loading, and shown.
 */
package m.requires;

import java.io.File;

import javax.swing.JFrame;

import m.MSession.MSessionX;
import m.exceptions.M_EXCEPTION;
import m.exceptions.M_FAB_IS_NULL;
import m.exceptions.M_PROPETIES_NOT_LOADED;
import m.exceptions.M_REQUIRES_DATA_LOADER_IS_EMPTY;
import m.exceptions.M_TREE_EMPTY;
import m.fab.MFabX;
import m.lang.MLangX;
import m.log.MLog;
import m.log.MLogO;
import m.message.MMessageX;
import m.mjfarme.MJFrame;
import m.properties.MProperties;
import m.req_types.MReqTypeListO;
import m.req_types.MReqTypeListX;
import m.req_types.MReqTypesX;
import m.requires.priority.MReqPriorityDataX;
import m.requires.status.MReqStatusListX;
import m.strings.MStringsX;

public  class MRequiresO
{
	/**
	 * Stem of the log file name and name given to the factory.
	 */
	private static String baseName					= "MRequiresO";
	/**
	 * Defaults only; main replaces all three from MReqProperties before reading them.
	 */
	private static String statusListFile			= "ReqStatus.xml";
	private static String priorityDataFile			= "ReqPriority.xml";
	private static String typeListFile				= "ReqTypes.xml";

	public static void main(String[] args)
	{
	MReqiuresFrame f;

		try
		{
			File  fi = new File(baseName + ".log");
			MLogO.createLog(fi);
			MLog.setLevel(MLog.err_level);
			MLangX.createLangO("strings");
			MStringsX.createStringsO();
			try
			{
				// A failed locale switch is printed and startup continues with the locale already
				// in effect.
				MLangX.setLocale("ru", null, null);
			} catch (M_EXCEPTION e)
			{
				e.printStackTrace();
			}

			MSessionX.createSessionO();

			MProperties prop = new MProperties(new File("MRequires.properties"));
			// Properties are registered before the start dialog is built, because its
			// recent-project and new-project panels read them through MReqPropertiesX.
			MReqProperties rprop = new MReqProperties(prop);
			try
			{
				// On a load failure the error is shown, and startup still continues with rprop
				// registered as it is.
				rprop.load();
			} catch (M_PROPETIES_NOT_LOADED e1)
			{
				MLog.d_error("MRequiresO", "main", e1);
				MMessageX.showError(MStringsX.getString("LoadPropertiesError"));
				MMessageX.showError(e1);
			}
			MReqPropertiesX.setReqProperties(rprop);

			MRequiresStartDialog rsd = new MRequiresStartDialog();
			// The dialog is modal, so this blocks until an action hides it; dismissing the window
			// without a button leaves the default choice close.
			rsd.setVisible(true);
			if(rsd.getChoise() == MRequiresStartDialog.Choise.close)
			{
				System.exit(0);
			}
			MLog.d_start("MRequiresO", "main");

			MFabX.createFabO(baseName);
			MFabX.createRequireFactory();
			MFabX.createRequiresData();
			MFabX.createRequireTableData();
			// For a new project these already hold the paths chosen in the dialog, because its
			// new-project action wrote them into the properties.
			statusListFile			= MReqPropertiesX.getReqProperties().getStatusListFileName();
			priorityDataFile		= MReqPropertiesX.getReqProperties().getPriorityDataFileName();
			typeListFile			= MReqPropertiesX.getReqProperties().getTypeListFileName();

			if(rsd.getChoise() == MRequiresStartDialog.Choise.newProject)
			{
				MReqStatusListX.createListONoAsc(rsd.getStatusFile());
				MReqPriorityDataX.createDataO(rsd.getPriorityFile());
				MReqTypesX.createReqTypesO();
				MFabX.createReqTypeList();
				((MReqTypeListO) MReqTypeListX.getReqTypeList()).load(rsd.getTypesFile());
			}
			else
			{
				MReqStatusListX.createListONoAsc(new File(statusListFile));
				MReqPriorityDataX.createDataO(new File(priorityDataFile));
				MReqTypesX.createReqTypesO();
				MFabX.createReqTypeList();
				((MReqTypeListO) MReqTypeListX.getReqTypeList()).load(new File(typeListFile));
			}

			try
			{
				f = new MReqiuresFrame();
				f.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
				MJFrame.setMainFraim(f);
				MMessageX.createMessageTA(f);

				if(rsd.getChoise() == MRequiresStartDialog.Choise.loadProject)
				{
					// If loading throws either caught exception, setVisible below is skipped and
					// the frame stays hidden.
					f.loadProject(rsd.getSelectedFile());
				}

				f.setVisible(true);
			} catch (M_REQUIRES_DATA_LOADER_IS_EMPTY e)
			{
				MLog.d_error("MRequiresO", "main",   e);
				MMessageX.showError(MStringsX.getString("err.MRequiresO.LoadProjectError"));
				MMessageX.showError(e);
			} catch (M_TREE_EMPTY e)
			{
				MLog.d_error("MRequiresO", "main",   e);
				MMessageX.showError(MStringsX.getString("err.MRequiresO.LoadProjectError"));
				MMessageX.showError(e);

			} finally
			{
				MLog.d_stop("MRequiresO", "main");
			}
		} catch (M_FAB_IS_NULL e)
		{
			e.printStackTrace();
		}

	}

	public MRequiresO()
	{
		super();
	}

}
