package m.requires;

import m.dbconnection.MDBConnectionX;
import m.exceptions.M_CANT_CREATE_CONNECTION;
import m.exceptions.M_CREATE_SESSION_ERROR;
import m.exceptions.M_FAB_IS_NULL;
import m.fab.MFabX;
import m.log.MLog;
import m.message.MMessageX;
import m.mjfarme.MJFrame;

public class MReqiures {

	public static void main(String[] args) {
		try {
			MDBConnectionX.createOracleConnection();
			MFabX.createFabDB();
			MFabX.createSession();
			
			MFabX.createLog();
			MLog.setLevel(0);
			
			MFabX.createStrings();
			MMessageX.createMessageSO();
			MFabX.createLang();
			
			MLog.d_start("MReqiures", "main(String[] arg)"); //$NON-NLS-1$ //$NON-NLS-2$
			
			MFabX.createRequireFactory();
			MFabX.createRequiresData();
			MFabX.createRequireTableData();
			MFabX.createReqTypeList();
			
			MJFrame frame = new MReqiuresFrame();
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
