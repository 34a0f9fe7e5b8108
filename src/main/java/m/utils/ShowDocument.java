/*
 * Opens a file with its associated program by running cmd's start command, using path as the
 * working directory and fileName as the target. Both arguments are checked first, and a double
 * quote or a control character raises IOException before anything runs. A null argument passes the
 * check.
 */
package m.utils;

import java.io.IOException;

import m.log.MLog;

public class ShowDocument
{

  public static void show(String path, String fileName) throws IOException
  {
    if ( MLog.getLevel() >= MLog.start_level ) MLog.d_start("ShowDocument","show");
    try
    {
      checkArgument(path);
      checkArgument(fileName);
      // start treats the first quoted argument as a window title, so "Tytle" fills that slot and
      // keeps the quoted file name from being read as the title.
      String s = "cmd /c start \"Tytle\" /d\"" + path + "\" \"" + fileName + "\"";
      Runtime runtime = Runtime.getRuntime();
      runtime.exec(s);
    }
    finally
    {
      if ( MLog.getLevel() >= MLog.start_level ) MLog.d_stop("ShowDocument", "show");
    }
  }

  private static void checkArgument(String value) throws IOException
  {
    if ( value == null ) return;
    for ( int i = 0; i < value.length(); i++ )
    {
      char c = value.charAt(i);
      if ( c == '"' || c < 0x20 )
        throw new IOException("Invalid character in document path: " + value);
    }
  }
        
}
