/*
 * Base for requirement-type sources: subclasses fill list in load, and each accessor calls load
 * lazily while list is still null.
 */
package m.req_types;

import m.log.MLog;
import m.utils.MList;

public abstract class MReqTypeList {
	protected MList list=null;

	public abstract void load();
	
	public MList getList() {
		if (list==null) load();
		return list;
	}
	
	/**
	 * Linear scan by number with First/Next; returns null when no type has that number or when
	 * loading left list null.
	 */
	public MReqType getType(int n){
		if (list==null) load();
		if (list!=null){
			MReqType rt=(MReqType) list.First();
			for (; rt!=null; rt=(MReqType) list.Next()){
				if (rt.getN()==n) return rt;
			}
			return null;
		}else
			return null;
	}

	public MReqType[] getData() {
		if (MLog.getLevel()>=MLog.start_level) MLog.d_start("MReqTypeList", "getData");
		try{
			if (list==null) load();
			MReqType[] data=new MReqType[list.Count()];
			MReqType rt;
			rt=(MReqType) list.First();
			int i=0;
			for ( ; rt!=null; rt=(MReqType) list.Next()){
				data[i]=rt;
				i++;
			}
			return data;
		}finally{
			if (MLog.getLevel()>=MLog.start_level) MLog.d_stop("MReqTypeList", "getData");
		}
	}
	
}
