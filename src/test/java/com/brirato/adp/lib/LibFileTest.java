/*
 * Checks LibFile in several areas: path joining and splitting, finding a resource's class path
 * location, listing files and directories, copying, searching a semicolon-separated path, and
 * loading properties resources. The file tests run in a temporary folder that JUnit deletes
 * afterward.
 */
package com.brirato.adp.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LibFileTest {
    @Rule
    public TemporaryFolder _folder = new TemporaryFolder();

    @Test
    public void splitsAndJoinsPaths() {
        assertEquals("/work/adp/build.xml", LibFile.append("/work/adp/", "build.xml"));
        // Backslashes become slashes and exactly one slash joins the parts, whether the directory
        // ends with one or the name starts with one.
        assertEquals("/work/adp/build.xml", LibFile.append("\\work\\adp", "/build.xml"));
        assertEquals("/work/adp/", LibFile.dirname("/work/adp/build.xml"));
        // dirname keeps the trailing slash, and a bare name has no directory.
        assertEquals("", LibFile.dirname("build.xml"));
        assertEquals("build.xml", LibFile.basename("/work/adp/build.xml"));
        // A path ending in a slash has no base name.
        assertEquals("", LibFile.basename("/work/adp/"));
        assertEquals(".xml", LibFile.extension("/work/adp/build.xml"));
        // Only a dot in the base name counts, so the dot in the directory "adp.d" gives no
        // extension.
        assertEquals("", LibFile.extension("/work/adp.d/build"));
    }

    @Test
    public void findsAFileInAClassPathDirectory() {
        File found = new File(LibFile.findClassPathDir("com/brirato/adp/lib/lib-file.properties"));
        // The path returned for a resource on the test class path must exist on disk.
        assertTrue(found.getPath(), found.exists());
    }

    @Test
    public void listsAndCopiesFiles() throws Exception {
        File file = _folder.newFile("a.txt");
        _folder.newFolder("sub");
        FileWriter writer = new FileWriter(file);
        writer.write("content");
        writer.close();

        File[] files = LibFile.getFiles(_folder.getRoot().getPath());
        // getFiles returns only plain files and getDirectories only directories, so the folder's
        // one file and one subfolder each come back alone.
        assertEquals(1, files.length);
        assertEquals("a.txt", files[0].getName());
        File[] dirs = LibFile.getDirectories(_folder.getRoot().getPath());
        assertEquals(1, dirs.length);
        assertEquals("sub", dirs[0].getName());

        File copy = new File(_folder.getRoot(), "sub/b.txt");
        LibFile.copy(file.getPath(), copy.getPath());
        assertEquals("content", new String(java.nio.file.Files.readAllBytes(copy.toPath())));

        // The missing directory comes first in the search path; the file is found in the second
        // entry, and a name found in neither gives null.
        String searchPath = _folder.getRoot().getPath() + "/none;" + _folder.getRoot().getPath() + "/sub";
        InputStream in = LibFile.getResourceAsStream("b.txt", searchPath);
        assertEquals("content", new String(in.readAllBytes()));
        in.close();
        assertEquals(null, LibFile.getResourceAsStream("c.txt", searchPath));
    }

    @Test
    public void loadsPropertiesResources() throws Exception {
        // A resource loads either relative to a class's package or by its full path from the class
        // path root.
        Properties p = LibFile.loadProperties(LibFileTest.class, "lib-file.properties");
        assertEquals("hello", p.getProperty("greeting"));
        p = LibFile.loadProperties("com/brirato/adp/lib/lib-file.properties");
        assertEquals("hello", p.getProperty("greeting"));
        try {
            LibFile.loadProperties("com/brirato/adp/lib/missing.properties");
            fail("a missing resource is an error");
        } catch (IllegalArgumentException e) {
            assertEquals("resource not found at: com/brirato/adp/lib/missing.properties", e.getMessage());
        }
    }
}
