/*
 * Fetches a named string by running a database procedure through a PL/SQL block.
 * Procedure-reported errors, SQL failures and a missing connection all surface as M_DB_ERROR.
 */
package m.strings;

import java.sql.CallableStatement;
import java.sql.SQLException;
import java.sql.Types;

import m.dbconnection.MDBConnectionX;
import m.exceptions.M_CONNECTION_IS_NULL;
import m.exceptions.M_DB_ERROR;
import m.log.MLog;

public class MStringsDB extends MStrings {

	@Override
	public String getString(final String strName) throws M_DB_ERROR {
		MLog.d_start(this.getClass().getName(), "getString");
		CallableStatement cs = null;
		try {
			// Placeholder 1 binds the name; out placeholders 2, 3 and 4 return error code, message
			// and string in that order, so the indices below must match.
			String s = "declare " +
					" s strings.NAM%type := ?; " +
					" ret strings.STR%type; " +
					" l_ret t_err; " +
					"begin " +
					" l_ret := pc_strings.GET_STRING(s, ret); " +
					" ? := l_ret.code; " +
					" ? := l_ret.msg; " +
					" ? := ret; " +
					"end;";
			cs = MDBConnectionX.getConnection().prepareCall(s);
			cs.registerOutParameter(2, Types.DECIMAL); 
			cs.registerOutParameter(3, Types.VARCHAR);
			cs.registerOutParameter(4, Types.VARCHAR);
			cs.setString(1, strName);
			cs.executeUpdate();
			int err_code = cs.getInt(2);
			// A non-zero code means the procedure failed, so its message is read only then.
			if(err_code != 0) {
				String err_msg = cs.getString(3);
				throw new M_DB_ERROR(err_code, err_msg);
			}
			return cs.getString(4);
		} catch (SQLException e) {
			e.printStackTrace();
			throw new M_DB_ERROR(e.getErrorCode(), e.getMessage());
		} catch (M_CONNECTION_IS_NULL e) {
			e.printStackTrace();
			throw new M_DB_ERROR(0, e.getMessage());
		} finally {
			// Closing here releases the statement on every path, including thrown errors; a failed
			// close is only printed, so it never replaces the result or original exception.
			if(cs != null) try {
				cs.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			MLog.d_stop(this.getClass().getName(), "getString");
		}
	}
}
