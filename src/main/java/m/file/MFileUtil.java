/*
 * Static file helpers: a chooser dialog that returns the picked file, conversion of a file to a
 * path relative to the working directory, and a byte-for-byte copy.
 */
package m.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.filechooser.FileFilter;

import m.log.MLog;

public class MFileUtil
  {

  public static File ascFile (JFrame frame, String buttonCaption, File directory, File selecteFile, FileFilter fileFilter)
    {
    if (MLog.getLevel () >= MLog.start_level) MLog.d_start ("MFileUtil", "ascFile");
    try
      {
      JFileChooser dialog = new JFileChooser ();
      File file = null;
      
      if (directory != null) dialog.setCurrentDirectory (directory);
      else dialog.setCurrentDirectory (new File ("."));
      
      if (selecteFile != null) dialog.setSelectedFile (selecteFile);
      
      if (fileFilter != null) dialog.setFileFilter (fileFilter);
      
      int result = dialog.showDialog (frame, buttonCaption);
      // Cancelling or closing the dialog leaves file null, and that null is what the caller
      // receives.
      if (result == JFileChooser.APPROVE_OPTION)  file = dialog.getSelectedFile ();
      return file;
      }
    finally
      {
      if (MLog.getLevel () >= MLog.start_level) MLog.d_stop ("MFileUtil", "ascFile");
      }
    }
  
  /** Путь файла от рабочего каталога: программы читают файлы по нему из каталога запуска */
  public static String relativePath (File file)
    {
    // Example: working directory /work and file /work/data/a.txt give data/a.txt, while a file
    // /other/a.txt gives ../other/a.txt.
    return new File ("").getAbsoluteFile ().toPath ().relativize (file.getAbsoluteFile ().toPath ()).toString ();
    }
  
  public static void copy (File from, File to) throws IOException
    {
    // потоки закрываются и после ошибки чтения или записи
    try (FileInputStream fis = new FileInputStream (from);
        FileOutputStream fos = new FileOutputStream (to))
      {
    // Copies one byte per read. An empty source ends at the first -1 and leaves an empty target,
    // and an existing target is overwritten.
    int i;
    do
      {
      i = fis.read ();
      if (i != -1) fos.write (i);
      }
    while (i != -1);
    
    fos.flush ();
      }
    }
  
  }
