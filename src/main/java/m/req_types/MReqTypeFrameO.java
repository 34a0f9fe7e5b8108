/*
 * File-based variant of the requirement-type window: the type panel sits above a message panel in
 * a vertical split. main sets up logging to MReqTypeFrameO.log, strings, language, message output
 * and the file type source without any database. The frame is registered as the main frame before
 * createMessageTA receives it, and getMessagePanel hands out the lower half of the split.
 */
package m.req_types;

import java.awt.BorderLayout;
import java.io.File;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

import m.exceptions.M_EXCEPTION;
import m.lang.MLangX;
import m.log.MLog;
import m.log.MLogO;
import m.message.MMessageX;
import m.mjfarme.MJFrame;
import m.strings.MStringsX;

public class MReqTypeFrameO extends MJFrame {

	private static final long serialVersionUID = -8915645127729966448L;
	MReqTypesPanel panel=null;
	JPanel pMessagePanel=null;
	
	public MReqTypeFrameO(){
		MLog.d_start(this.getClass().getName(), "MReqTypeFrameO");
		try{
			setTitle(MStringsX.getString("MReqTypeFrame.Tytle"));
			setSize(500, 500);
			panel=new MReqTypesPanel(this);
			pMessagePanel=new JPanel();
			pMessagePanel.setLayout(new BorderLayout(0, 0));
			JSplitPane sp=new JSplitPane(JSplitPane.VERTICAL_SPLIT, panel, pMessagePanel); 
			// With weight 0.97 the top panel takes 97% of any extra height when the window grows.
			sp.setResizeWeight(0.97);
			// After setSize(500, 500) getHeight() is 500, so the divider starts at 370, leaving
			// about 130 pixels for messages.
			sp.setDividerLocation(this.getHeight()-130);
			getContentPane().add(sp,BorderLayout.CENTER);
		}finally{
			MLog.d_stop(this.getClass().getName(), "MReqTypeFrameO");
		}
	}
	
	public static void main(String[] args) {
		String baseName="MReqTypeFrameO";
		File fi=new File(baseName+".log");
		MLogO.createLog(fi);
		MLog.setLevel(MLog.err_level);
		MLangX.createLangO("strings");
		MStringsX.createStringsO();
		try {
			MLangX.setLocale("ru",null,null);
		} catch (M_EXCEPTION e) {
			e.printStackTrace();
		}
		MMessageX.createMessageSO();
		MLog.d_start("MReqTypeFrameO", "main");
		MReqTypesX.createReqTypesO();
		try{
			MReqTypeFrameO f=new MReqTypeFrameO();
			f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			MJFrame.setMainFraim(f);
			MMessageX.createMessageTA(f);
			f.setVisible(true);
		}finally{
			MLog.d_stop("MReqTypeFrameO", "main");
		}
	}

	@Override
	public JPanel getMessagePanel() {
		return pMessagePanel;
	}
}
