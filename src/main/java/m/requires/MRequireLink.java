/*
 * A link to a target Require, carrying a number, a description and two timestamps. Each
 * constructor and getName brackets its work with MLog d_start and d_stop inside try/finally, so
 * the stop entry is logged even when the body throws.
 */
package m.requires;

import java.sql.Timestamp;

import m.log.MLog;

public class MRequireLink {
	private Require reqTo = null;
	private int n;
	private String dsc = null;
	
	private Timestamp f = null;
	private Timestamp t = null;
	
	public MRequireLink() {
		MLog.d_start("MRequireLink", "MRequireLink"); //$NON-NLS-1$
		try{
			// -99 marks a link whose number was never supplied, in this constructor and in the
			// two-argument one.
			n = -99;
		}finally{
			MLog.d_stop("MRequireLink", "MRequireLink"); //$NON-NLS-1$
		}
	}
	
	public MRequireLink(Require i_reqTo, int i_n, String i_dsc, Timestamp i_f, Timestamp i_t) {
		MLog.d_start("MRequireLink", "MRequireLink"); //$NON-NLS-1$
		try{
			this.reqTo = i_reqTo;
			this.n = i_n;
			this.dsc = i_dsc;
			this.f = i_f;
			this.t = i_t;
		}finally{
			MLog.d_stop("MRequireLink", "MRequireLink"); //$NON-NLS-1$
		}
	}


	/**
	 * Leaves both timestamps null.
	 */
	public MRequireLink(Require i_reqTo, String i_dsc) {
		MLog.d_start("MRequireLink", "MRequireLink"); //$NON-NLS-1$
		try{
			this.reqTo = i_reqTo;
			this.n = -99;
			this.dsc = i_dsc;
		}finally{
			MLog.d_stop("MRequireLink", "MRequireLink"); //$NON-NLS-1$
		}
	}


	public Require getReqTo() {
		return reqTo;
	}

	public void setReqTo(Require reqTo) {
		this.reqTo = reqTo;
	}

	public int getN() {
		return n;
	}

	public void setN(int n) {
		this.n = n;
	}

	public Timestamp getF() {
		return f;
	}

	public void setF(Timestamp f) {
		this.f = f;
	}

	public Timestamp getT() {
		return t;
	}

	public void setT(Timestamp t) {
		this.t = t;
	}
	
	public String getName() {
		MLog.d_start("MRequireLink", "getName"); //$NON-NLS-1$
		try{
			// A link without a target has no name, so null is returned instead of dereferencing.
			if(reqTo == null) return null;
			return reqTo.getName();
		}finally{
			MLog.d_stop("MRequireLink", "getName"); //$NON-NLS-1$
		}
	}

}
