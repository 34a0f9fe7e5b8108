/*
 * Language provider backed by the database. setLocale first stores the locale in this object, then
 * asks the database session to switch language through an anonymous PL/SQL block on the shared
 * connection. A non-zero result code and any SQLException both end up as M_DB_ERROR. getLangList
 * builds one MLangData per row of the lang table. On a connection or SQL failure it shows the
 * error and returns an empty list instead of throwing.
 */
package m.lang;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;

import m.dbconnection.MDBConnectionX;
import m.exceptions.M_CONNECTION_IS_NULL;
import m.exceptions.M_DB_ERROR;
import m.exceptions.M_EXCEPTION;
import m.log.MLog;
import m.message.MMessageX;
import m.utils.MList;

/**
 * Класс для обработки языков, хранящихся в базе данных
 */
public class MLangDB extends MLang {
	public void setLocale(String language, String country, String variant) throws M_EXCEPTION{
		MLog.d_start(getClass().getName(),"setLocale");
		MLog.d_param(getClass().getName(),"setLocale","language",language);
		MLog.d_param(getClass().getName(),"setLocale","country",country);
		MLog.d_param(getClass().getName(),"setLocale","variant",variant);
		CallableStatement st=null;
		try {
			// The local locale is set before the database call, so it stays changed even when the
			// call below fails.
			setlocale(language, country, variant);
			String s=
				"declare "+											
				" s lang.NAM%type := ?; "+
				" l_ret t_err; "+
				"begin "+
				" l_ret := pc_session.set_lang(s); "+
				" ? := l_ret.code; "+
				" ? := l_ret.msg;"+
				"end;";
			Connection con=MDBConnectionX.getConnection();
			st=con.prepareCall(s);
			// Parameter 1 is the input language name; parameters 2 and 3 receive the code and
			// message fields of the t_err result.
			st.registerOutParameter(2, Types.DECIMAL); 
			st.registerOutParameter(3, Types.VARCHAR);
			// Only the language reaches the session; country and variant affect only the local
			// Locale.
			st.setString(1, language);
			st.executeUpdate();
			int err_code=st.getInt(2);
			// Zero means success; any other code is raised together with the message the block
			// returned.
			if (err_code!=0) {
				String err_msg=st.getString(3);
				throw new M_DB_ERROR(err_code, err_msg);
			}
		}catch (SQLException ex) {
			ex.printStackTrace();
			throw new M_DB_ERROR(ex.getErrorCode(), ex.getMessage());
		}finally {
			if (st!=null) {
				try {
					st.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
			MLog.d_stop(getClass().getName(),"setLocale");
		}
	}
	public MList getLangList() {
		if (MLog.getLevel()>=MLog.start_level) MLog.d_start("MLangDB","getLangList");
		Statement st=null;
		ResultSet rs=null;
		try {
			MList l=new MList();
			Connection con=MDBConnectionX.getConnection();
			String s=
				" select code, dsc, pc_strings.GET_STRING(nam) from lang"; 
			st = con.createStatement();
			rs = st.executeQuery(s);
			while (rs.next()) {
				String code=rs.getString(1);
				String name=rs.getString(3);
				String dsc=rs.getString(2);
				// Columns are read by position (1 code, 2 description, 3 translated name) and
				// passed in the constructor's code, name, description order.
				MLangData ld=new MLangData(code,name,dsc);
				l.Add(ld);
			}
			return l;
		}catch (M_CONNECTION_IS_NULL e) {
			MLog.d_error("MLangDB","getLangList",e);
			MMessageX.showError(e);
			// ошибка показана, список пуст
			return new MList();
		}catch (SQLException e) {
			MLog.d_error("MLangDB","getLangList",e);
			MMessageX.showError(e);
			// ошибка показана, список пуст
			return new MList();
		}finally {
			if (rs!=null){
				try {
					rs.close();
				} catch (SQLException e1) {
					MLog.d_error("MLangDB","getLangList",e1);
				}
			}
			if (st!=null) try {
				st.close();
			} catch (SQLException e1) {
				MLog.d_error("MLangDB","getLangList",e1);
			}
			if (MLog.getLevel()>=MLog.start_level) MLog.d_stop("MLangDB","getLangList");
		}
	}
}
