/*
 * Represents an item with a number, name, description, owning MUser and two dates, plus three
 * icons built from image file paths. The constructors clear a changed flag, and setName, setDsc
 * and setN raise it for isChanged to report. compareTo orders items by name or by description,
 * chosen by each instance's own compareType.
 */
package m.req_types;

import java.util.Date;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import m.log.MLog;
import m.users.MUser;

public class MReqType implements Comparable{
	/**
	 * Stays -99 until the full constructor or setN assigns a value.
	 */
	private int n=-99;
	private String name=null;
	private String dsc=null;
	private MUser user=null;
	private java.util.Date f=null;
	private java.util.Date t=null;
	/**
	 * Only setName, setDsc and setN set this; changing an icon file leaves it false.
	 */
	private boolean bChanged;
	public enum CompareType{compareName,compareDsc};
	private Icon iLeafIcon=null;
	private Icon iOpenIcon=null;
	private Icon iClosedIcon=null;
	private String sLeafIconFile=null;
	private String sOpenIconFile=null;
	private String sClosedIconFile=null;
	
	public static final int CompareFull=0;
	public static final int CompareName=1;
	public static final int CompareDsc=2;
	
	public MReqType(){
		super();
		bChanged=false;
	}
	
	public MReqType(String i_name, String i_dsc){
		super();
		name=i_name;
		dsc=i_dsc;
		bChanged=false;
	}
	
	/**
	 * Each object argument is dereferenced for logging before any assignment, so a null i_user,
	 * i_f or i_t throws NullPointerException.
	 */
	public MReqType(int i_n,String i_name,String i_dsc,MUser i_user,java.util.Date i_f,java.util.Date i_t){
		super();
		MLog.d_start(this.getClass().getName(), "MReqType");
		MLog.d_param(this.getClass().getName(), "MReqType", "i_n", ""+i_n);
		MLog.d_param(this.getClass().getName(), "MReqType", "i_name", i_name);
		MLog.d_param(this.getClass().getName(), "MReqType", "i_dsc", i_dsc);
		MLog.d_param(this.getClass().getName(), "MReqType", "i_user.sysname", i_user.getSysName());
		MLog.d_param(this.getClass().getName(), "MReqType", "i_f", i_f.toString());
		MLog.d_param(this.getClass().getName(), "MReqType", "i_t", i_t.toString());
		try{
			n=i_n;
			name=i_name;
			dsc=i_dsc;
			user=i_user;
			f=i_f;
			t=i_t;
			bChanged=false;
		}finally{
			MLog.d_stop(this.getClass().getName(), "MReqType");
		}
	}

	public int getN() {
		return n;
	}

	/**
	 * Logging start, return and stop wraps the read; the finally block logs stop after the value
	 * is handed back.
	 */
	public String getName() {
		MLog.d_start(this.getClass().getName(), "getName");
		try{
			MLog.d_return(this.getClass().getName(), "getName",name);
			return name;
		}finally{
			MLog.d_stop(this.getClass().getName(), "getName");
		}
	}

	public String getDsc() {
		MLog.d_start(this.getClass().getName(), "getDsc");
		try{
			MLog.d_return(this.getClass().getName(), "getDsc",dsc);
			return dsc;
		}finally{
			MLog.d_stop(this.getClass().getName(), "getDsc");
		}
	}

	public MUser getUser() {
		return user;
	}

	public java.util.Date getF() {
		return f;
	}

	public java.util.Date getT() {
		return t;
	}
	
	public void setName(String value){
		name=value;
		bChanged=true;
	}
	
	public void setDsc(String value){
		dsc=value;
		bChanged=true;
	}
	
	public void setN(int value){
		n=value;
		bChanged=true;
	}

	public Icon getClosedIcon() {
		return iClosedIcon;
	}

	public Icon getOpenIcon() {
		return iOpenIcon;
	}

	public Icon getLeafIcon() {
		return iLeafIcon;
	}

	public String getClosedIconFile() {
		return sClosedIconFile;
	}

	/**
	 * The icon is rebuilt from the path on every call, so getClosedIcon stays null until this has
	 * been called.
	 */
	public void setClosedIconFile(String closedIconFile) {
		sClosedIconFile = closedIconFile;
		iClosedIcon=new ImageIcon(sClosedIconFile);
	}

	public String getLeafIconFile() {
		return sLeafIconFile;
	}

	public void setLeafIconFile(String leafIconFile) {
		sLeafIconFile = leafIconFile;
		iLeafIcon=new ImageIcon(sLeafIconFile);
	}

	public String getOpenIconFile() {
		return sOpenIconFile;
	}

	public void setOpenIconFile(String openIconFile) {
		sOpenIconFile = openIconFile;
		iOpenIcon=new ImageIcon(sOpenIconFile);
	}
	
	public boolean isChanged(){
		return bChanged;
	}

	/**
	 * Defaults to name order; setCompareType switches an instance to description order.
	 */
	private CompareType compareType=CompareType.compareName;
	
	public void setCompareType(CompareType value){
		compareType=value;
	}

	/**
	 * Only the receiver's compareType counts, so a.compareTo(b) and b.compareTo(a) can compare
	 * different fields when the two settings differ. With names "B" and "A" the result is
	 * positive; a null compareType returns 0.
	 */
	public int compareTo(Object other){
		Object valueA,valueB;
		MReqType otherRT=(MReqType)other;
		if (compareType==CompareType.compareName){
			valueA=name;
			valueB=otherRT.getName();
		}else if(compareType==CompareType.compareDsc){
			valueA=dsc;
			valueB=otherRT.getDsc();
		}else return 0;
		
		// A non-null String is Comparable, so the toString branch is reached only when valueA is
		// null.
		if (valueA instanceof Comparable)
			return ((Comparable)valueA).compareTo(valueB);
		else
			return valueA.toString().compareTo(valueB.toString());
	}
	
	@Override
	public String toString() {
		// Returns the name as is, so it is null for an item made with the no-argument constructor.
		return name;
	}
	
	private static int rootType=69;//шаблон докумена по умолчанию

	public static int getRootType() {
		return rootType;
	}
}
