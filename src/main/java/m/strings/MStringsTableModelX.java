package m.strings;

import m.log.MLog;

/**
 * Класс для хранения модели для таблицы строк.
 */
public class MStringsTableModelX
{
    /**
     * Модель таблицы.
     */
    private static MStringsTableModel model = null;

    /**
     * Возвращает модель таблицы.
     * @return модель таблицы
     */
    public static MStringsTableModel getModel()
    {
      if (MLog.getLevel() >= MLog.start_level) MLog.d_start("MStringsTableModelX", "getModel");

      try
      {
        // Null until createModelDB() has been called.
        return model;
      }
      finally
      {
         if (MLog.getLevel() >= MLog.start_level) MLog.d_stop("MStringsTableModelX", "getModel");
      }
   }

    /**
     * Создать модель таблицы, работающую с базой.
     */
    public static void createModelDB()
    {
      if (MLog.getLevel() >= MLog.start_level) MLog.d_start("MStringsTableModelX", "createModelDB");

      try
      {
        // Each call installs a new instance. The previous model and the data loaded into it are
        // dropped.
        model = new MStringsTableModelDB();
      }
      finally
      {
         if (MLog.getLevel() >= MLog.start_level) MLog.d_stop("MStringsTableModelX", "createModelDB");
      }
    }
}
