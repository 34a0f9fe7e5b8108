/*
 * Writes every string of one language from the database strings table to a properties file, as
 * UTF-8 key=value lines. create first checks its arguments. It then runs a query limited to rows
 * whose f..t window includes the database's current time. Each name and text passes through
 * escape, so backslashes, line breaks and separator characters survive a later read. Argument
 * errors are logged before being thrown, while close errors in the finally block are only logged.
 */
package m.strings;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import m.dbconnection.MDBConnectionX;
import m.exceptions.M_CONNECTION_IS_NULL;
import m.exceptions.M_FILE_CODE_IS_NULL;
import m.exceptions.M_FILE_IS_NULL;
import m.log.MLog;
import m.message.MMessageX;

public class MPropertyFileCreator {

  public static void create(File _file, String _lang) throws M_FILE_IS_NULL,
      M_FILE_CODE_IS_NULL, SQLException, FileNotFoundException,
      M_CONNECTION_IS_NULL, IOException {
    if (MLog.getLevel() >= MLog.start_level)
      MLog.d_start("MPropertyFileCreator", "create");
    Statement st = null;
    ResultSet rs = null;
    FileOutputStream fos = null;
    PrintWriter pw = null;
    try {
      if (_file == null) {
        M_FILE_IS_NULL e = new M_FILE_IS_NULL();
        MLog.d_error("MPropertyFileCreator", "create", e);
        throw e;
      }
      // A blank or whitespace-only language such as "  " is rejected the same way as null.
      if (_lang == null || _lang.trim().equals(""))
      {
        M_FILE_CODE_IS_NULL e = new M_FILE_CODE_IS_NULL();
        MLog.d_error("MPropertyFileCreator", "create", e);
        throw e;
            }
      String s = " select s.NAM, s.STR  from  strings s where  sysdate between s.f and  s.t and  s.lang = ?";
      Connection con = MDBConnectionX.getConnection();
      PreparedStatement ps = con.prepareStatement(s);
      st = ps;
      ps.setString(1, _lang);
      rs = ps.executeQuery();
      // The file is opened only after the query has succeeded, so a failed query leaves an
      // existing file untouched.
      fos = new FileOutputStream(_file);
      // файл свойств читается в UTF-8 (ResourceBundle)
      pw = new PrintWriter(new OutputStreamWriter(fos, StandardCharsets.UTF_8), true);
      while (rs.next()) {
        String sName = rs.getString(1);
        String sStr = rs.getString(2);
        pw.print(escape(sName, true));
        pw.print("=");
        pw.println(escape(sStr, false));
      }
      /* ошибка записи: PrintWriter ее не бросает */
      if (pw.checkError())
        throw new IOException(_file.getPath());

    } finally {
      /* close print stream */
      if (fos != null)
        try {
          fos.close();
        } catch (IOException e1) {
          MLog.d_error("MPropertyFileCreator", "create", e1);
          MMessageX.showError(e1);
        }
      /* close print writer */
      if (pw != null)
        pw.close();
      /* close resultset */
      if (rs != null)
        try {
          rs.close();
        } catch (SQLException e) {
          MLog.d_error("MStringsTableModelDB", "load", e);
        }
      /* close statement */
      if (st != null)
        try {
          st.close();
        } catch (SQLException e) {
          MLog.d_error("MStringsTableModelDB", "load", e);
        }

      if (MLog.getLevel() >= MLog.start_level)
        MLog.d_stop("MPropertyFileCreator", "create");
    }
  }

  /* экранирование для файла свойств: \, переводы строк, в имени - разделители */
  private static String escape(String s, boolean key) {
    // Worked example: the key "a b=c" becomes "a\ b\=c", the value " x" becomes "\ x", and a line
    // break in a value becomes the two characters \n. In a value only a leading space or tab is
    // escaped, while in a key every listed separator character is escaped wherever it appears.
    StringBuilder sb = new StringBuilder();
    // A null column value becomes the text "null" here.
    String v = String.valueOf(s);
    for (int i = 0; i < v.length(); i++) {
      char c = v.charAt(i);
      if (c == '\\')
        sb.append("\\\\");
      else if (c == '\n')
        sb.append("\\n");
      else if (c == '\r')
        sb.append("\\r");
      else if ((key && "=: #!\t".indexOf(c) >= 0) || (!key && i == 0 && (c == ' ' || c == '\t')))
        sb.append('\\').append(c);
      else
        sb.append(c);
    }
    return sb.toString();
  }
}
