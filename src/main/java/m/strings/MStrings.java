package m.strings;

import java.text.MessageFormat;

import m.exceptions.M_EXCEPTION;
import m.log.MLog;

/**
 * Abstract class for accessing to application strings.
 * <p>
 * Applications must implement this class in order to access strings. 
 */

abstract public class MStrings {
  /**
   * Returns a string of symbols according a specified key.
   * @param strName string key
   * @throws M_EXCEPTION if application can not read string by a specified key.
   * @return string of symbols
   */
  abstract public String getString(String strName) throws M_EXCEPTION;

  public String getString(String strName, Object[] param) throws M_EXCEPTION {
    MLog.d_start(getClass().getName(), "getString");
    try {
      String pattern = getString(strName);
      MessageFormat mf = new MessageFormat(pattern);
      return mf.format(param);
    } finally {
      MLog.d_stop(getClass().getName(), "getString");
    }
  }
}
