package m.requires.status;

import java.awt.BorderLayout;

import javax.swing.JDialog;

import m.requires.MReqiuresFrame;
import m.strings.MStringsX;

/** Интерфейсный класс для редактирования в режиме модального окна списка статусов
 */
public class MReqStatusDialog extends JDialog
{
	public MReqStatusDialog(MReqiuresFrame frame, MReqStatusListPanel panel)
	{
		super(frame, MStringsX.getString("MReqStatusDialog.Tytle"), true);
		getContentPane().add(panel, BorderLayout.CENTER);
		setSize(500, 500);
	}
}
