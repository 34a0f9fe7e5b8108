/*
 * Builds a modal dialog showing the program name, a fixed version string and the author as a
 * two-column grid of localized labels, with a close button across the bottom row. The constructor
 * does all the work and wraps it in start and stop log calls when the log level reaches the start
 * level.
 */
package m.requires;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;

import javax.swing.JDialog;
import javax.swing.JLabel;

import m.log.MLog;
import m.strings.MStringsX;
import m.utils.GBC;
import m.utils.MCloseButton;

public class About extends JDialog {
	public About() {
		if (MLog.getLevel() >= MLog.start_level) {
			MLog.d_start("About", "About");
		}
		try {
			setModal(true);
			setTitle(MStringsX.getString("AboutProgramm"));
			// The dialog has a fixed size of 330x170 and is centered on the screen. On a 1920x1080
			// screen, x = 960 - 165 = 795 and y = 540 - 85 = 455.
			int w = 330, h = 170;
			Toolkit kit = Toolkit.getDefaultToolkit();
			Dimension d = kit.getScreenSize();
			int x = d.width / 2 - w / 2, y = d.height / 2 - h / 2;
			setBounds(x, y, w, h);
			Container con = getContentPane();
			con.setLayout(new GridBagLayout());
			con.add(new JLabel(MStringsX.getString("ProgrammName")), GBC
					.createGBC(0, 0));
			con.add(
					new JLabel(
							MStringsX
									.getString("RequirementManagementSystem")),
							GBC.createGBC(1, 0));
			con.add(new JLabel(MStringsX.getString("Version")), GBC
					.createGBC(0, 1));
			con.add(new JLabel("0.1"), GBC.createGBC(1, 1));
			con.add(new JLabel(MStringsX.getString("Author")), GBC
					.createGBC(0, 2));
			con.add(new JLabel(MStringsX.getString("AuthorName")),
					GBC.createGBC(1, 2));
			// Spans both label columns (setWidth(2)) and stretches horizontally, so it lines up
			// under the two-column grid.
			MCloseButton bClose = new MCloseButton(this);
			con.add(bClose, GBC.createGBC(0, 3).setWidth(2)
					.setWeight(100.f, 0.f).setFill(GridBagConstraints.HORIZONTAL));
		} finally {
			if (MLog.getLevel() >= MLog.start_level) {
				MLog.d_stop("About", "About");
			}
		}
	}
}
