/*
 * Holds the one current requirement-type list in a static field; each create method replaces it,
 * and getReqTypeList returns null until one of them has run.
 */
package m.req_types;

import java.io.File;

import m.log.MLog;

public class MReqTypeListX {
	private static MReqTypeList list=null;
	
	public static MReqTypeList getReqTypeList(){
		return list;
	}
	
	/**
	 * No query runs here; the database is read on the first getList, getType or getData call.
	 */
	public static void createListDB(){
		list=new MReqTypeListDB();
	}
	
	public static void createListO(){
		if (MLog.getLevel()>=MLog.start_level) MLog.d_start("MReqTypeListX", "createListO");
		try{
			list=new MReqTypeListO();
		}finally{
			if (MLog.getLevel()>=MLog.start_level) MLog.d_stop("MReqTypeListX", "createListO");
		}
	}
	
	public static void createListO(File file){
		if (MLog.getLevel()>=MLog.start_level) MLog.d_start("MReqTypeListX", "createListO");
		try{
			// Unlike the no-argument form, this overload loads at once.
			list=new MReqTypeListO();
			((MReqTypeListO) list).load(file);
		}finally{
			if (MLog.getLevel()>=MLog.start_level) MLog.d_stop("MReqTypeListX", "createListO");
		}
	}
	
	public static void createListO(MReqType[] data){
		if (MLog.getLevel()>=MLog.start_level) MLog.d_start("MReqTypeListX", "createListO");
		try{
			list=new MReqTypeListO();
			((MReqTypeListO) list).fillList(data);
		}finally{
			if (MLog.getLevel()>=MLog.start_level) MLog.d_stop("MReqTypeListX", "createListO");
		}
	}

}
