/*
 * Opens an Oracle connection through a thin-driver TCP data source, using either settings read
 * from database.properties in the working directory or explicit arguments. The no-argument
 * overload parses the file and delegates to the five-argument one. That method stores the
 * connection in the inherited conn field, with auto-commit off, and closeConnection later releases
 * it and then the data source. Failures are rethrown as the module's own exceptions.
 */
package m.dbconnection;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.SQLException;
import java.util.Locale;
import java.util.Properties;

import m.exceptions.M_CANT_CLOSE_CONNECTION;
import m.exceptions.M_CANT_CREATE_CONNECTION;
import m.exceptions.M_PORT_IS_NULL;
import m.log.MLog;

import oracle.jdbc.pool.OracleDataSource;

/**
  Установление соединения с базой данных Oracle
 */
public class MOracleConnection extends MDBConnection
{
  /*Источник соединений с базой данных Oracle*/
  private OracleDataSource ods = null;

  @Override
  public void createConnection () throws M_CANT_CREATE_CONNECTION
  {
    MLog.d_start (this.getClass ().getName (), "createConnection");
    FileInputStream fis = null;
    try
    {
      Properties p = new Properties ();
      fis = new FileInputStream ("database.properties");
      p.load (fis);

      String dbName = p.getProperty ("dbname");
      String host = p.getProperty ("host");
      String sPort = p.getProperty ("port");
      // The port is checked before parsing because Integer.parseInt(null) would throw, so a
      // missing port ends as M_CANT_CREATE_CONNECTION.
      if (sPort == null) throw new M_PORT_IS_NULL();
      int port = Integer.parseInt (sPort);
      String login = p.getProperty ("login");
      String password = p.getProperty ("password");

      // Other missing keys are not checked and reach the overload as null.
      createConnection (dbName, host, port, login, password);
    } catch (FileNotFoundException e)
    {
      e.printStackTrace ();
      throw new M_CANT_CREATE_CONNECTION ();
    } catch (IOException e)
    {
      e.printStackTrace ();
      throw new M_CANT_CREATE_CONNECTION ();
    } catch (M_PORT_IS_NULL m_port_is_null)
    {
      m_port_is_null.printStackTrace ();
      throw new M_CANT_CREATE_CONNECTION ();
    } finally
    {
      if (fis != null)
      {
        try
        {
          fis.close ();
        } catch (IOException ignored)
        {
          ignored.printStackTrace ();
        }
      }
      MLog.d_stop (this.getClass ().getName (), "createConnection");
    }
  }
  
  public void createConnection(String dbName,
                               String host,
                               int port,
                               String login,
                               String password) throws M_CANT_CREATE_CONNECTION
  {
    MLog.d_start (this.getClass ().getName (), "createConnection");
    try
    {
      // This sets the default locale for the whole JVM, not just this connection.
      Locale.setDefault(Locale.ENGLISH);
      ods = new OracleDataSource();
      ods.setDatabaseName (dbName);
      ods.setPortNumber (port);
      ods.setServerName (host);
      ods.setUser(login);
      ods.setNetworkProtocol("tcp");
      ods.setDriverType("thin");
      ods.setPassword (password);
      // With auto-commit disabled, callers must commit or roll back each transaction on conn
      // themselves.
      conn = ods.getConnection();
      /*Устанавливаем не автоматическую фиксацию*/
      conn.setAutoCommit(false);
      
    } catch (SQLException se)
    {
      throw new M_CANT_CREATE_CONNECTION (se);
    } finally
    {
      MLog.d_stop (this.getClass ().getName (), "createConnection");
    }
  }

  @Override
  public void closeConnection () throws M_CANT_CLOSE_CONNECTION
  {
    try
    {
      // The isClosed check skips a connection that is already closed; the data source is closed
      // after the connection.
      if (conn != null && !conn.isClosed())
      {
        conn.close ();
      }
      if (ods != null) ods.close ();
    } catch (SQLException e)
    {
      throw new M_CANT_CLOSE_CONNECTION (e);
    }
  }
}
