/*
 * Static helpers that convert booleans, java.util and java.sql dates, and strings.
 */
package m.utils;

import java.util.Date;

public class MUtil {
  public static String bool2string(boolean value) {
    if (value)
      return "true";
    else
      return "false";
  }

  public static Date sqlDate2util(java.sql.Date value) {
    if (value != null)
      return value;
    else
      return null;
  }

  public static java.sql.Date utilDate2sql(Date value) {
    if (value != null) {
      // On both sides, Date keeps the year minus 1900 and months from zero, so the values pass
      // straight into java.sql.Date and the time of day is dropped.
      int year = value.getYear();
      int month = value.getMonth();
      int day = value.getDate();
      return new java.sql.Date(year, month, day);
    }
    else
      return null;
  }
  
  public static String date2str(java.sql.Date value) {
    // Writes milliseconds since the epoch as a decimal string, which str2date parses back; a null
    // value throws NullPointerException.
    return Long.toString(value.getTime());
  }
  
  public static java.sql.Date str2date(String value) {
    return new java.sql.Date(Long.parseLong(value));
  }
}
