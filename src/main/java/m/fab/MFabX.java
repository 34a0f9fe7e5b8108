/*
 * Holds one process-wide MFab, chosen by createFabDB or createFabO, and forwards every other
 * static call to it. Each forwarding method checks the held instance first and throws
 * M_FAB_IS_NULL when no create method has run yet. One of the two create methods must therefore be
 * called before anything else. Calling a create method again replaces the held instance, and later
 * calls go to the new one.
 */
package m.fab;

import javax.swing.JMenu;

import m.exceptions.M_CREATE_SESSION_ERROR;
import m.exceptions.M_FAB_IS_NULL;
import m.log.MLog;
import m.req_types.MReqTypes;
import m.requires.MFilePanel;

public class MFabX
  {

  /**
   * Private so the class is used only through its static methods.
   */
  private MFabX () 
    {
    }
  
  /**
   * Null until createFabDB or createFabO runs; this class never resets it to null.
   */
  private static MFab fab = null;
  
  /**
   * Unlike createFabO, takes no base name and writes no traces.
   */
  public static void createFabDB ()
    {
    fab = new MFabDB ();
    }
  
  public static void createFabO (String baseName)
    {
    if (MLog.getLevel () >= MLog.start_level) MLog.d_start ("MFabX", "createFabO");
    try
      {
      fab = new MFabO (baseName);
      }
    finally
      {
      if (MLog.getLevel () >= MLog.start_level) MLog.d_stop ("MFabX", "createFabO");
      }
    }
  
  /**
   * Passes M_CREATE_SESSION_ERROR from the held instance through unchanged.
   */
  public static void createSession () throws M_FAB_IS_NULL, M_CREATE_SESSION_ERROR
    {
    if (fab != null)
      {
      fab.createSession ();
      }
    else throw new M_FAB_IS_NULL ();
    }
  
  public static void createLog () throws M_FAB_IS_NULL
    {
    if (fab != null)
      {
      fab.createLog ();
      }
    else throw new M_FAB_IS_NULL ();
    }
  
  public static void createStrings () throws M_FAB_IS_NULL
    {
    if (fab != null)
      {
      fab.createStrings ();
      }
    else throw new M_FAB_IS_NULL ();
    }
  
  public static void createLang () throws M_FAB_IS_NULL
    {
    if (fab != null)
      {
      fab.createLang ();
      }
    else throw new M_FAB_IS_NULL ();
    }
  
  public static MReqTypes getReqTypes () throws M_FAB_IS_NULL
    {
    if (fab != null)
      {
      return fab.getReqTypes ();
      }
    // Reached only when fab is null, since the branch above returns.
    throw new M_FAB_IS_NULL ();
    }
  
  public static void createRequiresData () throws M_FAB_IS_NULL
    {
    if (fab != null)
      {
      fab.createRequiresData ();
      }
    else throw new M_FAB_IS_NULL ();
    }
  
  public static void createRequireFactory () throws M_FAB_IS_NULL
    {
    if (fab != null)
      {
      fab.createRequireFactory ();
      }
    else throw new M_FAB_IS_NULL ();
    }
  
  public static void createRequireTableData () throws M_FAB_IS_NULL
    {
    if (fab != null)
      {
      fab.createRequireTableData ();
      }
    else throw new M_FAB_IS_NULL ();
    }
  
  public static MFilePanel getFilePanel (JMenu fileMenu) throws M_FAB_IS_NULL
    {
    if (fab != null)
      {
      return fab.getFilePanel (fileMenu);
      }
    else throw new M_FAB_IS_NULL ();
    }
  
  public static void createReqTypeList () throws M_FAB_IS_NULL
    {
    if (fab != null)
      {
      fab.createReqTypeList ();
      }
    else throw new M_FAB_IS_NULL ();
    }
  
  }
