/*
 * Opens a test window for editing the status list. main prepares the factory, log, strings,
 * language and message output, then sets the Russian locale. It loads statuses from
 * ReqStatusList.xml into a table model and shows it in the frame. The constructor puts the status
 * list panel above a message panel in a vertical split.
 */
package m.requires.status;

import java.awt.BorderLayout;
import java.io.File;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

import m.exceptions.M_EXCEPTION;
import m.exceptions.M_FAB_IS_NULL;
import m.fab.MFabX;
import m.lang.MLangX;
import m.log.MLog;
import m.message.MMessageX;
import m.strings.MStringsX;

/**
 * <b>Класс тестирования списка статусов</b><br> 
 * <i>Этот класс использоваться в режиме окна не будет для интеграции в другие приложения есть класс {@link MReqStatusDialog}, в котором реализован режим модального окна</i>
 */
public class MReqStatusFrame extends JFrame
{
	public MReqStatusFrame(MReqStatusData data, MReqStatusListPanel.regime reg)
	{
		if(MLog.getLevel() >= MLog.start_level) MLog.d_start("MReqStatusFrame", "MReqStatusFrame");
		try
		{
			setSize(500, 300);
			setTitle(MStringsX.getString("MReqStatusFrame.Title"));
			MReqStatusListPanel panel = new MReqStatusListPanel(data, reg);
			JPanel pMessagePanel = new JPanel();
			pMessagePanel.setLayout(new BorderLayout());
			JSplitPane sp = new JSplitPane(JSplitPane.VERTICAL_SPLIT, panel, pMessagePanel);
			// The panel above gets 97% of any extra height, so the message area stays small when
			// the window grows.
			sp.setResizeWeight(0.97d);
			// getHeight() is 300 here because setSize ran first, so the divider sits at 170
			// pixels.
			sp.setDividerLocation(getHeight() - 130);
			MMessageX.createMessageTA(pMessagePanel);
			getContentPane().add(sp);
		}
		finally
		{
			if(MLog.getLevel() >= MLog.start_level) MLog.d_stop("MReqStatusFrame", "MReqStatusFrame");
		}
	}

	/** метод предназначенный только для тестирования данного класса
     */
	public static void main(String[] arg)
	{
		MFabX.createFabO("MReqStatusFarme");
		try
		{
			MFabX.createLog();
			MLog.setLevel(MLog.err_level);
			MFabX.createStrings();
			MFabX.createLang();
			MMessageX.createMessageSO();
			try
			{
				// A locale failure is only printed, and startup goes on with the window.
				MLangX.setLocale("ru", null, null);
			}
			catch (M_EXCEPTION e1)
			{
				e1.printStackTrace();
			}
			
			try
			{
				File file = new File("ReqStatusList.xml");
				MReqStatusListO list = new MReqStatusListO(file);
				MReqStatusData data = new MReqStatusData(list);
				MReqStatusFrame f = new MReqStatusFrame(data, MReqStatusListPanel.regime.standalon);
				// Closing this frame ends the whole process.
				f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
				f.setVisible(true);
			}
			finally
			{
				MLog.d_stop("MReqStatusFrame", "main");
			}
		} 
		catch (M_FAB_IS_NULL e)
		{
			e.printStackTrace();
		}
	}
}
