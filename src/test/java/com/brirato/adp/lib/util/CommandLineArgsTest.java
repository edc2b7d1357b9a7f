/*
 * Exercises CommandLineArgs with all four option kinds (single, flag, multi and optional) and then
 * reparses the same object. Between the two parses, it checks that results from the first parse
 * don't carry over.
 */
package com.brirato.adp.lib.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CommandLineArgsTest {

    @Test
    public void parsesEachKindOfOptionAndTheLeftovers() {
        CommandLineArgs cla = new CommandLineArgs("test -single value -flag -multi value [...] -optional [value]");
        cla.addSingle("single", "accepts a single value only", true);
        cla.addFlag("flag", "accepts no value");
        cla.addFlag("unused", "never given");
        cla.addMulti("multi", "accepts multiple values");
        cla.addOptional("optional", "accepts an optional value");
        // The "--" ends option parsing, so "-1" is expected as a leftover, not an option;
        // "-optional" is followed directly by "--" and so gets no value.
        cla.parse(new String[] {"-single", "one", "-flag", "-multi", "m1", "m2", "-optional", "--", "left", "-1"});

        assertEquals("one", cla.getRequiredValue("single", "usage"));
        assertTrue(cla.exists("flag"));
        assertFalse(cla.exists("unused"));
        assertArrayEquals(new String[] {"m1", "m2"}, cla.getValues("multi"));
        assertNull(cla.getValue("optional"));
        assertEquals("default", cla.getValue("optional", "default"));
        // Four are expected because getOptions counts only the options given here (single, flag,
        // multi, optional), not the five registered.
        assertEquals(4, cla.getOptions().length);
        assertArrayEquals(new String[] {"left", "-1"}, cla.getLeftovers());

        // Reparsing is expected to replace the earlier state: flag disappears, and "rest", after
        // single's one value, becomes the only leftover.
        cla.parse(new String[] {"-optional", "value", "-single", "two", "rest"});
        assertEquals("value", cla.getValue("optional"));
        assertFalse(cla.exists("flag"));
        assertArrayEquals(new String[] {"rest"}, cla.getLeftovers());
    }
}
