/*
 * Checks that AntLauncher.doAntTask runs the named target of a build.xml placed in the given
 * directory, with the map's entries available as Ant properties, and returns the build's output.
 */
package com.brirato.adp.lib.util;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.util.HashMap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AntLauncherTest {
    @Rule
    public TemporaryFolder _folder = new TemporaryFolder();

    @Test
    public void runsATargetWithAProperty() throws Exception {
        FileWriter writer = new FileWriter(new File(_folder.getRoot(), "build.xml"));
        // The echo shows whether ${who} was filled from the map, and the touch under ${basedir}
        // leaves done.txt in the temporary folder as proof the target ran.
        writer.write("<project name=\"t\"><target name=\"greet\">"
                + "<echo message=\"hello ${who}\"/><touch file=\"${basedir}/done.txt\"/></target></project>");
        writer.close();
        HashMap args = new HashMap();
        args.put("who", "world");

        String output = AntLauncher.doAntTask("greet", _folder.getRoot().getPath(), args);
        // Passing the output as the message prints the whole build log if the assertion fails.
        assertTrue(output, output.contains("hello world"));
        assertTrue(new File(_folder.getRoot(), "done.txt").exists());
    }
}
