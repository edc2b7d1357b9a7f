/*
 * Checks ApplicationProperties in four ways: loading the settings file, lookups with a default, a
 * separately named property set, and a fresh JVM reading the file named by the hu.propertiesFile
 * system property. It also checks storing properties under the server's config directory.
 */
package com.brirato.adp.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ApplicationPropertiesTest {
    @Rule
    public TemporaryFolder _folder = new TemporaryFolder();

    @Test
    public void loadsSetsAndNamedSets() {
        // The path is relative, so it resolves against the working directory and the test must run
        // from the project root.
        ApplicationProperties.loadProperties("conf/application.properties");
        assertEquals("localhost", ApplicationProperties.getProperty("MAIL_SMTP_HOST"));
        // A key the file lacks yields the given default.
        assertEquals("fallback", ApplicationProperties.getProperty("NO_SUCH_KEY", "fallback"));

        ApplicationProperties.setProperty("project", "adp");
        // getProjectName is expected to read back the "project" property just set.
        assertEquals("adp", ApplicationProperties.getProjectName());

        // Loading under a name keeps a separate set, fetched again with getProperties and the same
        // name.
        ApplicationProperties.loadProperties("listener", "conf/application.properties");
        assertEquals("ADP", ApplicationProperties.getProperties("listener").getProperty("ML_PROFILE"));
    }

    @Test
    public void aBareMainLoadsTheFileNamedByHuPropertiesFile() throws Exception {
        // A fresh JVM with the same class path runs LibDateTime's main, whose only settings come
        // from the file named by -Dhu.propertiesFile; merging stderr into stdout keeps any stack
        // trace in the captured output.
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "-cp", System.getProperty("java.class.path"),
                "-Dhu.propertiesFile=conf/application.properties", LibDateTime.class.getName())
                .redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes());
        // The captured output is the assertion message, so a non-zero exit shows why it failed.
        assertEquals(out, 0, p.waitFor());
        assertTrue(out, out.contains("Thursday"));
    }

    @Test
    public void storesIntoTheConfigDirectoryAndRenamesTheOldFile() throws Exception {
        // The webapp sits at server/webapps/adp, and storeProperties is expected to climb from it
        // to the sibling server/conf and write under server/conf/brirato/adp.
        File webapp = _folder.newFolder("server", "webapps", "adp");
        _folder.newFolder("server", "conf");
        ApplicationProperties.setProperty("webappDirectory", webapp.getPath());

        Properties p = new Properties();
        p.setProperty("key", "old");
        ApplicationProperties.storeProperties(p);
        p.setProperty("key", "new");
        // The second store is expected to rename the first file aside, leaving exactly two files.
        ApplicationProperties.storeProperties(p);

        File configDir = new File(_folder.getRoot(), "server/conf/brirato/adp");
        String[] names = configDir.list();
        assertEquals(2, names.length);
        for (int i = 0; i < names.length; i++) {
            Properties stored = new Properties();
            FileInputStream in = new FileInputStream(new File(configDir, names[i]));
            stored.load(in);
            in.close();
            // The renamed file's name isn't fixed, so any file other than application.properties
            // must hold the old value.
            assertEquals(names[i].equals("application.properties") ? "new" : "old", stored.getProperty("key"));
        }
    }
}
