/*
 * Loads the requirement types valid at the database's sysdate, each with the still-valid user it
 * references, ordered by the name that pc_req_type.GET_REQ_TYPE_NAME returns.
 */
package m.req_types;

import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import m.dbconnection.MDBConnectionX;
import m.exceptions.M_CONNECTION_IS_NULL;
import m.log.MLog;
import m.message.MMessageX;
import m.users.MUser;
import m.utils.MList;

public class MReqTypeListDB extends MReqTypeList {

	@Override
	public void load() {
		if (MLog.getLevel()>=MLog.start_level) MLog.d_start("MReqTypeListDB", "load");
		try{
			// The list is replaced before the query, so a SQL or connection error leaves it empty
			// rather than null and the getters in MReqTypeList will not call load again.
			list=new MList();
			Statement st=null;
			ResultSet rs=null;
			try{
				String s="select r.N, pc_req_type.GET_REQ_TYPE_NAME(r.n), pc_req_type.GET_REQ_TYPE_DSC(r.n), r.f, r.T, u.N, u.USER_NAME from req_type r, users u where sysdate between r.f and r.t and u.N = r.u and sysdate between u.f and u.t order by 2";
				st=MDBConnectionX.getConnection().createStatement();
				rs=st.executeQuery(s);
				while(rs.next()){
					int iU=rs.getInt(6);
					String sU=rs.getString(7);
					// Only the user's number and name are read; the third argument is passed as an
					// empty string.
					MUser u=new MUser(iU, sU, "");
					
					int rtN=rs.getInt(1);
					String rtName=rs.getString(2);
					String rtDsc=rs.getString(3);
					Date rtF=rs.getDate(4);
					Date rtT=rs.getDate(5);
					MReqType rt=new MReqType(rtN, rtName, rtDsc, u, rtF, rtT);
					list.Add(rt);
				}
			}
			catch (SQLException e) {
				MLog.d_error(this.getClass().getName(), "fillTypeComboBox", e.toString());
				MMessageX.showError(e);
			} catch (M_CONNECTION_IS_NULL e) {
				MMessageX.showError(e);
			}
			finally{
				// The result set is closed before its statement; a close failure is only logged
				// and printed.
				try{
					if (rs!=null) rs.close();
					if (st!=null) st.close();
				}catch(SQLException e){
					MLog.d_error(this.getClass().getName(), "fillTypeComboBox", e.toString());
					e.printStackTrace();
				}
			}
		}finally{
			if (MLog.getLevel()>=MLog.start_level) MLog.d_stop("MReqTypeListDB", "load");
		}
	}

}
