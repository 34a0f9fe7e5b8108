/*
 * Reads a whole text file into one string and writes strings to files, with a command-line entry
 * point that prints the file named by its first argument. Methods that take a name reject a null
 * or blank one with M_BAD_PARAM before touching the disk, and each method closes what it opened in
 * a finally block.
 */
package m.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import m.exceptions.M_BAD_PARAM;
import m.log.MLog;

public class MTextFile {
    /**
     * Prints the file's text, or the exception's toString if reading fails.
     */
    public static void main(String args[]) {
	String f = args[0];
	String s;
	try {
	    s = ReadFile(f);
	    System.out.println(s);
	} catch (Exception e) {
	    System.out.println(e.toString());
	}
    }

    /**
     * Read file in to String - String can have extremally long size.
     *
     * @param FileName  Name of file
     * @return file content
     */
    public static String ReadFile(String FileName) throws FileNotFoundException, IOException, M_BAD_PARAM{
        if ((FileName == null) || (FileName.trim().equals(""))) {
                throw new M_BAD_PARAM("FileName is null");
        }        
	FileReader  fr=null;
	
	try {
	    fr = new FileReader(FileName);
	    BufferedReader  br = new BufferedReader(fr);
	    StringBuffer sb = new StringBuffer();
	    String st = br.readLine();
	    while (st != null) {
		// readLine drops each line terminator and one '\n' is added back, so "a\r\nb" comes out as
		// "a\nb\n", and an empty file yields an empty string.
		sb.append(st + '\n');
		st = br.readLine();
	    }
	    return sb.toString();
	} catch (FileNotFoundException e) {
                MDebug.d("ReadFile.ERROR Can't read file "+FileName+". "+e.toString(),MDebug.err_level);
                throw e;
	} finally {
            // A failing close is logged and rethrown from finally, which replaces any pending
            // return value or exception.
            if (fr!=null) {
                try {
                    fr.close();                    
                }catch (IOException e) {
                    MDebug.d("ReadFile.ERROR Can't close file "+FileName+". "+e.toString(),MDebug.err_level);
                    throw e;
                }
            }
	}
    }

    public static void WriteFile(String file, String str) throws FileNotFoundException, IOException, M_BAD_PARAM{
        if ((file == null) || (file.trim().equals(""))) {
                throw new M_BAD_PARAM("FileName is null");
        }        
	FileWriter fw = null;
	try {
	    // The false flag truncates the file, so old content is replaced, not appended to.
	    fw = new FileWriter(file, false);
	    fw.write(str);
	    fw.flush();
	} finally {
	    if (fw != null) {
		fw.close();
	    }
	}
    }

    public static void writeFile(File file,String text) throws IOException {
        if (MLog.getLevel() >= MLog.start_level)
            MLog.d_start("MTextFile", "writeFile");
        PrintWriter pw = null; 
        try {               
            // Unlike WriteFile this always encodes as UTF-8; PrintWriter sets an error flag
            // instead of throwing on write failures, so the declared IOException comes from
            // opening the file.
            pw = new PrintWriter(file, "UTF-8");
            pw.write(text);
            pw.flush();
        }finally {
            if (pw!=null){
                pw.close();
            }
            if (MLog.getLevel() >= MLog.start_level)
                MLog.d_stop("MTextFile", "writeFile");
        }
    }
}
