/*
 * Starts the requirements application. It opens the database connection and session, sets up
 * logging, strings, messages and language, and builds the requirement data factories. It then
 * loads MRequires.properties to find the status and priority files, and finally shows the main
 * frame.
 */
package m.requires;

import java.io.File;

import javax.swing.JFrame;

import m.dbconnection.MDBConnectionX;
import m.exceptions.M_CANT_CREATE_CONNECTION;
import m.exceptions.M_CREATE_SESSION_ERROR;
import m.exceptions.M_FAB_IS_NULL;
import m.exceptions.M_PROPETIES_NOT_LOADED;
import m.fab.MFabX;
import m.log.MLog;
import m.message.MMessageX;
import m.mjfarme.MJFrame;
import m.properties.MProperties;
import m.requires.priority.MReqPriorityDataX;
import m.requires.status.MReqStatusListX;
import m.strings.MStringsX;

public class MReqiures {

	public static void main(String[] args) {
		try {
			MDBConnectionX.createOracleConnection();
			MFabX.createFabDB();
			MFabX.createSession();
			
			MFabX.createLog();
			MLog.setLevel(MLog.err_level);
			
			MFabX.createStrings();
			MMessageX.createMessageSO();
			MFabX.createLang();
			
			MLog.d_start("MReqiures", "main(String[] arg)"); //$NON-NLS-1$ //$NON-NLS-2$
			
			MFabX.createRequireFactory();
			MFabX.createRequiresData();
			MFabX.createRequireTableData();
			MFabX.createReqTypeList();
			
			// статусы и приоритеты - из файлов, названных в MRequires.properties, как в MRequiresO
			MReqProperties rprop = new MReqProperties(new MProperties(new File("MRequires.properties")));
			try {
				rprop.load();
			} catch (M_PROPETIES_NOT_LOADED e1) {
				MLog.d_error("MReqiures", "main", e1);
				MMessageX.showError(MStringsX.getString("LoadPropertiesError"));
				MMessageX.showError(e1);
			}
			MReqPropertiesX.setReqProperties(rprop);
			MReqStatusListX.createListONoAsc(new File(rprop.getStatusListFileName()));
			MReqPriorityDataX.createDataO(new File(rprop.getPriorityDataFileName()));
			
			MJFrame frame = new MReqiuresFrame();
			// Closing the window does nothing by default; any exit handling has to come from the
			// frame itself.
			frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
			MJFrame.setMainFraim(frame);
			
			MMessageX.createMessageTA(frame);
			
			frame.setVisible(true);
		} catch (M_FAB_IS_NULL e) {
			e.printStackTrace();
		} catch (M_CANT_CREATE_CONNECTION e) {
			e.printStackTrace();
		} catch (M_CREATE_SESSION_ERROR e) {
			e.printStackTrace();
		} finally {
			MLog.d_stop("MReqiures", "main(String[] arg)"); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

}
