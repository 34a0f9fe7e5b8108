/*
 * Holds one database connection object statically: createOracleConnection builds and opens an
 * MOracleConnection, getConnection hands its JDBC Connection to callers such as MSessionDB, and
 * closeConnection releases it.
 */
package m.dbconnection;

import java.sql.Connection;

import m.exceptions.M_CANT_CLOSE_CONNECTION;
import m.exceptions.M_CANT_CREATE_CONNECTION;
import m.exceptions.M_CONNECTION_IS_NULL;
import m.log.MLog;

/*
  Установление соединения к базе данных
 */
public class MDBConnectionX
{
  private static MDBConnection con = null;
  
  /*
    Создание соединения к Oracle - базе данных
   */
  public static void createOracleConnection () throws M_CANT_CREATE_CONNECTION
  {
    if (MLog.getLevel () >= MLog.start_level)
    {
      MLog.d_start ("MDBConnectionX", "createOracleConnection");
    }
    try
    {
      // con is set before opening, so if createConnection throws, con stays set and getConnection
      // can return null instead of throwing.
      con = new MOracleConnection ();
      con.createConnection ();
    } finally
    {
      if (MLog.getLevel () >= MLog.start_level)
      {
        MLog.d_stop ("MDBConnectionX", "createOracleConnection");
      }
    }
  }
  
  /*
    Возвращает соединение к базе данных
   */
  public static Connection getConnection () throws M_CONNECTION_IS_NULL
  {
    // Throws only when no holder exists; a holder whose connection was never opened returns null.
    if (con == null) throw new M_CONNECTION_IS_NULL ();
    return con.getConnection ();
  }
  
  /**
   * Закрывает соединение с базой данных
   */
  public static void closeConnection () throws M_CONNECTION_IS_NULL,
                                               M_CANT_CLOSE_CONNECTION
  {
    if (MLog.getLevel () >= MLog.start_level)
    {
      MLog.d_start ("MDBConnectionX", "closeConnection");
    }
    try
    {
      if (con != null)
      {
        // con is not cleared afterwards, and the message prints only when closing did not throw.
        con.closeConnection ();
        System.out.println ("Соединение с базой данных закрыто");
      }
    } finally
    {
      if (MLog.getLevel () >= MLog.start_level)
      {
        MLog.d_stop ("MDBConnectionX", "closeConnection");
      }
    }
  }
}
