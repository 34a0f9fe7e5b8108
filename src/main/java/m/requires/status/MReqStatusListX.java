/*
 * Keeps one shared MReqStatusList in a static field, which the create methods build and load,
 * setList replaces, and getList returns.
 */
package m.requires.status;

import java.io.File;

/**
 * Proxy class
 */

public class MReqStatusListX {
  /**
   * Null until a create method or setList runs, so getList returns null before then.
   */
  private static MReqStatusList list = null;

  public static void createListO() {
    list = new MReqStatusListO(null);
    list.load();
  }

  /**
   * Unlike createListO, this passes the given file and loads through loadNoAsc instead of load.
   */
  public static void createListONoAsc(File file) {
    list = new MReqStatusListO(file);
    ((MReqStatusListO) list).loadNoAsc();
  }

  public static void setList(MReqStatusList _list) {
    list = _list;
  }

  public static MReqStatusList getList() {
    return list;
  }
}
