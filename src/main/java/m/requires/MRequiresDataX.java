/*
 * Holds one process-wide MRequiresData backend in a static field and forwards save and load to it.
 * One of the create methods must run before save or load, or they throw
 * M_REQUIRES_DATA_LOADER_IS_EMPTY. Calling the other create method replaces the backend, so every
 * later call goes to the new one.
 */
package m.requires;

import m.exceptions.M_REQUIRES_DATA_LOADER_IS_EMPTY;
import m.log.MLog;
import m.utils.MTree;
import m.utils.MTreeModel;

public class MRequiresDataX 
{
  /**
   * Null until createRequiresDataDB or createRequiresDataO runs, and shared by all callers.
   */
  static private MRequiresData data = null;  

  static public void createRequiresDataDB()
  {
    // Unlike createRequiresDataO, this method logs its start and stop without checking the log
    // level.
    MLog.d_start("MRequiresDataX", "createRequiresDataDB");
    try{
      data = new MRequiresDataDB();
    }finally{
      MLog.d_stop("MRequiresDataX", "createRequiresDataDB");
    }    

  }
    
  static public void createRequiresDataO()
  {
    if(MLog.getLevel()>=MLog.start_level){MLog.d_start("MRequiresDataX", "createRequiresDataO");}
    try{
      data = new MRequiresDataO();
    }finally{
      if(MLog.getLevel()>=MLog.start_level){MLog.d_stop("MRequiresDataX", "createRequiresDataO");}
    }
  }

  static public void save(MTree tree_) throws M_REQUIRES_DATA_LOADER_IS_EMPTY
  {
    MLog.d_start("MRequiresDataX", "save");
    try{
      // Fails before any delegation, so with no backend the tree is never touched.
      if(data==null)throw new M_REQUIRES_DATA_LOADER_IS_EMPTY();
      data.save(tree_);
    }finally{
      MLog.d_stop("MRequiresDataX", "save");
    }    
  }
  
  static public MTreeModel load() throws M_REQUIRES_DATA_LOADER_IS_EMPTY
  {
    MLog.d_start("MRequiresDataX", "load");
    try{
      if(data==null)throw new M_REQUIRES_DATA_LOADER_IS_EMPTY();
      return data.load();
    }finally{
      MLog.d_stop("MRequiresDataX", "load");
    }
  }
  
  /**
   * Returns null if neither create method has run yet.
   */
  static public MRequiresData getRequiresData()
  {
    if(MLog.getLevel()>=MLog.start_level){MLog.d_start("MRequiresDataX", "getRequiresData");}
    try{
      return data;
    }finally{
      if(MLog.getLevel()>=MLog.start_level){MLog.d_stop("MRequiresDataX", "getRequiresData");}
    }
  }

  
  
}
