/*
 * Builds the main window of a string-editing tool. The window is a vertical split with the strings
 * panel on top and a blue panel below, which getMessagePanel returns as the message area. main
 * sets up the factory, the database connection, the session, the log, the strings, the languages
 * and the table model, in that order, before it constructs the frame. The panel reads strings,
 * languages and the model while it is being built, so they must exist first.
 */
package m.strings;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

import m.dbconnection.MDBConnectionX;
import m.exceptions.M_CANT_CREATE_CONNECTION;
import m.exceptions.M_CREATE_SESSION_ERROR;
import m.exceptions.M_FAB_IS_NULL;
import m.fab.MFabX;
import m.log.MLog;
import m.message.MMessageX;
import m.mjfarme.MJFrame;

public class MStringsFrame extends MJFrame {

	private JPanel pDown = null;

	public MStringsFrame() {
		if(MLog.getLevel() >= MLog.start_level)
			MLog.d_start("MStringsFrame", "MStringsFrame");
		try {
			setSize(700, 500);
			setTitle("Strings");

			JMenuBar mb = new JMenuBar();
			setJMenuBar(mb);

			// The panel adds its own menu to this bar while it is being built.
			MStringsPanel sp = new MStringsPanel(mb);

			pDown = new JPanel();
			pDown.setBackground(Color.BLUE);
			pDown.setLayout(new BorderLayout(0, 0));
			pDown.setMaximumSize(new Dimension(50, 50));

			JSplitPane spMain = new JSplitPane(JSplitPane.VERTICAL_SPLIT, sp, pDown );
			spMain.setDividerLocation(400);
			// A weight of 0.99 gives almost all extra height on resize to the strings panel, which
			// keeps the message area small.
			spMain.setResizeWeight(0.99);
			getContentPane().add(spMain);

		} finally {
			if(MLog.getLevel() >= MLog.start_level)
				MLog.d_stop("MStringsFrame", "MStringsFrame");
		}
	}

	@Override
	public JPanel getMessagePanel() {
		return pDown;
	}
	public static void main(String[] arg) {
		try {
			MFabX.createFabDB();
			MDBConnectionX.createOracleConnection();
			MFabX.createSession();
			MFabX.createLog();
			// Set before the frame is built, so the start/stop tracing in the frame and panel
			// constructors follows this level.
			MLog.setLevel(MLog.err_level);
			MFabX.createStrings();
			MFabX.createLang();
			MStringsTableModelX.createModelDB();
			MStringsFrame sf = new MStringsFrame();
			MJFrame.setMainFraim(sf);
			// Created only after the frame exists and is registered as main, since it receives the
			// frame whose getMessagePanel returns the lower panel.
			MMessageX.createMessageTA(sf);
			sf.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			sf.setCloseSession();
			sf.setVisible(true);

		} catch (M_CANT_CREATE_CONNECTION e) {
			MLog.d_error("MStringsFrame", "main", e);
			MMessageX.showError(e);
		} catch (M_FAB_IS_NULL e) {
			MLog.d_error("MStringsFrame", "main", e);
			MMessageX.showError(e);
		} catch (M_CREATE_SESSION_ERROR e) {
			MLog.d_error("MStringsFrame", "main", e);
			MMessageX.showError(e);
		} finally {
			if(MLog.getLevel() >= MLog.start_level)
				MLog.d_stop("MStringsFrame", "main");
		}

	}

}
