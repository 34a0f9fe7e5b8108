/*
 * Registers a user through a database session. The constructor immediately calls createSession
 * with fixed literals. createSession runs an anonymous PL/SQL block on the shared connection from
 * MDBConnectionX. The block calls pc_session.create_session and, on code 0, pc_session.GET_USER_N,
 * then the method builds the inherited user from the returned number. closeSession runs
 * pc_session.close_session on the same connection and shows every failure instead of throwing.
 * Both need MDBConnectionX to hold an opened connection first.
 */
package m.MSession;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;

import m.dbconnection.MDBConnectionX;
import m.exceptions.M_CONNECTION_IS_NULL;
import m.exceptions.M_CREATE_SESSION_ERROR;
import m.exceptions.M_DB_ERROR;
import m.exceptions.M_NOT_CONNECTION;
import m.exceptions.M_USER_OR_PASSWORD_MISTAKE;
import m.log.MLog;
import m.message.MMessageX;
import m.users.MUser;

/*
  Сессия DB
  Отвечает за регистрацию пользователя в системе через DB
 */
public class MSessionDB extends MSession {

  /**
   * Because registration happens at construction, creating an MSessionDB needs a live connection;
   * the caught exception is only shown, not attached to M_CREATE_SESSION_ERROR.
   */
  public MSessionDB () throws M_CREATE_SESSION_ERROR {
    super ();
    try
    {
      createSession ("sample_user", "PASSWORD_PLACEHOLDER");
      
    } catch (Exception e)
    {
      MMessageX.showError (e);
      throw new M_CREATE_SESSION_ERROR ();
    }
  }
  
  /*
    Процедура попытки регистрации в системе
   */
  public void createSession (String i_sysname,
                                    String i_password)
      throws M_NOT_CONNECTION, M_USER_OR_PASSWORD_MISTAKE, M_CONNECTION_IS_NULL, M_DB_ERROR
  {
    MLog.d_start (this.getClass ().getName (), "createSession");
    try
    {
      // Throws M_CONNECTION_IS_NULL when no holder was created; a holder without an opened
      // connection yields null, which ends in M_NOT_CONNECTION below.
      Connection conn = MDBConnectionX.getConnection ();
      if (conn != null)
      {
        CallableStatement cs = null;
        try
        {
          String sql =
              " declare" +
              "   l_err t_err;" +
              "   i_user_name varchar2(2000) := ?; /*системное имя пользователя*/" +
              "   i_password varchar2(2000) := ?; /*пароль пользователя*/" +
              "   i_role number := ?; /*системный номер роли пользователя*/" +
              "   i_comp_n number := ?; /*системный номер компьютера*/" +
              "   o_n number; /*системный номер сессии*/" +
              "   o_user_n number; /*системный номер пользователя*/" +
              " begin" +
              "   l_err := pc_session.create_session" +
              "   (" +
              "     i_user_name," +
              "     i_password," +
              "     i_role," +
              "     i_comp_n," +
              "     o_n" +
              "   );" +
              "   if l_err.code = 0 then" +
              "     o_user_n := pc_session.GET_USER_N();" +
              "   end if;" +
              "   ? := l_err.code;" +
              "   ? := l_err.msg;" +
              "   ? := o_n;" +
              "   ? := o_user_n;" +
              " end;";
          
          
          // The block has eight placeholders in text order: 1 to 4 are the inputs bound below, and
          // 5 to 8 receive error code, message, session number and user number.
          cs = conn.prepareCall (sql);
          cs.registerOutParameter (5, Types.DECIMAL);
          cs.registerOutParameter (6, Types.VARCHAR);
          cs.registerOutParameter (7, Types.DECIMAL);
          cs.registerOutParameter (8, Types.DECIMAL);
          
          cs.setString (1, i_sysname);
          cs.setString (2, i_password);
          // Role and computer numbers are fixed at 1 for every call.
          cs.setInt (3, 1);
          cs.setInt (4, 1);
                    
          cs.executeUpdate ();
          // A non-zero code becomes M_DB_ERROR with the code and message, so user stays unchanged
          // and nothing is committed.
          int err_code = cs.getInt (5);
          if (err_code != 0)
          {
            String err_msg = cs.getString (6);
            throw new M_DB_ERROR (err_code, err_msg);
          }
          
          /*Все нормально*/
          
          int iUserN = cs.getInt (8);

          // Out parameter 8 is assigned only when the code was 0, which is the only way to reach
          // here.
          user = new MUser (iUserN, i_sysname, "");
          // Commit runs only after a successful registration; on an error path nothing is
          // committed or rolled back here.
          conn.commit ();
        } catch (SQLException e)
        {
          MMessageX.showError ("Ошибка при создании сессии.");
          MMessageX.showError (e);
          // JDBC failures are shown and converted to M_DB_ERROR with the vendor error code, so
          // callers get one exception type for database problems.
          throw new M_DB_ERROR (e.getErrorCode (), e.getMessage ());
        } finally
        {
          // The statement is closed on every path; a failure while closing is only printed so it
          // cannot replace an exception already thrown.
          if (cs != null)
          {
            try
            {
              cs.close ();
            } catch (SQLException e)
            {
              e.printStackTrace ();
            }
          }
        }
      } else
      {
        throw new M_NOT_CONNECTION ();
      }
    } finally
    {
      MLog.d_stop (this.getClass ().getName (), "createSession");
    }
  }
  
  @Override
  public void closeSession ()
  {
    if (MLog.getLevel () >= MLog.start_level)
    {
      MLog.d_start ("MSessionDB", "closeSession");
    }
    try
    {
      Connection conn;
      try
      {
        conn = MDBConnectionX.getConnection ();
        if (conn != null)
        {
          CallableStatement cs = null;
          try
          {
            
            // The block takes no inputs, so its two placeholders are out parameters 1 and 2 for
            // code and message.
            String sql =
                " declare" +
                "   l_ret t_err;" +
                " begin" +
                "   l_ret := pc_session.close_session(2);" +
                "   ? := l_ret.code;" +
                "   ? := l_ret.msg;" +
                " end;";
            
            cs = conn.prepareCall (sql);
            cs.registerOutParameter (1, Types.DECIMAL);
            cs.registerOutParameter (2, Types.VARCHAR);
            
            cs.executeUpdate ();
            
            // A non-zero code is thrown only to land in the catch below; like SQL errors and a
            // missing connection, it is shown and closeSession returns normally, skipping the
            // commit.
            int err_code = cs.getInt (1);
            if (err_code != 0)
            {
              String err_msg = cs.getString (2);
              throw new M_DB_ERROR (err_code, err_msg);
            }
            /*Все нормально*/
            conn.commit ();
          } catch (SQLException e)
          {
            MMessageX.showError ("Ошибка при закрытии сессии.");
            MMessageX.showError (e);
          } catch (M_DB_ERROR e)
          {
            MMessageX.showError ("Ошибка при закрытии сессии.");
            MMessageX.showError (e);
          } finally
          {
            if (cs != null)
            {
              try
              {
                cs.close ();
              } catch (SQLException e)
              {
                MMessageX.showError ("Ошибка при закрытии сессии.");
                MMessageX.showError (e);
              }
            }
          }
        } else
        {
          MMessageX.showError ("Ошибка при закрытии сессии.");
          MMessageX.showError ("Нет соединения с базой данных");
        }
      } catch (M_CONNECTION_IS_NULL e)
      {
        MMessageX.showError ("Ошибка при закрытии сессии.");
        MMessageX.showError (e);
      }
    } finally
    {
      if (MLog.getLevel () >= MLog.start_level)
      {
        MLog.d_stop ("MSessionDB", "closeSession");
      }
    }
  }
}
