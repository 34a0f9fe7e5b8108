/*
 * Loads the requirement types valid at the current database time, each with its owning user, and
 * writes edits back through stored procedures in one transaction. Save handles each row by its
 * state: changed rows still numbered -99 are inserted, other changed rows are updated, and stored
 * rows in the removed list are closed. After that it commits, or rolls back on a database error.
 * Each write runs an anonymous PL/SQL block that returns a code and a message, and a nonzero code
 * becomes M_DB_ERROR, which stops the save.
 */
package m.req_types;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.Date;

import m.dbconnection.MDBConnectionX;
import m.exceptions.M_CONNECTION_IS_NULL;
import m.exceptions.M_DB_ERROR;
import m.log.MLog;
import m.message.MMessageX;
import m.users.MUser;
import m.utils.MList;

/**
 * MReqTypesDB - класс для работы со списком типов требований в БД. 
 */

public class MReqTypesDB extends MReqTypes {

	/*
	 * 	Основные методы.
	 */
	@Override
	public void load() {
		MLog.d_start(getClass().getName(),"load");
		Statement st=null;
		ResultSet rs=null;
		try{
			Connection con = MDBConnectionX.getConnection();
			// The count query uses the same filter as the data query so the array can be sized
			// first; both keep only types and users whose f..t interval contains sysdate.
			String s = "select count(*)"+
				  " from req_type r, users u"+
				  " where sysdate between r.f and r.t"+
				  " and u.N = r.u"+
				  " and sysdate between u.f and u.t";
			st = con.createStatement();
			rs = st.executeQuery(s);
			rs.next();			
			int irc = rs.getInt(1);
			data = new MReqType[irc];
			s = "select r.N,"+
				    " pc_req_type.GET_REQ_TYPE_NAME(r.n),"+
				    " pc_req_type.GET_REQ_TYPE_DSC(r.n),"+
				    " r.f, r.T,"+
				    " u.N, u.USER_NAME"+
				    " from req_type r, users u"+
				    " where sysdate between r.f and r.t"+
				    " and u.N = r.u"+
				    " and sysdate between u.f and u.t";
			rs = st.executeQuery(s);
			int iU;
			String sU;
			MUser u;
			int rtN;
			String rtName;
			String rtDsc;
			Date rtF;
			Date rtT;
			MReqType rt;
			int i=0;
			// Stops at the counted size, so rows that appear between the two queries are ignored.
			while(i < irc && rs.next()) {
				iU = rs.getInt(6);
				sU = rs.getString(7);
				u = new MUser(iU,sU,"");
				rtN = rs.getInt(1);
				rtName = rs.getString(2);
				rtDsc = rs.getString(3);
				rtF = rs.getDate(4);
				rtT = rs.getDate(5);
				rt = new MReqType(rtN,rtName,rtDsc,u,rtF,rtT);
				// The current row number counts from 1, so during this loop it equals i+1 and
				// picks the next array slot.
				data[rs.getRow()-1]=rt;				
				i++;
			}
			// строк стало меньше, чем при подсчете
			if(i < irc)data=java.util.Arrays.copyOf(data, i);
			// A fresh load discards pending removals, since the list now matches the database.
			removed = new MList();			
			fireTableDataChanged();
		}catch(SQLException e){
			// On a load failure the array is nulled, which getRowCount shows as zero rows.
			data=null;
			fireTableDataChanged();
			MMessageX.showError(e);
		}catch(M_CONNECTION_IS_NULL e){
			data=null;
			fireTableDataChanged();
			MMessageX.showError(e);
		}finally{
			try{
				if(rs!=null)rs.close();
				if(st!=null)st.close();
			}catch(SQLException e){
				e.printStackTrace();
			}	
			MLog.d_stop(getClass().getName(),"load");		
		}
	}	
	@Override
	public void save() {
		MLog.d_start(getClass().getName(),"save");
		// типы, вставленные в этом сохранении: после отката снова новые
		MList inserted=new MList();
		try{
			for(int i=0; i<data.length; i++){
				MReqType rt = data[i];
				// Only rows flagged as changed are written; -99 marks a type that is not yet in
				// the database.
				if(rt.isChanged()){
					if(rt.getN()==-99){
						insert(rt);
						// Recorded so a rollback can put -99 back on these rows, because insert
						// has already stored the new number in them.
						inserted.Add(rt);
					}else{
						update(rt);
					}
				}
			}
			MReqType rt = (MReqType)removed.First();
			while(rt != null){
				// Removed rows that were never stored, still numbered -99, need no closing.
				if(rt.getN()!=-99){
					close(rt);
				}
				rt = (MReqType)removed.Next();	
			}
			// One commit covers all inserts, updates and closes; the removed list is cleared only
			// after it succeeds, so a failed save keeps it for the next attempt.
			MDBConnectionX.getConnection().commit();
			removed = new MList();
			fireTableDataChanged();
		}catch(M_DB_ERROR e){
			try{
				MDBConnectionX.getConnection().rollback();
			}catch(SQLException e1){
				e1.printStackTrace();
			}catch(M_CONNECTION_IS_NULL e2){
				e2.printStackTrace();
			}
			// Putting -99 back makes the next save insert these rows again instead of updating
			// numbers that the rollback discarded.
			for(MReqType r=(MReqType)inserted.First(); r!=null; r=(MReqType)inserted.Next())r.setN(-99);
			MMessageX.showError(e);
		}catch(SQLException e){
			try{
				MDBConnectionX.getConnection().rollback();
			}catch(SQLException e1){
				e1.printStackTrace();
			}catch(M_CONNECTION_IS_NULL e2){
				e2.printStackTrace();
			}
			for(MReqType r=(MReqType)inserted.First(); r!=null; r=(MReqType)inserted.Next())r.setN(-99);
			MMessageX.showError(e);
		}catch(M_CONNECTION_IS_NULL e){
			// Without a connection there is nothing to roll back, so only the error is shown.
			MMessageX.showError(e);
		}finally{
			MLog.d_stop(getClass().getName(),"save");
		}
	}
	/**
	 * 
	 * insert
	 * 
	 * вставка типа в БД
	 *  
	 * @param value m.req_types.MReqType
	 * @throws SQLException
	 * @throws M_DB_ERROR
	 * @throws M_CONNECTION_IS_NULL
	 */
	private void insert(MReqType value) 
		throws SQLException, M_DB_ERROR, M_CONNECTION_IS_NULL {
		MLog.d_start(getClass().getName(),"insert");
		CallableStatement cs = null;
		try{
			// Parameters 1 and 2 feed name and description; after the call parameter 3 holds the
			// new number, 4 the error code and 5 the message.
			String s ="declare "+
						    " l_ret t_err;"+
						    " n number;"+
						    " l_n number;"+
						    " v varchar2(2000);"+
							"\tl_name varchar2(4000) := ?; "+
							"\tl_dsc varchar2(4000) := ?;"+
						    " begin "+
						    " l_ret := pc_req_type.CREATE_REQ_TYPE(l_name, l_dsc, l_n);"+
						    " n := l_ret.code;"+
						    " v := l_ret.msg;"+
							"\t? := l_n;"+
							"\t? := n;"+
							"\t? := v;"+
						    " end;";
			Connection con = MDBConnectionX.getConnection();
			cs = con.prepareCall(s);
			cs.registerOutParameter(3, Types.DECIMAL);
			cs.registerOutParameter(4, Types.DECIMAL);
			cs.registerOutParameter(5, Types.VARCHAR);
			
			cs.setString(1, value.getName());
			cs.setString(2, value.getDsc());
			
			cs.executeUpdate();
			int err_code=cs.getInt(4);
			// A nonzero code aborts the save before the new number is read, so the row keeps its
			// old number.
			if(err_code!=0){
				String err_msg=cs.getString(5);
				throw new M_DB_ERROR(err_code,err_msg);
			}
			value.setN(cs.getInt(3));
		}finally{
			if(cs!=null)cs.close();
			MLog.d_stop(getClass().getName(),"insert");
		}					
	}	
	public void update(MReqType value) 
		throws SQLException, M_DB_ERROR, M_CONNECTION_IS_NULL {
		MLog.d_start(getClass().getName(),"update");
		CallableStatement cs = null;
		try{
			// Parameter 1 is the type number, 2 and 3 are the new name and description, and 4 and
			// 5 return the code and message.
			String s ="declare "+
	    				" l_ret t_err;"+
	    				" n number;"+
	    				" l_n number := ?;"+
	    				" v varchar2(2000);"+
		    			"\tl_name varchar2(4000) := ?; "+
		    			"\tl_dsc varchar2(4000) := ?;"+
		    			" begin "+
	    				" l_ret := pc_req_type.UPDATE_REQ_TYPE(l_n, l_name, l_dsc);"+
	    				" n := l_ret.code;"+
	    				" v := l_ret.msg;"+
	    				"\t? := n;"+
	    				"\t? := v;"+
	    				" end;";
			
			Connection con = MDBConnectionX.getConnection();
			cs = con.prepareCall(s);
			cs.registerOutParameter(4, Types.DECIMAL);
			cs.registerOutParameter(5, Types.VARCHAR);
			
			cs.setInt(1, value.getN());
			cs.setString(2, value.getName());
			cs.setString(3, value.getDsc());
			
			cs.executeUpdate();
			int err_code=cs.getInt(4);
			if(err_code!=0){
				String err_msg=cs.getString(5);
				throw new M_DB_ERROR(err_code,err_msg);
			}
		}finally{
			if(cs!=null)cs.close();
			MLog.d_stop(getClass().getName(),"update");
		}					
	}
	public void close(MReqType value) 
		throws SQLException, M_DB_ERROR, M_CONNECTION_IS_NULL {
		MLog.d_start(getClass().getName(),"close");
		CallableStatement cs = null;
		try{
			// Types never stored are skipped: no call is made and nothing is thrown.
			if(value.getN()!=-99){
				// Parameter 1 is the number to close; parameters 2 and 3 return the code and
				// message.
				String s ="declare "+
		    				" l_ret t_err;"+
		    				" n number;"+
		    				" l_n number := ?;"+
		    				" v varchar2(2000);"+
			    			" begin "+
		    				" l_ret := pc_req_type.CLOSE_REQ_TYPE(l_n);"+
		    				" n := l_ret.code;"+
		    				" v := l_ret.msg;"+
		    				"\t? := n; "+
		    				"\t? := v;"+
		    				" end;";
				Connection con = MDBConnectionX.getConnection();
				cs = con.prepareCall(s);
				cs.registerOutParameter(2, Types.DECIMAL);
				cs.registerOutParameter(3, Types.VARCHAR);
				
				cs.setInt(1, value.getN());
				cs.executeUpdate();
				int err_code=cs.getInt(2);
				if(err_code!=0){
					String err_msg=cs.getString(3);
					throw new M_DB_ERROR(err_code,err_msg);
				}
			}
		}finally{
			if(cs!=null)cs.close();
			MLog.d_stop(getClass().getName(),"close");
		}					
	}	

}
