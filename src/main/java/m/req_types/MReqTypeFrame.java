/*
 * Standalone Swing window for requirement types backed by the database: the constructor places an
 * MReqTypesPanel in the centre of a 500 by 500 frame, and main prepares the shared services before
 * showing it. main first selects the database factory, then creates the connection, session, log,
 * strings and language, then message output, the log level and the database type source, and
 * builds the frame only after all of these. Failures to create the factory, connection or session
 * are logged and shown in a message box, and the window is not opened.
 */
package m.req_types;

import java.awt.BorderLayout;

import javax.swing.JFrame;

import m.dbconnection.MDBConnectionX;
import m.exceptions.M_CANT_CREATE_CONNECTION;
import m.exceptions.M_CREATE_SESSION_ERROR;
import m.exceptions.M_EXCEPTION;
import m.exceptions.M_FAB_IS_NULL;
import m.fab.MFabX;
import m.lang.MLangX;
import m.log.MLog;
import m.message.MMessageX;
import m.mjfarme.MJFrame;
import m.strings.MStringsX;

public class MReqTypeFrame extends MJFrame {
	MReqTypesPanel panel=null;
	private static final long serialVersionUID = 1L;
	public MReqTypeFrame(){
		MLog.d_start(this.getClass().getName(), "MReqTypeFrame");
		try{
			panel=new MReqTypesPanel(this);
			getContentPane().add(panel,BorderLayout.CENTER);
			setSize(500, 500);
			setTitle(MStringsX.getString("MReqTypeFrame.Tytle"));
		}finally{
			MLog.d_stop(this.getClass().getName(), "MReqTypeFrame");
		}
	}

	public static void main(String[] args) {
		MFabX.createFabDB();
		try {
			MDBConnectionX.createOracleConnection();
			// типы пишутся от имени пользователя сессии (pc_session.GET_USER_N), как в MStringsFrame.main
			MFabX.createSession();
			MFabX.createLog();
			MFabX.createStrings();
			MFabX.createLang();
			try {
				// A failed locale switch is only printed; startup continues with whatever locale
				// is already in effect.
				MLangX.setLocale("ru",null,null);
			} catch (M_EXCEPTION e) {
				e.printStackTrace();
			}
			MMessageX.createMessageSO();
			MLog.setLevel(MLog.err_level);
			MLog.d_start("MReqTypeFrame", "main");
			MReqTypesX.createReqTypesDB();
			try{
				MReqTypeFrame f=new MReqTypeFrame();
				f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE );
				f.setCloseSession();
				f.setVisible(true);
			}finally{
				MLog.d_stop("MReqTypeFrame", "main");
			}
		} catch (M_FAB_IS_NULL e) {
			MLog.d_error("MReqTypeFrame", "main", e);
			MMessageX.showError(e);
		} catch (M_CANT_CREATE_CONNECTION e) {
			MLog.d_error("MReqTypeFrame", "main", e);
			MMessageX.showError(e);
		} catch (M_CREATE_SESSION_ERROR e) {
			MLog.d_error("MReqTypeFrame", "main", e);
			MMessageX.showError(e);
		}
	}
}
