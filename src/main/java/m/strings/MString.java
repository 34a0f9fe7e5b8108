/*
 * Holds one localized string entry: its name, text, description, language, availability window
 * from f to t, and the user behind the change. The bChanged flag starts false in both constructors
 * and every setter sets it, so it marks entries edited after creation; nothing here clears it
 * again. The full constructor fills every field, while the no-argument one fills only the user
 * from the current session and leaves the rest null.
 */
package m.strings;

import java.sql.Timestamp;

import m.MSession.MSessionX;
import m.exceptions.M_SESSION_IS_NULL;
import m.log.MLog;
import m.message.MMessageX;
import m.users.MUser;

/**
 * data for one string
 */
public class MString {
  /* string name */
  protected String nam = null;
  /* string itself */
  protected String str = null;
  /* string description */
  protected String dsc = null;
  /* string language */
  protected String lang = null;
  /* string availability from */
  protected Timestamp f = null;
  /* string availability to */
  protected Timestamp t = null;
  /* user (who changed this data) */
  protected MUser user = null;
  /**
   * Becomes true once any setter has run; both constructors leave it false.
   */
  protected boolean bChanged = false;

  /**
   * Fields are assigned directly rather than through the setters, which keeps bChanged false for a
   * freshly built entry.
   */
  public MString(String _nam, String _str, String _dsc, String _lang,
      Timestamp _f, Timestamp _t, MUser _user) {
    super();
    if (MLog.getLevel() >= MLog.start_level)
      MLog.d_start("MString", "MString");
    try {
      /* save info */
      nam = _nam;
      str = _str;
      dsc = _dsc;
      lang = _lang;
      f = _f;
      t = _t;
      user = _user;
      bChanged = false;
    } finally {
      if (MLog.getLevel() >= MLog.start_level)
        MLog.d_stop("MString", "MString");
    }
  }

  public MString() {
    super();
    if (MLog.getLevel() >= MLog.start_level)
      MLog.d_start("MString", "MString");
    try {
      // If there is no session, the error is logged and shown, and the entry is built with a null
      // user.
      user = MSessionX.getUser();
      bChanged = false;
    } catch (M_SESSION_IS_NULL e) {
      MLog.d_error("MString", "MString", e);
      MMessageX.showError(e);
    } finally {
      if (MLog.getLevel() >= MLog.start_level)
        MLog.d_stop("MString", "MString");
    }
  }

  public String getDsc() {
    return dsc;
  }

  public void setDsc(String dsc) {
    this.dsc = dsc;
    bChanged = true;
  }

  public Timestamp getF() {
    return f;
  }

  public void setF(Timestamp f) {
    this.f = f;
    bChanged = true;
  }

  public String getLang() {
    return lang;
  }

  public void setLang(String lang) {
    this.lang = lang;
    bChanged = true;
  }

  public String getNam() {
    return nam;
  }

  public void setNam(String nam) {
    this.nam = nam;
    bChanged = true;
  }

  public String getStr() {
    return str;
  }

  public void setStr(String str) {
    this.str = str;
    bChanged = true;
  }

  public Timestamp getT() {
    return t;
  }

  public void setT(Timestamp t) {
    this.t = t;
    bChanged = true;
  }

  public MUser getUser() {
    return user;
  }

  /**
   * Changing the user also counts as a change.
   */
  public void setUser(MUser user) {
    this.user = user;
    bChanged = true;
  }
}
