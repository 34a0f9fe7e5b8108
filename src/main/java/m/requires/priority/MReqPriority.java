/*
 * Holds a requirement priority as an integer code, a display name and an icon, which is either
 * given directly or loaded as an ImageIcon from a file name. Ordering uses only the code, in
 * ascending order, and toString shows the name.
 */
package m.requires.priority;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class MReqPriority implements Cloneable, Comparable {

    private int code;
    private String name = null;
    private Icon icon = null;
    private String iconFileName = null;

    public MReqPriority(int code, String name, Icon icon, String iconFileName) {
	super();
	this.code = code;
	this.name = name;
	this.icon = icon;
	this.iconFileName = iconFileName;
    }

    public MReqPriority(int code, String name, String iconFileName) {
	super();
	this.code = code;
	this.name = name;
	// Goes through the setter so the icon is loaded from the file name rather than left null.
	setIconFileName(iconFileName);
    }

    public MReqPriority() {
	super();
    }
    
    public Object clone() {
	// Passes the current icon object along instead of reloading it from the file name.
	return new MReqPriority(code, name, icon, iconFileName);
    }
    
    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public Icon getIcon() {
        return icon;
    }

    public void setIcon(Icon icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconFileName() {
        return iconFileName;
    }

    public void setIconFileName(String iconFileName) {
	this.iconFileName = iconFileName;
        icon = new ImageIcon(this.iconFileName);
    }

    public int compareTo(Object arg) {
	MReqPriority pr = (MReqPriority) arg;
	// Compares codes only; for example, code 3 against code 1 gives 1, so lower codes sort first.
	if (code > pr.getCode()) {
	    return 1;
	}
	if (code < pr.getCode()) {
	    return -1;
	}
	return 0;
    }
    
    public String toString() {
	return name;
    }
    
}
