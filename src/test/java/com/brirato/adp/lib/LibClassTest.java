/*
 * Checks LibClass's hierarchy text: superclasses from the object's class upward, in short or full
 * names, with a default or chosen separator, Object left out, and an empty package for an
 * unqualified class name.
 */
package com.brirato.adp.lib;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;

import org.junit.Test;

public class LibClassTest {

    @Test
    public void describesTheClassHierarchy() {
        assertEquals("ArrayList -> AbstractList -> AbstractCollection",
                LibClass.getClassHierarchy(new ArrayList<String>(), true));
        assertEquals("java.util.ArrayList/java.util.AbstractList/java.util.AbstractCollection",
                LibClass.getClassHierarchy(new ArrayList<String>(), false, "/"));
        assertEquals("", LibClass.getClassHierarchy(new Object(), true));
        assertEquals("", LibClass.getClassPackageName("NoPackage"));
    }
}
