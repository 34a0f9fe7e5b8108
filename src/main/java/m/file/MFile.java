/*
 * Models one file entry together with a description, an owning user and an edit state. The entry
 * can be backed by a java.io.File or only by a stored name, path and modification time. The state
 * moves through save, delete and undelete, and each setter records that the entry has changed,
 * while constructors leave changed false. Once a File is attached, either given or built lazily by
 * getFile, the name, path and timestamp getters read from it instead of the stored fields.
 */
package m.file;

import java.io.File;
import java.sql.Timestamp;

import m.log.MLog;
import m.users.MUser;

public class MFile
  {

  static public enum State {ready_for_save, ready_for_delete, open_for_update, saved, unknown}
  
  protected File file = null;
  protected String dsc = null;
  protected boolean changed = false;
  
  protected MFile.State state = MFile.State.unknown;
  /**
   * Set by delete or setState so that undelete can return to it; null until then.
   */
  protected MFile.State prevState = null;
  
  /**
   * Keeps -99 unless the second constructor or setN supplies a value.
   */
  protected int n = -99;
  protected Timestamp f = null, t = null;
  protected String name = null;
  protected String path = null;
  protected Timestamp lastModified = null;
  
  public MFile (File i_file, String i_dsc, MUser i_user, MFile.State i_state)
    {
    if (MLog.getLevel () >= MLog.start_level) MLog.d_start ("MFile", "MFile");
    try
      {
      file = i_file;
      if (file != null)
        {
        name = file.getName ();
        path = file.getParent ();
        lastModified = new Timestamp (file.lastModified ());
        }
      dsc = i_dsc;
      
      user = i_user;
      state = i_state;
      changed = false;
      }
    finally
      {
      if (MLog.getLevel () >= MLog.start_level) MLog.d_stop ("MFile", "MFile");
      }
    }
  
  public MFile (String i_fileName, String i_path, Timestamp i_lastModified, 
                String i_dsc, MUser i_user, MFile.State i_state, int i_n, Timestamp i_f, Timestamp i_t)
    {
    if (MLog.getLevel () >= MLog.start_level) MLog.d_start ("MFile", "MFile");
    try
      {
      file = null;
      
      name = i_fileName;
      path = i_path;
      lastModified = i_lastModified;
      
      dsc = i_dsc;
      
      user = i_user;
      state = i_state;
      changed = false;
      
      n = i_n; f = i_f; t = i_t;
      }
    finally
      {
      if (MLog.getLevel () >= MLog.start_level) MLog.d_stop ("MFile", "MFile");
      }
    }
  
  /**
   * Leaves state unknown, user null, changed false and n at -99.
   */
  public MFile (String i_fileName, String i_path, String i_dsc)
    {
    if (MLog.getLevel () >= MLog.start_level) MLog.d_start ("MFile", "MFile");
    try
      {
      file = null;
      
      name = i_fileName;
      path = i_path;
      
      dsc = i_dsc;
      }
    finally
      {
      if (MLog.getLevel () >= MLog.start_level) MLog.d_stop ("MFile", "MFile");
      }
    }
  
  public File getFile ()
    {
    // Built from the stored path and name on the first call, and from then on the other getters
    // use it; for example, path "/data" and name "a.txt" give /data/a.txt.
    if (file == null) file = new File (path, name);
    return file;
    }
  
  public void setFile (File i_file)
    {
    file = i_file;
    if (file != null)
      {
      name = file.getName ();
      path = file.getParent ();
      lastModified = new Timestamp (file.lastModified ());
      }
    changed = true;
    }

  public boolean isChanged()
    {
    return changed;
    }

  public void setChanged(boolean i_changed)
    {
    changed = i_changed;
    }

  public String getDsc ()
    {
    return dsc;
    }

  public void setDsc (String i_dsc)
    {
    // A description cannot be changed while the entry is marked for deletion; the call is silently
    // ignored.
    if (!state.equals (MFile.State.ready_for_delete))
      {
      dsc = i_dsc;
      changed = true;
      }
    }
  
  public MFile.State getState ()
    {
    return state;
    }
  
  public String getStateName ()
    {
    // Returns a Russian display label for each state; no enum constant reaches the last label.
    if (state.equals (MFile.State.open_for_update)) return "Открыт для изменений";
    if (state.equals (MFile.State.ready_for_delete)) return "Готов к удалению";
    if (state.equals (MFile.State.ready_for_save)) return "Готов к сохранению";
    if (state.equals (MFile.State.saved)) return "Сохранен";
    if (state.equals (MFile.State.unknown)) return "Неопределен";
    return "Неизвестен";
    }

  public void setState(MFile.State i_state)
    {
    prevState = state;
    state = i_state;
    changed = true;
    }
  
  public void save ()
    {
    // Only an entry open for update moves to ready_for_save; in any other state save does nothing.
    if (state.equals (MFile.State.open_for_update)) {state = MFile.State.ready_for_save; changed = true;}
    }
  
  public void delete ()
    {
    // An entry already marked for deletion is left alone, so a second delete cannot overwrite
    // prevState. For example, saved goes to ready_for_delete on delete, a second delete changes
    // nothing, and undelete returns it to saved.
    if (!state.equals (MFile.State.ready_for_delete)) {prevState = state; state = MFile.State.ready_for_delete; changed = true;}
    }
  
  public void undelete ()
    {
    if (state.equals (MFile.State.ready_for_delete)) {state = prevState; changed = true;}
    }
  
  public MUser getUser ()
    {
    return user;
    }
  
  public void setUser (MUser i_user)
    {
    user = i_user;
    changed = true;
    }
  
  MUser user = null;
  
  public String getName ()
    {
    if (file != null) return file.getName ();
    return name;
    }

  public String getPath ()
    {
    if (file != null) return file.getParent ();
    return path;
    }
  
  public Timestamp getLastModified ()
    {
    // Read from disk on every call, so it follows later edits; File.lastModified gives 0, the
    // epoch, for a file that does not exist.
    if (file != null) return new Timestamp (file.lastModified ());
    return lastModified;
    }

  public Timestamp getF()
    {
    return f;
    }

  public void setF(Timestamp f)
    {
    this.f = f;
    }

  public int getN()
    {
    return n;
    }

  public void setN(int n)
    {
    this.n = n;
    }
  
  }
