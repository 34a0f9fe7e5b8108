package m.requires;

import m.exceptions.M_REQUIRE_TABLE_DATA_IS_NULL;
import m.log.MLog;

public class MRequiresTableDataX {
    /**
     * Shared holder for the one table-data instance, which stays null until
     * createRequireTableDataDB is called.
     */
    private static MRequiresTableData data = null;
    
    public static void createRequireTableDataDB(){
        MLog.d_start("MRequiresTableDataX","createRequireTableDataDB");
        try{
            // Each call replaces any earlier instance with a new MRequiresTableDataDB.
            data = new MRequiresTableDataDB();
        }finally{
            MLog.d_stop("MRequiresTableDataX","createRequireTableDataDB");
        }
    }
    
    /**
     * Callers must run createRequireTableDataDB first, or this throws instead of returning null.
     */
    public static MRequiresTableData getData() throws M_REQUIRE_TABLE_DATA_IS_NULL{
        MLog.d_start("MRequiresTableDataX","getData");
        try{
            if(data == null){
                throw new M_REQUIRE_TABLE_DATA_IS_NULL();
            }
            return data;
        }finally{
            // The finally block logs the stop even when the exception is thrown.
            MLog.d_stop("MRequiresTableDataX","getData");
        }
    }

}
