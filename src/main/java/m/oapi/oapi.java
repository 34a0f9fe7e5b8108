/*
 * Entry point: turns on MDebug tracing, then builds and shows the oapiFrame window, which exits
 * the program when closed.
 */
package m.oapi;

import javax.swing.JFrame;

import m.utils.MDebug;

public class oapi {

	public static void main(String[] args) {
		MDebug.createDebug(null, MDebug.inside_metod);
		MDebug.d_start("oapi", "main");
		try {
			oapiFrame of = new oapiFrame(); 
			of.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			of.setVisible(true);
		}
		finally {
			MDebug.d_stop("oapi", "main");
		}
	}

}
