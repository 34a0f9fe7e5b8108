/*
 * Main window that holds one OapiPanel stretched to fill it, plus a menu bar with Language, Style
 * and About menus. The Style menu lists every installed look and feel; choosing one switches the
 * look and redraws the whole window. The constructor builds the panel and the menus before pack,
 * so the computed size includes the menu bar.
 */
package m.oapi;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import m.utils.GBC;
import m.utils.MDebug;

public class oapiFrame extends JFrame {

	public oapiFrame() {
		super();
		MDebug.d_start("oapiFrame", "oapiFrame");
		try  {
			setTitle("Oracle Descriptor");
			op = new OapiPanel(this);
			this.setLayout(new GridBagLayout());
			// Because the panel has fill BOTH and weight 100 in both directions, it takes up all
			// of the window's space when the window is resized.
			add(op, GBC.createGBC(0, 0).setFill(GridBagConstraints.BOTH).setWeight(100, 100).setAnchor(GridBagConstraints.NORTHWEST));
			createMenu();
			pack();
		}
		finally {
			MDebug.d_stop("oapiFrame", "oapiFrame");
		}
	}
	
	OapiPanel op = null;
	
	JMenuBar menuBar = null; 

	JMenu menuLang = null;
	JCheckBoxMenuItem cbmiRu = null;
	JCheckBoxMenuItem cbmiEn = null;
	
	JMenu menuAbout = null;
	JMenuItem miAbout = null;
	
	JMenu menuStyle = null;
	
	/**
	 * The menu bar is attached before any menus are built, because createStyleMenu adds its menu
	 * straight to menuBar. Calling these steps in this order places Style between Language and
	 * About.
	 */
	private void createMenu() {
		MDebug.d_start("OapiPanel", "createMenu");
		try {			
			menuBar = new JMenuBar();
			this.setJMenuBar(menuBar);
			
			menuLang = new JMenu("Язык интерфейса");
			cbmiRu = new JCheckBoxMenuItem("Русский");
			menuLang.add(cbmiRu);
			cbmiEn = new JCheckBoxMenuItem("Английский");
			menuLang.add(cbmiEn);
			menuBar.add(menuLang);
			
			// стиль оформления
			createStyleMenu();
			
			menuAbout = new JMenu("О программе...");
			miAbout = new JMenuItem("О программе...");
			menuAbout.add(miAbout);
			menuBar.add(menuAbout);
		}
		finally {
			MDebug.d_stop("OapiPanel", "createMenu");
		}
	}
	
	/**
	 * One item is added for each look and feel that UIManager reports as installed; an empty array
	 * gives an empty Style menu.
	 */
	private void createStyleMenu() {
		menuStyle = new JMenu("Стиль");
		// получаем инфо о всех доступных стилях
		UIManager.LookAndFeelInfo[] infos = UIManager.getInstalledLookAndFeels();
		for (int i=0; i<infos.length; i++) {
			String name = infos[i].getName();
			String className = infos[i].getClassName();
			createStyleMenuItem(name, className, menuStyle);
		}
		menuBar.add(menuStyle);
	}
	
	private void createStyleMenuItem(String styleName, String className, JMenu menu) {
		JMenuItem mi = new JMenuItem(new StyleSetAction(styleName, className));
		menu.add(mi);
	}

	private class StyleSetAction extends AbstractAction {

		private String styleName = null;
		private String className = null;
		
		public StyleSetAction(String i_styleName, String i_className) {			
			styleName = i_styleName;
			className = i_className;
			this.putValue(Action.NAME, styleName);
			this.putValue(Action.SHORT_DESCRIPTION, styleName);
		}
		
		/**
		 * After the look and feel is set, updateComponentTreeUI on the outer frame makes the
		 * components that already exist pick it up. If setting it fails, the exception is printed
		 * and the window keeps its current look.
		 */
		public void actionPerformed(ActionEvent arg0) {
			try {
				UIManager.setLookAndFeel(className);
				SwingUtilities.updateComponentTreeUI(oapiFrame.this);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (UnsupportedLookAndFeelException e) {
				e.printStackTrace();
			}
		}
		
	}

}
