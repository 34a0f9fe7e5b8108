/*
 * Builds a 500 by 300 window with an MReqPriorityPanel above a message area in a vertical split.
 * main sets up the shared services and the Russian locale, then shows the window in standalon mode
 * over an empty MReqPriorityDataO that has no file set.
 */
package m.requires.priority;

import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.WindowConstants;

import m.exceptions.M_EXCEPTION;
import m.exceptions.M_FAB_IS_NULL;
import m.fab.MFabX;
import m.lang.MLangX;
import m.log.MLog;
import m.message.MMessageX;
import m.strings.MStringsX;

	/**
	 * <p>Визуализация модели для описания приоритетов.</p>
	 */
	public class MReqPriorityFrame
		extends JFrame
		{
		private static final long serialVersionUID = -3614659758855816502L;

		/**
		 * Конструктор.
		 */
		public MReqPriorityFrame
			(MReqPriorityData data,
			 MReqPriorityPanel.regime regime
			) 
			{
			super();
			
			// The size is set before the divider position below is computed from getHeight(), so
			// the split starts at 300 - 130 = 170 pixels.
			setSize(500,300);
			
			setTitle(MStringsX.getString("MReqPriorityFrame.Title"));
			
			MReqPriorityPanel panel = new MReqPriorityPanel(data,regime);
			JPanel pMessagePanel = new JPanel();
			pMessagePanel.setLayout(new BorderLayout(0,0));
			
			JSplitPane sp = new JSplitPane(JSplitPane.VERTICAL_SPLIT,
					                       panel,pMessagePanel
					                      );
			// A weight of 0.97 gives nearly all extra height to the priority panel when the window
			// is resized.
			sp.setResizeWeight(0.97);
			sp.setDividerLocation(getHeight()-130);
			
			MMessageX.createMessageTA(pMessagePanel);
			
			getContentPane().add(sp);
			}
		
		
		
		/**
		 *  Метод пуска программы.
		 */
		public static void main
			(String [] arg
			)
			{
			// The M_FAB_IS_NULL catch below covers the create calls that follow this one.
			MFabX.createFabO("MReqPriorityFrame");
			try
				{
				MFabX.createLog();
				MLog.setLevel(MLog.err_level);
				MFabX.createStrings();
				MFabX.createLang();
				MMessageX.createMessageSO();
				try
					{
					// A failure to set the locale is only printed, and startup continues.
					MLangX.setLocale("ru",
					                 null,
					                 null
					                );
					}
				catch (M_EXCEPTION e)
					{
					e.printStackTrace();
					}
				
				try
					{
					MReqPriorityData data = new MReqPriorityDataO();
					
					MReqPriorityFrame f = new MReqPriorityFrame(data,
							                                    MReqPriorityPanel.regime.standalon
							                                   );
					
					
					// Closing this window ends the whole program.
					f.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
					f.setVisible(true);
					}
				finally
					{
					MLog.d_stop("MReqPriorityFrame","main");
					}
				}
			catch (M_FAB_IS_NULL e)
				{
				e.printStackTrace();
				}
			}
		}
