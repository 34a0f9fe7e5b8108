/*
 * Abstract factory whose subclasses supply concrete ways to create the session, log, strings,
 * language, requirement data and factory, table data, request type list and file panel; it also
 * holds the shared session and log behind getters.
 */
package m.fab;

import javax.swing.JMenu;

import m.MSession.MSession;
import m.exceptions.M_CREATE_SESSION_ERROR;
import m.log.MLog;
import m.req_types.MReqTypes;
import m.requires.MFilePanel;

public abstract class MFab {

  // работа с данными сессии
  protected MSession session = null;
  /**
   * Returns null until a subclass assigns the protected field.
   */
  public MSession getSession() {
    return session;
  }
  
  public abstract void createSession() throws M_CREATE_SESSION_ERROR;

  // работа с данными журнала
  protected MLog log = null;
  public MLog getLog() {
    return log;
  }
  public abstract void createLog();

  // работа с данными строк
  public abstract void createStrings();
  public abstract void createLang();
  
  public abstract MReqTypes getReqTypes();
  
  public abstract void createRequiresData();
  public abstract void createRequireFactory();
  
  public abstract void createRequireTableData ();
  
  public abstract MFilePanel getFilePanel(JMenu fileMenu);
  
  public abstract void createReqTypeList();
  
  }
