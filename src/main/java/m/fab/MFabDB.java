/*
 * Implements MFab by handing each step to a static DB-variant creator (MLogD, MStringsX, MLangX,
 * MSessionX and others) or by constructing a DB-variant object. Log, request types, session and
 * table data steps are bracketed by MLog.d_start and d_stop, keyed by the class name and method
 * name.
 */
package m.fab;

import javax.swing.JMenu;

import m.MSession.MSessionX;
import m.exceptions.M_CREATE_SESSION_ERROR;
import m.lang.MLangX;
import m.log.MLog;
import m.log.MLogD;
import m.req_types.MReqTypeListX;
import m.req_types.MReqTypes;
import m.req_types.MReqTypesDB;
import m.requires.MFilePanel;
import m.requires.MFilePanelDB;
import m.requires.MRequiresDataX;
import m.requires.MRequiresTableDataX;
import m.requires.RequireFactoryX;
import m.strings.MStringsX;

public class MFabDB
  extends MFab
  {

  @Override
  public void createLog ()
    {
    // The finally block runs d_stop even when MLogD.createLog throws, so each start entry gets a
    // matching stop.
    MLog.d_start (this.getClass ().getName (), "createLog");
    try
      {
      MLogD.createLog ();
      }
    finally
      {
      MLog.d_stop (this.getClass ().getName (), "createLog");
      }
    }
  
  @Override
  public void createStrings ()
    {
    MStringsX.createStringsDB ();
    }
  
  @Override
  public void createLang ()
    {
    MLangX.createLangDB ();
    }
  
  @Override
  public MReqTypes getReqTypes ()
    {
    MLog.d_start (this.getClass ().getName (), "getReqTypes");
    try
      {
      // d_stop runs after the MReqTypesDB object is built but before the caller receives it.
      return new MReqTypesDB ();
      }
    finally
      {
      MLog.d_stop (this.getClass ().getName (), "getReqTypes");
      }
    }
  
  @Override
  public void createRequiresData ()
    {
    MRequiresDataX.createRequiresDataDB ();
    }
  
  @Override
  public void createRequireFactory ()
    {
    RequireFactoryX.createFactoryDB ();
    }
  
  @Override
  public void createSession () throws M_CREATE_SESSION_ERROR
    {
    // An M_CREATE_SESSION_ERROR from createSessionDB reaches the caller only after d_stop has run
    // in the finally block.
    MLog.d_start (this.getClass ().getName (), "createSession");
    try
      {
      MSessionX.createSessionDB ();
      }
    finally
      {
      MLog.d_stop (this.getClass ().getName (), "createSession");
      }
    }
  
  @Override
  public void createRequireTableData ()
    {
    MLog.d_start (this.getClass ().getName (), "createRequireTableData");
    try
      {
      MRequiresTableDataX.createRequireTableDataDB ();
      }
    finally
      {
      MLog.d_stop (this.getClass ().getName (), "createRequireTableData");
      }
    }
  
  @Override
  public MFilePanel getFilePanel (JMenu fileMenu)
    {
    // Builds a new panel on every call, passing the given menu to its constructor.
    return new MFilePanelDB (fileMenu);
    }
  
  @Override
  public void createReqTypeList ()
    {
    MReqTypeListX.createListDB ();
    }
  
  }
