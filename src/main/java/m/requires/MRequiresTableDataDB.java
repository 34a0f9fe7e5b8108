/*
 * Fills the inherited row array from the require table using two queries on one Statement: a count
 * to size the array, then the rows themselves ordered by n. Both queries use the same filter: the
 * root type from MReqType, and the current database date lying between columns f and t. On SQL or
 * connection errors, data is set to null and the exception goes to MMessageX.showError. The
 * finally block closes the result set and statement on every path.
 */
package m.requires;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import m.dbconnection.MDBConnectionX;
import m.exceptions.M_CONNECTION_IS_NULL;
import m.log.MLog;
import m.message.MMessageX;
import m.req_types.MReqType;

public class MRequiresTableDataDB extends MRequiresTableData {
    void load(){
        MLog.d_start(this.getClass().getName(),"load");
        Statement st = null;
        ResultSet rs = null;
        try{
            StringBuilder sb = new StringBuilder(" select count(*) ")
                .append("from require r ")
                .append("where r.TYP = ")
                .append(MReqType.getRootType())
                .append(" and sysdate between f and t");
            String s = sb.toString();
            st = MDBConnectionX.getConnection().createStatement();
            rs = st.executeQuery(s);
            int recCount;
            if(rs.next()){
                recCount = rs.getInt(1);
            }else{
                // An empty count result returns early and leaves data as it was; the finally block
                // still closes resources.
                return;
            }
            // Sized from the count; the loop bound below ignores any rows beyond it that appear by
            // the second query.
            data = new RequireRow[recCount];
            {
                // The first result set is closed before the same Statement runs the second query.
                rs.close();
                sb = new StringBuilder()
                    .append(" select r.DSC, r.F, r.N, r.NAM, r.PARENT_N, r.POS, r.PRIORITY, ")
                    .append("  r.READY_DATE, r.T, r.TYP ")
                    .append("from require r ")
                    .append("where r.TYP = ")
                    .append(MReqType.getRootType())
                    .append(" and sysdate between f and t")
                    .append(" order by r.n");
                s = sb.toString();
                rs = st.executeQuery(s);
                int i = 0;
                // Reads values by position in the select list above, so reordering that list means
                // changing these indexes. Date columns become Date.toString text in yyyy-mm-dd
                // form and stay null when the column is null.
                while(i < recCount && rs.next()){
                    data[i] = new RequireRow();
                    data[i].dsc = rs.getString(1);
                    if(rs.getDate(2) != null)data[i].f = rs.getDate(2).toString();
                    data[i].n = rs.getString(3);
                    data[i].name = rs.getString(4);
                    data[i].parent = rs.getString(5);
                    data[i].priority = rs.getString(7);
                    if(rs.getDate(8) != null)data[i].readyDate = rs.getDate(8).toString();
                    if(rs.getDate(9) != null)data[i].t = rs.getDate(9).toString();
                    data[i].type = rs.getString(10);
                    i ++;
                }
                // строк стало меньше, чем при подсчете
                if(i < recCount)data = java.util.Arrays.copyOf(data, i);
            }

        }catch(SQLException e) {
            // Setting data to null makes getRowCount report zero rows after a failed load.
            data = null;
            MMessageX.showError(e);
            return;
        }catch(M_CONNECTION_IS_NULL e) {
            data = null;
            MMessageX.showError(e);
            return;
        }finally{
            try{
                // Runs even after the early return, so both the result set and the statement are
                // released.
                if(rs != null)rs.close();
                if(st != null)st.close();
            }catch(SQLException e) {
                e.printStackTrace();
            }
            MLog.d_stop(this.getClass().getName(),"load");
        }
    }

}
