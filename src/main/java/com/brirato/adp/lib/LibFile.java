package com.brirato.adp.lib;

import com.brirato.adp.lib.util.CharBuffer;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Properties;
import java.util.StringTokenizer;

/***************************************************************************
 * NAME:        LibFile
 * PURPOSE:     Utility class to carry out common file operations.
 ***************************************************************************
 */
 


public class LibFile  {

    private LibFile() {
    } 


    /**
     * Both separator kinds are recognised on every platform; platformCorrectPath rewrites
     * whichever one is not File.separatorChar.
     */
    public final static char UNIX_SEPARATOR = '/';

    public final static char DOS_SEPARATOR  = '\\';

    /**
      * This method appends the right most parameter to the left parameter.
      * Both parts are first converted to the platform's file separation
      * character. A trailing separator on the left parameter is removed, and
      * a separator is added only if the right parameter does not already
      * begin with one.
      *
      * 
      * 
      * @param   path1  The preceding part of the path.
      * @param   path2 The trailing part of the path.
      * @return  A string containing path1, a file separation character, and
      *          path2.
      */
    public static String append(String path1, String path2){

        // Only one trailing separator is dropped, so on Unix "a//" plus "b" gives "a//b", while
        // "a/" plus "b" gives "a/b".
        path1 = LibFile.platformCorrectPath(path1);
        CharBuffer result = new CharBuffer(path1);
        if ( result.getChars()[result.getLength() - 1] == File.separatorChar){
            result.setLength( result.getLength() - 1);
        }
        path2 = LibFile.platformCorrectPath(path2);
        // path2 must be non-empty, since charAt(0) throws on an empty string. A leading separator
        // on path2 is kept and no second one is added: "a" plus "/b" gives "a/b".
        if (path2.charAt(0) != File.separatorChar){
            result.append(File.separatorChar);
        }
        result.append(path2);
        return result.toString();
    }
    
    


    /**
      * Considers a path to see if it contains either a UNIX or DOS directory
      * separator. If it does it then converts the path to the same directory
      * separator type as is defined for the platform.
      *
      * 
      * 
      * @param   path  The path to adjust for the platform.
      * @return  A string containing path, with the directory separators
      *          changed to correspond to the platform's definition.
      */
    public static String platformCorrectPath(String path){
            
        boolean hasDOSSeps = false;
        boolean hasUnixSeps = false;
        char sepToReplace = 0;
        
        // Both kinds are tested because a path may mix them; only the foreign one is replaced, so
        // on Windows "a/b\c" becomes "a\b\c".
        if (path.indexOf(DOS_SEPARATOR) != -1){
            hasDOSSeps = true;
        }
        if (path.indexOf(UNIX_SEPARATOR) != -1){
            hasUnixSeps = true;
        }    
        
        // With no separator at all the same string is returned unchanged.
        if (!hasUnixSeps && !hasDOSSeps){
            return path;
        } else {
            if (File.separatorChar == DOS_SEPARATOR){
                sepToReplace = UNIX_SEPARATOR;
            } else {
                sepToReplace = DOS_SEPARATOR;
            }
            // replace swaps one char for one char, so indexes in the result match the input.
            // extension, dirname and basename rely on this when they cut fname at indexes found in
            // path.
            path = path.replace(sepToReplace, File.separatorChar);
            return path;
        }
    }
    




    /**
      * Returns a list of files in the passed directory.
      *
      * 
      *
      * @param   directory  The string containing the directory name.
      * @return  An array of File objects representing the files in the directory.
      */
    public static File[] getFiles(String directory){
        File dir = new File(directory);
        return getFiles(dir);
    }
    



    /**
      * Returns a list of files in the passed directory.
      *
      * 
      *
      * @param   directory  The file object representing the directory.
      * @return  An array of File objects representing the files in the directory.
      */
    public static File[] getFiles(File directory){
        FileFilter filter = 
            new FileFilter(){
                public boolean accept(File file){
                    
                    return file.isFile();
                    
                }
            };    
        // listFiles returns null, not an empty array, when directory is not a directory or cannot
        // be read, so callers must check for null.
        return directory.listFiles(filter);
    }
    


    /**
      * Returns a list of directories in the passed directory.
      *
      * 
      *
      * @param   directory  The string containing the directory name.
      * @return  An array of File objects representing the directories under the passed directory.
      */
    public static File[] getDirectories(String directory){
        File dir = new File(directory);
        return getDirectories(dir);
    }
    



    /**
      * Returns a list of directories in the passed directory.
      *
      * 
      *
      * @param   directory  The file object representing the directory.
      * @return  An array of File objects representing the directories in the directory.
      */
    public static File[] getDirectories(File directory){
        FileFilter filter = 
            new FileFilter(){
                public boolean accept(File file){
                    
                    return file.isDirectory();
                    
                }
            };    
        // Returns null, as in getFiles, when directory cannot be listed.
        return directory.listFiles(filter);
    }






    /** 
      * This method derives the extension of a file.  It relies on searching
      * for the last "." to get the extension.  If it does not find one it
      * returns and empty string.
      *
      * @param   fname  The string containing the full path name of a file
      * @return  A string containing the final '.' and any text after it.
      */
    public static String extension(String fname){
        
            int lastSeparatorIndex = 0;
            int lastDotIndex = 0; 
            String path = LibFile.platformCorrectPath(fname);
            
            lastSeparatorIndex = path.lastIndexOf(File.separatorChar);
            lastDotIndex = path.lastIndexOf('.');
            
            // A dot before the last separator belongs to a directory name and is ignored:
            // "dir.d/name" gives "", "dir/name.txt" gives ".txt", and ".profile" gives ".profile".
            if (lastDotIndex != -1 && lastSeparatorIndex <= lastDotIndex){
            /* the path is in the format of "name.xxx" or "dir/name.xxx"*/
                return fname.substring(lastDotIndex, path.length());
            } else {
                return "";
            }
    }
    


    /**
      * This method parses a filename and returns the path portion.
      *
      * @param   fname The string containing the full path name of a file
      * @return  The string containing the path name portion of a file name.
      */
    public static String dirname(String fname){

            int ind = 0;
            String path = LibFile.platformCorrectPath(fname);

            ind  = path.lastIndexOf(File.separatorChar);

            if (ind == -1){
            //there is no path component
                return "";
            } else {
                // The result keeps the trailing separator and the caller's own separators:
                // "a/b/c.txt" gives "a/b/".
                return fname.substring(0, ind + 1);
            }
    } 
    



    /**
      * This method parses a filename and returns the basename portion.
      *
      * 
      *
      * @param   fname  The string containing the full path name of a file
      * @return  A new String containing the base name portion of a file name.
      *          If the name has no separator it returns the full file name;
      *          if it ends with a separator it returns an empty string.
      */
    public static String basename(String fname) {    
        
        int ind = 0;
        String path = LibFile.platformCorrectPath(fname);

        ind  = path.lastIndexOf(File.separatorChar);

        if (ind == -1){
        //this is just a name
            return fname;
        } else if (path.length() == ind + 1){ 
     
            return "";
        } else {

            return fname.substring(ind + 1, fname.length());
        }

    }
 
 
    /**
     * Searches the entries of the running JVM's class path.
     */
    public static String findClassPathDir(String fileName){
        
        String classList = System.getProperty("java.class.path");
        // The platform path separator (':' on Unix) becomes ';' so the two-argument form can split
        // on one delimiter: "lib:classes" becomes "lib;classes".
        return findClassPathDir(fileName, classList.replace(File.pathSeparatorChar, ';'));
    }
    
    public static String findClassPathDir(String fileName, String searchPath){
     
        String fullPath = null;
        File f = null;

        // Entries are tried in order and the first whose joined path exists wins. If none exists,
        // the path built from the last entry is still returned; null comes back only when
        // searchPath has no entries.
        StringTokenizer st = new StringTokenizer(searchPath, ";");
        while (st.hasMoreTokens()) {
            String path = st.nextToken();
            fullPath = LibFile.append(path, fileName); 
            f = new File(fullPath);
            if (f.exists()){
                break;
            }
        }
        return fullPath;
    }

    public static InputStream getResourceAsStream(String fileName, String searchPath) 
        throws Exception {
        StringTokenizer st = new StringTokenizer(searchPath, ";");
        // One URL for each ';'-separated entry, in the same order.
        URL[] urls = new URL[st.countTokens()];
        int idx = 0;
        
        while (st.hasMoreTokens()) {
            String path = st.nextToken();
            File pathFile = new File(path);
            urls[idx++] = pathFile.toURL();
        }     
        URLClassLoader ucl = URLClassLoader.newInstance(urls);
        // findResource looks only in these URLs, not in a parent class loader, and gives null when
        // no entry holds fileName. The caller owns the returned stream and must close it.
        URL pathURL = ucl.findResource(fileName);
        if (pathURL != null) {
            return pathURL.openStream();
        }
        return null;
    }    
    
    
    public static void copy(String srcPath, String destPath) 
        throws java.io.IOException {


        File destFile = new File(destPath);
        File sourceFile = new File(srcPath);
        copy(sourceFile, destFile);
    }


    /**
     * Copies in 1024-byte blocks; an existing destination file is overwritten.
     */
    public static void copy(File sourceFile, File destFile) 
        throws java.io.IOException {
        

        FileOutputStream fout = new FileOutputStream(destFile);
        BufferedOutputStream bout = new BufferedOutputStream(fout, 1024);
        FileInputStream fin = new FileInputStream(sourceFile);
        BufferedInputStream bin = new BufferedInputStream(fin, 1024);
            
        byte[] buf = new byte[1024];
        int read = 0;
        try {
            while ((read = bin.read(buf)) != -1){
                bout.write(buf, 0, read);
            }
        }
        finally {
            // Closing bout flushes the last partly filled buffer to the file, so it must run even
            // after a read error.
            bin.close();
            bout.close();
        }
    }
    
    
    /**
     * Loads a properties file from the resource name in a specified class's
     * package and returns the Properties object associated with the file.
     * @param c class used to locate the resource
     * @param resource name of the properties resource (file) in the
     *        class's package
     * @return <code>Properties</code> object for the file.
     * @throws IllegalArgumentException if the resource is null or the
     *         file does not exist.
     * @throws IOException if there was a problem reading the
     *         specified properties file.
     */
    public static Properties loadProperties(Class c, String resource)
    throws IOException {
        if (resource == null) {
            throw new IllegalArgumentException("resource is null");
        }
        Properties props = null;
        // Resolved relative to c's package unless resource starts with '/'.
        InputStream in = c.getResourceAsStream(resource);
        if(in == null){
            throw new IllegalArgumentException("resource not found at: " 
                + resource);
        }
        props = new Properties();
        props.load(in);
        return props;
    }

    /**
     * Loads a properties file through the system class loader and returns
     * the Properties object associated with the file.
     * @param resource qualified name of the properties resource (file) 
     *        starting with the package name and ending with the resource
     *        name
     * @return <code>Properties</code> object for the file.
     * @throws IllegalArgumentException if the resource is null or the
     *         file does not exist.
     * @throws IOException if there was a problem reading the
     *         specified properties file.
     */
    public static Properties loadProperties(String resource)
    throws IOException {
        if (resource == null) {
            throw new IllegalArgumentException("resource is null");
        }
        Properties props = null;
        // The system class loader takes a path without a leading '/', such as
        // "com/x/app.properties".
        ClassLoader classLoader = ClassLoader.getSystemClassLoader();
        InputStream in = classLoader.getResourceAsStream(resource);
        if(in == null){
            throw new IllegalArgumentException("resource not found at: " 
                + resource);
        }
        props = new Properties();
        props.load(in);
        return props;
    }



}
