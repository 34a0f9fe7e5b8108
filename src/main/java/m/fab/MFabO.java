/*
 * Supplies the file-based set of program parts. Each overridden hook hands off to a static creator
 * in its own package: language, log, request type list, require factory, requires data, session
 * and strings. getFilePanel instead builds a new MFilePanelO around the given menu. The base name
 * given at construction is used only to name the log file. Most hooks bracket their call with
 * start and stop debug traces, with the stop trace in a finally block so it is written even when
 * the creator throws.
 */
package m.fab;

import java.io.File;

import javax.swing.JMenu;

import m.MSession.MSessionX;
import m.exceptions.M_CREATE_SESSION_ERROR;
import m.lang.MLangX;
import m.log.MLog;
import m.log.MLogO;
import m.req_types.MReqTypeListX;
import m.req_types.MReqTypes;
import m.requires.MFilePanel;
import m.requires.MFilePanelO;
import m.requires.MRequiresDataX;
import m.requires.RequireFactoryX;
import m.strings.MStringsX;

public class MFabO extends MFab
  {

  /**
   * Stays null unless the constructor is given a name; createLog then builds the file name
   * "null.log" through string concatenation.
   */
  private String baseName = null;
  
  public MFabO (String i_baseName)
    {
    baseName = i_baseName;
    }

  @Override
  public void createLang ()
    {
    // Both traces are skipped entirely when the log level is below start_level, so no trace call
    // is made at lower levels.
    if (MLog.getLevel () >= MLog.start_level) MLog.d_start ("MFabO", "createLang");
    try
      {
      MLangX.createLangO ("strings");
      }
    finally 
      {
      if (MLog.getLevel () >= MLog.start_level) MLog.d_stop ("MFabO", "createLang");
      }
    }
  
  @Override
  public void createLog ()
    {
    if (MLog.getLevel () >= MLog.start_level) MLog.d_start ("MFabO", "createLog");
    try
      {
      // The name is relative to the working directory, so a base name of "app" gives the file
      // app.log there.
      File f = new File (baseName + ".log");
      MLogO.createLog (f);
      }
    finally 
      {
      if (MLog.getLevel () >= MLog.start_level) MLog.d_stop ("MFabO", "createLog");
      }
    }
  
  @Override
  public void createReqTypeList ()
    {
    if (MLog.getLevel () >= MLog.start_level) MLog.d_start ("MFabO", "createReqTypeList");
    try
      {
      MReqTypeListX.createListO ();
      }
    finally 
      {
      if (MLog.getLevel () >= MLog.start_level) MLog.d_stop ("MFabO", "createReqTypeList");
      }
    }
  
  /**
   * This is an overload, not an override: it passes the chosen file on to the list creator, and
   * none of MFabX's methods reaches it.
   */
  public void createReqTypeList (File file)
    {
    if (MLog.getLevel () >= MLog.start_level) MLog.d_start ("MFabO", "createReqTypeList");
    try
      {
      MReqTypeListX.createListO (file);
      }
    finally 
      {
      if (MLog.getLevel () >= MLog.start_level) MLog.d_stop ("MFabO", "createReqTypeList");
      }
    }
  
  @Override
  public void createRequireFactory ()
    {
    if (MLog.getLevel () >= MLog.start_level) MLog.d_start ("MFabO", "createRequireFactory");
    try
      {
      RequireFactoryX.createFactoryO ();
      }
    finally 
      {
      if (MLog.getLevel () >= MLog.start_level) MLog.d_stop ("MFabO", "createRequireFactory");
      }
    }
  
  @Override
  public void createRequireTableData ()
    {
    }
  
  @Override
  public void createRequiresData ()
    {
    if (MLog.getLevel () >= MLog.start_level) MLog.d_start ("MFabO", "createRequiresData");
    try
      {
      MRequiresDataX.createRequiresDataO ();
      }
    finally 
      {
      if (MLog.getLevel () >= MLog.start_level) MLog.d_stop ("MFabO", "createRequiresData");
      }
    }
  
  @Override
  public MReqTypes getReqTypes ()
    {
    return null;
    }
  
  @Override
  public void createSession () throws M_CREATE_SESSION_ERROR
    {
    if (MLog.getLevel () >= MLog.start_level) MLog.d_start ("MFabO", "createSession");
    try
      {
      MSessionX.createSessionO ();
      }
    finally 
      {
      if (MLog.getLevel () >= MLog.start_level) MLog.d_stop ("MFabO", "createSession");
      }
    }
  
  @Override
  public void createStrings ()
    {
    MStringsX.createStringsO ();
    }
  
  @Override
  public MFilePanel getFilePanel (JMenu fileMenu)
    {
    // A new panel is built on every call, so a caller that needs one shared panel must keep the
    // result.
    return new MFilePanelO (fileMenu);
    }
  
  }
