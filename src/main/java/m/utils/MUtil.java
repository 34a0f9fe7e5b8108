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
      return (Date)value;
    else
      return null;
  }

  public static java.sql.Date utilDate2sql(Date value) {
    if (value != null) {
      int year = value.getYear();
      int month = value.getMonth();
      int day = value.getDate();
      java.sql.Date sqlDate = new java.sql.Date(year, month, day);
      return sqlDate;
    }
    else
      return null;
  }
  
  public static String date2str(java.sql.Date value) {
    long l = value.getTime();
    String s = Long.toString(l);
    return s;
  }
  
  public static java.sql.Date str2date(String value) {
    long l = Long.parseLong(value);
    return new java.sql.Date(l);
  }
}
