/*
 * Writes log entries to the database through the stored procedure pc_log.put, using a connection
 * from MDBConnectionX, or prints them to standard output when that connection is null or closed.
 * setlevel changes the local level and then sends it to pc_log.set_level. SQL and
 * missing-connection errors are printed as stack traces and do not reach the caller.
 */
package m.log;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import m.dbconnection.MDBConnectionX;
import m.exceptions.M_CONNECTION_IS_NULL;

public class MLogD extends MLog {
	
	protected MLogD(){
		d_start(this.getClass().getName(), "MLogD");
		
		d_stop(this.getClass().getName(), "MLogD");
	}
	
	@Override
	public void put(String class_name, String method_name, String mes, int i_level) {
		if (i_level <= level){
			Connection con = null;
			PreparedStatement st = null;		
			try {
				
				con = MDBConnectionX.getConnection();
				// The fallback line also shows the entry's level and the current level.
				if (con != null && !con.isClosed()){
					
					try {
						
						st = con.prepareStatement("begin pc_log.put(?, ?, ?, ?); end;");
						st.setString(1, class_name);
						st.setString(2, method_name);
						st.setString(3, mes);
						st.setInt(4, i_level);
						st.execute();
						
					}
					finally{
						// Closing in finally frees the statement even when execute throws.
						if (st != null){st.close();}
					}
		
				}
				else{
					System.out.println(class_name + "\t" + method_name + "\t" +  mes + "\t"  +  i_level + "\tcur_level=" + level);
				}
			} catch (SQLException e) {
				e.printStackTrace();
			} catch (M_CONNECTION_IS_NULL e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void setlevel(int value){
		d_start(this.getClass().getName(), "setlevel");
		
		// The level changes locally before the database call, so it stays set even if that call
		// fails.
		level = value;
		Connection con = null;
		PreparedStatement st = null;
		try {
			con = MDBConnectionX.getConnection();
			try{
				st = con.prepareStatement("begin pc_log.set_level(?); end;");
				st.setInt(1, level);
				st.execute();
			}
			finally{
				if (st != null){st.close();}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (M_CONNECTION_IS_NULL e) {
			e.printStackTrace();
		}
		finally{
			d_stop(this.getClass().getName(), "setlevel");
		}


		
	}


	public static void createLog(){
		d_start(MLogD.class.getSimpleName(), "createLog");
		
		try{
			MLogD.log = new MLogD();
			
			
		}
		finally{
			d_stop(MLogD.class.getSimpleName(), "createLog");
		}

	}

}
