/*
 * Captures System.out to check how LogMessage.print filters by the logLevel system property and
 * what it writes when that property is unset.
 */
package com.brirato.adp.lib.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class LogMessageTest {

    @Test
    public void printsWhatTheLogLevelLetThrough() {
        PrintStream out = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        System.setOut(new PrintStream(bytes, true));
        try {
            // With the level at 2, the level-3 message is expected to be dropped and the level-1
            // message printed.
            System.setProperty("logLevel", "2");
            LogMessage.print(3, "too detailed");
            LogMessage.print(1, "important");
            System.clearProperty("logLevel");
            // Without logLevel, even level 9 is expected to print, as the bare text with no
            // prefix.
            LogMessage.print(9, "no level set");
        } finally {
            // Restoring System.out in finally keeps a failure from redirecting later output into
            // the buffer.
            System.setOut(out);
        }
        String[] lines = bytes.toString().split("\n");
        assertEquals(2, lines.length);
        assertTrue(lines[0].startsWith("2:1:"));
        assertTrue(lines[0].endsWith(":important"));
        assertEquals("no level set", lines[1]);
    }
}
