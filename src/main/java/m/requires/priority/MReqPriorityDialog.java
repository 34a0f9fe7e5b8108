/*
 * Builds a modal dialog over the requirements frame that shows a priority panel, in editing mode,
 * for the given priority data.
 */
package m.requires.priority;

import java.awt.BorderLayout;

import javax.swing.JDialog;

import m.requires.MReqiuresFrame;
import m.strings.MStringsX;

	/**
	 * Диалог создания описаний приоритетов.
	 */
	public class MReqPriorityDialog
		extends JDialog
		{

		public MReqPriorityDialog
			(MReqiuresFrame parent,
			 MReqPriorityData data
			)
			{
			// Passing true makes the dialog modal, so showing it blocks the parent frame until it
			// closes.
			super(parent,MStringsX.getString("MReqPriorityDialog.Title"),true);
			
			MReqPriorityPanel panel = new MReqPriorityPanel(data,
					                                        MReqPriorityPanel.regime.requireEdit
					                                       );
			
			getContentPane().add(panel,BorderLayout.CENTER);
			
			// A fixed 500 by 300 size is set instead of packing to the panel's preferred size.
			setSize(500,300);
			}
		
		}
