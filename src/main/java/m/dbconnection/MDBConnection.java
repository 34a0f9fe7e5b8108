package m.dbconnection;

import java.sql.Connection;

import m.exceptions.M_CANT_CLOSE_CONNECTION;
import m.exceptions.M_CANT_CREATE_CONNECTION;

/*
  Установление соединения с базой данных
  Требует класс, который возьмет настройки к базе данных.
  И умеет разрывать соединение
 */
public abstract class MDBConnection
{
  /*Соединение с базой данных*/
  protected Connection conn = null;

  /**
   * Создание соединения
   */
  public abstract void createConnection () throws M_CANT_CREATE_CONNECTION;

  /**
   * Возвращает соединение
   * @return Connection
   */
  public Connection getConnection() {return conn;}

  /**
   * Освобождает соединение
   * @throws M_CANT_CLOSE_CONNECTION
   */
  public abstract void closeConnection () throws M_CANT_CLOSE_CONNECTION;
}
