/*
 * GridBagConstraints with chainable setters that return this, plus a static template whose values
 * createGBC copies into each new instance before setting its cell. Changing a default affects only
 * instances created afterwards, because each copy gets its own fields and its own Insets.
 */
package m.utils;

import java.awt.GridBagConstraints;
import java.awt.Insets;

public class GBC extends GridBagConstraints {
	public GBC(int gridx, int gridy) {
		this.gridx = gridx;
		this.gridy = gridy;
	}

	/**
	 * Конструктор готового комплекта параметров
	 * 
	 * @param gbc
	 */
	public GBC(GBC gbc) {
		this.gridx = gbc.gridx;
		this.gridy = gbc.gridy;
		this.anchor = gbc.anchor;
		this.fill = gbc.fill;
		this.gridheight = gbc.gridheight;
		this.gridwidth = gbc.gridwidth;
		// A fresh Insets is made so that changing the copy's insets never alters the source's
		// insets, which matters when the source is the static template.
		this.insets = new Insets(gbc.insets.top, gbc.insets.left,
				gbc.insets.bottom, gbc.insets.right);
		this.ipadx = gbc.ipadx;
		this.ipady = gbc.ipady;
		this.weightx = gbc.weightx;
		this.weighty = gbc.weighty;
	}

	public GBC setGrid(int x, int y) {
		this.gridx = x;
		this.gridy = y;
		return this;
	}

	public GBC setWidth(int width) {
		this.gridwidth = width;
		return this;
	}

	public GBC setHeight(int height) {
		this.gridheight = height;
		return this;
	}

	public GBC setAnchor(int anchor) {
		this.anchor = anchor;
		return this;
	}

	public GBC setFill(int fill) {
		this.fill = fill;
		return this;
	}

	public GBC setWeight(double weightx, double weighty) {
		this.weightx = weightx;
		this.weighty = weighty;
		return this;
	}

	public GBC setInsets(int distance) {
		this.insets = new Insets(distance, distance, distance, distance);
		return this;
	}

	/**
	 * Arguments come in top, bottom, left, right order and are reordered for the Insets
	 * constructor: setInsets(1, 2, 3, 4) gives top 1, bottom 2, left 3, right 4.
	 */
	public GBC setInsets(int top, int bottom, int left, int right) {
		this.insets = new Insets(top, left, bottom, right);
		return this;
	}

	public GBC setIpad(int ipadx, int ipady) {
		this.ipadx = ipadx;
		this.ipady = ipady;
		return this;
	}

	/**
	 * Shared template that createGBC reads and that only the setDefault methods change.
	 */
	private static GBC gbc = new GBC(0, 0); // уничтожать не надо

	// Создает на основе глобального кокретный комплект параметров
	// Потом из этого кокретного комплекта можно что-то менять, но не само
	// универсальное gbc
	public static GBC createGBC(int x, int y) {
		return new GBC(gbc).setGrid(x, y);
	}

	public static void setDefaultAnchor(int anchor) {
		gbc.setAnchor(anchor);
	}

	public static void setDefaultFill(int fill) {
		gbc.setFill(fill);
	}

	public static void setDefaultWeight(double weightx, int weighty) {
		gbc.setWeight(weightx, weighty);
	}

	public static void setDefaultInsets(int distance) {
		gbc.setInsets(distance);
	}

	public static void setDefaultInsets(int top, int bottom, int left, int right) {
		gbc.setInsets(top, bottom, left, right);
	}

	public static void setDefaultIpad(int ipadx, int ipady) {
		gbc.setIpad(ipadx, ipady);
	}
}
