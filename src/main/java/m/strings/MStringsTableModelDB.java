/*
 * Loads the string records whose validity interval contains the current database time into the
 * inherited data array, each paired with its author from the users table, and writes edits back
 * through stored PL/SQL functions. Each load first counts the matching rows to size the array,
 * then reads the same join ordered by s.F, shrinks the array if fewer rows came back, and notifies
 * the table's listeners. save(MString) checks the required fields, picks insert when the record
 * has no F timestamp and update otherwise, then commits. Database and connection errors are logged
 * and shown through MMessageX instead of being passed to callers.
 */
package m.strings;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;

import m.MSession.MSessionX;
import m.dbconnection.MDBConnectionX;
import m.exceptions.M_CONNECTION_IS_NULL;
import m.exceptions.M_DB_ERROR;
import m.exceptions.M_SESSION_IS_NULL;
import m.log.MLog;
import m.message.MMessageX;
import m.users.MUser;

/**
 * Модель для таблицы строк.
 * Загрузка строк из базы.
 */
public class MStringsTableModelDB extends MStringsTableModel
{
   /**
	* Загрузить все строки.
	*/
	@Override
	public void load()
	{
   	  // Trace logging runs only when the log level reaches start_level; the matching d_stop in the
   	  // finally block runs on every exit path, including after a caught error.
   	  if (MLog.getLevel() >= MLog.start_level) MLog.d_start("MStringsTableModelDB", "load");

   	  Statement st = null;
   	  ResultSet rs = null;
   	  try
   	  {
         Connection con = MDBConnectionX.getConnection();
   	     // This counting query must keep exactly the same from and where clauses as the row query
   	     // below, because its result sizes the array. The (+) marks make users an outer join, so a
   	     // string with no user row valid right now is still counted. Both tables are limited to
   	     // rows whose f..t interval contains sysdate.
   	     String s = " select count(*)" +
                    " from " +
                    " strings s, users u" +
                    " where" +
                    "  sysdate between s.f and " +
                    " s.t and" +
                    "  u.N(+) = s.u and" +
                    "  sysdate between u.f(+) and " +
                    " u.t(+)";
         st = con.createStatement();
         rs = st.executeQuery(s);
   	     // count(*) without group by always yields exactly one row, so next() is not checked; an
   	     // empty table gives 0 and a zero-length array.
   	     rs.next();
   	     int irc = rs.getInt(1);
   	     data = new MString[irc];
   	     // Column positions 1 to 9 here must match the getter indexes in the loop. Ordering by s.F
   	     // puts versions in order of creation time. Column 9 is the person name that
   	     // pc_person.GETFIO returns, passed to MUser as its third argument.
   	     s = " select s.NAM, s.STR, s.DSC, s.LANG, s.F, s.T, u.N, u.USER_NAME, " +
                " pc_person.GETFIO(u.R_PERSON)" +
                " from " +
                " strings s, users u" +
                " where" +
                "  sysdate between s.f and " +
                " s.t and" +
                "  u.N(+) = s.u and" +
                "  sysdate between u.f(+) and " +
                " u.t(+) order by s.F";
         // Re-executing the same Statement implicitly closes the ResultSet of the counting query
         // under JDBC rules, so only this rs needs closing in finally.
         rs = st.executeQuery(s);
   	     int i = 0;
   	     // The i < irc guard keeps the loop inside the array if rows were added between the two
   	     // queries; with a count of 3 and 4 rows now returned, only the first 3 in s.F order are
   	     // kept.
   	     while (i < irc && rs.next())
   	     {
   	        // When the outer join found no user, u.N is SQL NULL and getInt returns 0, while
   	        // getString returns null for the name columns.
   	        int iU = rs.getInt(7);
   	        String sUName = rs.getString(8);
   	        String sUFIO = rs.getString(9);
   	        MUser u = new MUser(iU, sUName, sUFIO);
   	        String sName = rs.getString(1);
   	        String sStr = rs.getString(2);
   	        String sDsc = rs.getString(3);
   	        String sLang = rs.getString(4);
   	        Timestamp sF = rs.getTimestamp(5);
   	        Timestamp sT = rs.getTimestamp(6);
            MString ms = new MString(sName, sStr, sDsc, sLang, sF, sT, u);
            // getRow is the 1-based position of the current row, so the first row lands in slot 0;
            // with one next() per pass it equals i here.
            data[rs.getRow()-1] = ms;
            i++;
   	     }
         // строк стало меньше, чем при подсчете
         if (i < irc) data = java.util.Arrays.copyOf(data, i);
         // Reached only when both queries succeed; listeners then re-read every row of the new
         // array.
         fireTableDataChanged();
   	  }
      catch (M_CONNECTION_IS_NULL e)
      {
         MLog.d_error("MStringsTableModelDB", "load", e);
         MMessageX.showError(e);
      }
      catch (SQLException e)
      {
         MLog.d_error("MStringsTableModelDB", "load", e);
         MMessageX.showError(e);
      }
      finally
      {
   	     // Each close has its own try, so a failure closing rs is only logged and st is still
   	     // closed. The connection itself is not closed here.
   	     if (rs != null)
   	     {
               try
            {
               rs.close();
            }
            catch (SQLException e)
            {
                MLog.d_error("MStringsTableModelDB", "load", e);
            }
   	     }
   	     if (st != null)
   	     {
               try
            {
               st.close();
            }
            catch (SQLException e)
            {
                MLog.d_error("MStringsTableModelDB", "load", e);
            }
   	     }
         if (MLog.getLevel() >= MLog.start_level) MLog.d_stop("MStringsTableModelDB", "load");
      }
   }

   /**
	* Загрузить строки c кодом языка lang.
	* @param  lang код языка.
	*/
	@Override
   public void load(String lang)
   {
      if (MLog.getLevel() >= MLog.start_level) MLog.d_start("MStringsTableModelDB", "load");

      Statement st = null;
      ResultSet rs = null;
      try
      {
         Connection con = MDBConnectionX.getConnection();
         // кавычки удваиваются, чтобы код языка не выходил за пределы литерала
         String langSql = String.valueOf(lang).replace("'", "''");
         // Same join and validity filters as load(), plus the language filter; this count and the
         // row query below must keep identical conditions for the array size to match.
         String s = " select count(*)" +
                " from " +
                " strings s, users u" +
                " where s.lang = '" + langSql + "' and" +
                " sysdate between s.f and " +
                " s.t and" +
                "  u.N(+) = s.u and" +
                "  sysdate between u.f(+) and " +
                " u.t(+)";
         st = con.createStatement();
         rs = st.executeQuery(s);
         rs.next();
         int irc = rs.getInt(1);
         data = new MString[irc];
         s = " select s.NAM, s.STR, s.DSC, s.LANG, s.F, s.T, u.N, u.USER_NAME, " +
                " pc_person.GETFIO(u.R_PERSON)" +
                " from " +
                " strings s, users u" +
                " where s.lang = '" + langSql + "' and" +
                " sysdate between s.f and " +
                " s.t and" +
                "  u.N(+) = s.u and" +
                "  sysdate between u.f(+) and " +
                " u.t(+)" +
                " order by s.F";
         rs = st.executeQuery(s);
         int i = 0;
         // As in load(), the count bounds the loop, and the array is trimmed afterwards when fewer
         // rows arrive.
         while (i < irc && rs.next())
         {
            int iU = rs.getInt(7);
            String sUName = rs.getString(8);
            String sUFIO = rs.getString(9);
            MUser u = new MUser(iU, sUName, sUFIO);
            String sName = rs.getString(1);
            String sStr = rs.getString(2);
            String sDsc = rs.getString(3);
            String sLang = rs.getString(4);
            Timestamp sF = rs.getTimestamp(5);
            Timestamp sT = rs.getTimestamp(6);
            MString ms = new MString(sName, sStr, sDsc, sLang, sF, sT, u);
            data[rs.getRow()-1] = ms;
            i++;
         }
         // строк стало меньше, чем при подсчете
         if (i < irc) data = java.util.Arrays.copyOf(data, i);
         fireTableDataChanged();
      }
      catch (M_CONNECTION_IS_NULL e)
      {
         MLog.d_error("MStringsTableModelDB", "load", e);
         MMessageX.showError(e);
      }
      catch (SQLException e)
      {
         MLog.d_error("MStringsTableModelDB", "load", e);
         MMessageX.showError(e);
      }
      finally
      {
         if (rs != null)
         {
               try
            {
               rs.close();
            }
            catch (SQLException e)
            {
                MLog.d_error("MStringsTableModelDB", "load", e);
            }
         }
         if (st != null)
         {
               try
            {
               st.close();
            }
            catch (SQLException e)
            {
                MLog.d_error("MStringsTableModelDB", "load", e);
            }
         }
         if (MLog.getLevel() >= MLog.start_level) MLog.d_stop("MStringsTableModelDB", "load");
      }
   }

   /**
	* Ничего не делает: строки сохраняются по одной через save(MString).
	*/
	@Override
	public void save()
	{
   }

   /**
	* Сохранить строку в базе (новую версию).
	* @param  str строка для вставки (создания новой версии) в базе.
	*/
	@Override
	public void save(MString str)
	{
         // Saves one record as a new version; a null str throws NullPointerException at the first
         // getter, which none of the catch blocks handle.
         if (MLog.getLevel() >= MLog.start_level) MLog.d_start("MStringsTableModelDB", "save");

         try
         {
            // Name, text and language are required; the description may be null.
            if (str.getNam() == null ||
                str.getStr() == null ||
                str.getLang() == null)
            {
               MLog.d_error("MStringsTableModelDB", "save",
                            "Строка не сохранена");
               MLog.d_error("MStringsTableModelDB", "save",
                            "Не все параметры строки заданы. " +
                            "name=" + str.getNam() + " str=" + str.getStr() + " lang=" + str.getLang());
               // Returning here still runs the finally block, so the stop trace is logged; nothing
               // is sent to the database.
               return;
            }
            // A null F means the record was never stored, so a new string is created; otherwise F
            // identifies the stored version to replace. Both paths set F to the new version's
            // time, so saving the same object again takes the update path.
            if (str.getF() == null)
            {
               insertString(str);
            }
            else
            {
               updateString(str);
            }
            // Commit runs only after the insert or update returns normally; an M_DB_ERROR from
            // either skips the commit and the success message.
            MDBConnectionX.getConnection().commit();
            // The message text comes from MStringsX by the name stringSaved; if no strings object
            // was created, MStringsX returns an empty string.
            MMessageX.showMessage(MStringsX.getString("stringSaved"));
         }
         catch (M_CONNECTION_IS_NULL e)
         {
            MLog.d_error("MStringsTableModelDB", "save", e);
            MMessageX.showError(e);
         }
         catch (SQLException e)
         {
            MLog.d_error("MStringsTableModelDB", "save", e);
            MMessageX.showError(e);
         }
         catch (M_DB_ERROR e)
         {
            MLog.d_error("MStringsTableModelDB", "save", e);
            MMessageX.showError(e);
         }
         finally
         {
            if (MLog.getLevel() >= MLog.start_level) MLog.d_stop("MStringsTableModelDB", "save");
         }
      }

   /**
	* Вставить строку в базе.
	* @param  str строка для вставки в базе.
	*/
	private void insertString(MString str)
            throws M_DB_ERROR, SQLException
   {
         if (MLog.getLevel() >= MLog.start_level) MLog.d_start("MStringsTableModelDB", "insertString");

         CallableStatement cs = null;
         try
         {
             // Anonymous PL/SQL block whose placeholders are numbered in order of appearance: 1 to
             // 4 are name, text, language code and description, and 5 to 7 receive the result
             // code, its message and the new version's F.
             String s = " declare" +
                                     "   l_ret t_err;" +
                                     "   i_nam strings.NAM%type := ?; /*наименование строки. Регистр букв учитывается. (обязательный)*/" +
                                     "   i_str strings.STR%type := ?; /*текст строки (обязательный)*/" +
                                     "   i_lang lang.CODE%type := ?; /*код языка (обязательный)*/" +
                                     "   i_dsc strings.DSC%type := ?; /*комментарий для перевода и описание заменяемых параметров*/" +
                                     "   o_f strings.f%type; /*время создания версии*/" +
                                     " begin" +
                                     "   l_ret := pc_strings.create_string" +
                                     "   (" +
                                     "     i_nam," +
                                     "     i_str," +
                                     "     i_lang," +
                                     "     i_dsc," +
                                     "     o_f" +
                                     "   );" +
                                     "   ? := l_ret.code;" +
                                     "   ? := l_ret.msg;" +
                                     "   ? := o_f;" +
                                     " end;";
             Connection con = MDBConnectionX.getConnection();
             cs = con.prepareCall(s);
             // Output parameters are registered before execution, and their indexes must match the
             // placeholder positions in the block.
             cs.registerOutParameter(5, Types.DECIMAL);
             cs.registerOutParameter(6, Types.VARCHAR);
             cs.registerOutParameter(7, Types.TIMESTAMP);
             cs.setString(1, str.getNam());
             cs.setString(2, str.getStr());
             cs.setString(3, str.getLang());
             cs.setString(4, str.getDsc());
             cs.executeUpdate();

             // A nonzero code means create_string rejected the string; its message is read from
             // parameter 6 only in that case.
             int err_code = cs.getInt(5);

             if(err_code != 0)
             {
                 String err_msg = cs.getString(6);
                 // Propagates to save after the finally block closes cs, so save skips the commit.
                 throw new M_DB_ERROR(err_code, err_msg);
             }

             // The in-memory record takes the database's version time and the current session
             // user, so it matches what was stored.
             str.setF(cs.getTimestamp(7));
             str.setUser(MSessionX.getUser());
         }
         catch (M_CONNECTION_IS_NULL e)
         {
            // Connection and session failures are logged and shown here and are not passed on to
            // save.
            MLog.d_error("MStringsTableModelDB", "insertString", e);
            MMessageX.showError(e);
         }
          catch (M_SESSION_IS_NULL e)
         {
            MLog.d_error("MStringsTableModelDB", "insertString", e);
            MMessageX.showError(e);
         }
         finally
         {
             if(cs != null)
             {
                 try
                 {
                     cs.close();
                 }
                 catch (SQLException e)
                 {
                     MLog.d_error("MStringsTableModelDB", "insertString", e);
                 }
             }
            if (MLog.getLevel() >= MLog.start_level) MLog.d_stop("MStringsTableModelDB", "insertString");
         }
     }


     /**
	* Обновить строку в базе.
	* @param  str строка для обновления в базе.
	*/
	private void updateString(MString str)
            throws M_DB_ERROR, SQLException
   {
         if (MLog.getLevel() >= MLog.start_level) MLog.d_start("MStringsTableModelDB", "updateString");

         CallableStatement cs = null;
         try
         {
             // Same layout as in insertString, with i_old_f added as placeholder 5, so the outputs
             // shift to 6, 7 and 8.
             String s = " declare" +
                                     "   l_ret t_err;" +
                                     "   i_nam strings.NAM%type := ?; /*наименование строки. Регистр букв учитывается. (обязательный)*/" +
                                     "   i_str strings.STR%type := ?; /*текст строки (обязательный)*/" +
                                     "   i_lang lang.CODE%type := ?; /*код языка (обязательный)*/" +
                                     "   i_dsc strings.DSC%type := ?; /*комментарий для перевода и описание заменяемых параметров*/" +
                                     "   i_old_f strings.F%type := ?; /*значение f изменяемой записи*/" +
                                     "   o_f strings.f%type; /*время создания версии*/" +
                                     " begin" +
                                     "   l_ret := pc_strings.update_string" +
                                     "   (" +
                                     "     i_nam," +
                                     "     i_str," +
                                     "     i_lang," +
                                     "     i_dsc," +
                                     "     i_old_f," +
                                     "     o_f" +
                                     "   );" +
                                     "   ? := l_ret.code;" +
                                     "   ? := l_ret.msg;" +
                                     "   ? := o_f;" +
                                     " end;";
             Connection con = MDBConnectionX.getConnection();
             cs = con.prepareCall(s);
             cs.registerOutParameter(6, Types.DECIMAL);
             cs.registerOutParameter(7, Types.VARCHAR);
             cs.registerOutParameter(8, Types.TIMESTAMP);
             cs.setString(1, str.getNam());
             cs.setString(2, str.getStr());
             cs.setString(3, str.getLang());
             cs.setString(4, str.getDsc());
             // The record's current F tells update_string which stored version is being replaced.
             cs.setTimestamp(5, str.getF());
             cs.executeUpdate();

             // A nonzero code from update_string becomes an M_DB_ERROR carrying the message from
             // parameter 7.
             int err_code = cs.getInt(6);

             if(err_code != 0)
             {
                 String err_msg = cs.getString(7);
                 throw new M_DB_ERROR(err_code, err_msg);
             }

             // F now holds the new version's time, so a later update of this object refers to the
             // version just written.
             str.setF(cs.getTimestamp(8));
             str.setUser(MSessionX.getUser());
         }
         catch (M_CONNECTION_IS_NULL e)
         {
            MLog.d_error("MStringsTableModelDB", "updateString", e);
            MMessageX.showError(e);
         }
          catch (M_SESSION_IS_NULL e)
         {
            MLog.d_error("MStringsTableModelDB", "updateString", e);
            MMessageX.showError(e);
         }
         finally
         {
             if(cs != null)
             {
                 try
                 {
                     cs.close();
                 }
                 catch (SQLException e)
                 {
                     MLog.d_error("MStringsTableModelDB", "insertString", e);
                 }
             }
            // Logged on every exit, after cs has been closed.
            if (MLog.getLevel() >= MLog.start_level) MLog.d_stop("MStringsTableModelDB", "updateString");
         }
     }

}
