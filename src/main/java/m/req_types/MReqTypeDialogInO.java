/*
 * Builds a modal dialog, owned by the given frame, that shows the requirement-type panel. The type
 * source is created with MReqTypesX.createReqTypesInO before the panel is constructed and loadData
 * is called on it, and the dialog opens at 500 by 500.
 */
package m.req_types;

import java.awt.BorderLayout;

import javax.swing.JDialog;

import m.log.MLog;
import m.requires.MReqiuresFrame;
import m.strings.MStringsX;

public class MReqTypeDialogInO extends JDialog {
	private static final long serialVersionUID = -1680338909999390963L;

	public MReqTypeDialogInO(MReqiuresFrame mainFrame){
		super(mainFrame, MStringsX.getString("MReqTypeFrame.Tytle"),true);
		if (MLog.getLevel()>=MLog.start_level) MLog.d_start("MReqTypeDialogInO", "MReqTypeDialogInO");
		try{
			MReqTypesX.createReqTypesInO(mainFrame);
			MReqTypesPanelInO panel=new MReqTypesPanelInO(null);
			panel.loadData();
			getContentPane().add(panel,BorderLayout.CENTER);
			setSize(500, 500);
		}finally{
			if (MLog.getLevel()>=MLog.start_level) MLog.d_stop("MReqTypeDialogInO", "MReqTypeDialogInO");
		}
	}
}
