package m.strings;

import m.exceptions.M_EXCEPTION;
import m.log.MLog;
import m.message.MMessageX;

/**
 * Класс работы со строками.
 */
public class MStringsX
{
    /**
     * Объект, работающий со строками.
     */
    private static MStrings str = null;

    /**
     * Использовать строки из базы.
     */
    public static void createStringsDB()
    {
        // Replaces any earlier strings object. getString uses whichever was created last.
        str = new MStringsDB();
    }

    /**
     * Использовать строки MStringsO.
     */
    public static void createStringsO()
    {
        str = new MStringsO();
    }

    /**
     * Вернуть строку по наименованию.
     * Пустая строка, если строки не созданы или при ошибке.
     * @param  name наименование строки. Регистр букв учитывается
     * @return текст строки
     * @see MStrings
     */
    public static String getString(String name)
    {
      if (MLog.getLevel() >= MLog.start_level) MLog.d_start("MStringsX", "getString");

      try
      {
         try
         {
            // Before createStringsDB() or createStringsO(), every lookup yields an empty string
            // instead of an exception.
            if (str == null)
            {
                return "";
            }
            return str.getString(name);
         }
         catch (M_EXCEPTION e)
         {
            // M_EXCEPTION is shown to the user and turned into an empty string, so callers cannot
            // tell a failed lookup from an uninitialised one.
            MLog.d_error("MStringsX", "getString", e);
            MMessageX.showError(e);
            return "";
         }
      }
      finally
      {
         if (MLog.getLevel() >= MLog.start_level) MLog.d_stop("MStringsX", "getString");
      }
   }

    /**
     * Вернуть строку по наименованию с подставленными параметрами.
     * Пустая строка, если строки не созданы или при ошибке.
     * @param  name наименование строки. Регистр букв учитывается
     * @param  param параметры, которые будут вставлены в строку
     * @return текст строки
     * @see MStrings
     */
    public static String getString(String name, Object[] param)
    {
      // Same contract as getString(name), but without start and stop logging.
      try
      {
         if (str == null)
         {
             return "";
         }
         return str.getString(name, param);
      }
      catch (M_EXCEPTION e)
      {
         MLog.d_error("MStringsX", "getString", e);
         MMessageX.showError(e);
         return "";
      }
   }
}
