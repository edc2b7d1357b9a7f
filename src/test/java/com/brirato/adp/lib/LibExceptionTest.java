/*
 * Checks LibException's text for an exception, which for an SQLException covers each exception in
 * its next-exception chain. It also checks the search for the root cause through wrapping
 * exceptions.
 */
package com.brirato.adp.lib;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.brirato.adp.lib.util.APIException;

import java.lang.reflect.InvocationTargetException;
import java.sql.SQLException;

import org.junit.Test;

public class LibExceptionTest {

    @Test
    public void writesEverySQLExceptionOfTheChain() {
        SQLException first = new SQLException("first failure", "08001", 17);
        first.setNextException(new SQLException("second failure", "42000", 904));
        String text = LibException.exceptionToString(first);
        // Each chained SQLException is expected to give one line of state, message and vendor code
        // with no separators between the parts.
        assertTrue(text.contains("SQLState: 08001Message: first failureVendor: 17\n"));
        assertTrue(text.contains("SQLState: 42000Message: second failureVendor: 904\n"));
        // A plain exception is expected to read like its printed stack trace.
        assertTrue(LibException.exceptionToString(new IllegalStateException("plain")).startsWith(
                "java.lang.IllegalStateException: plain\n\tat "));
    }

    @Test
    public void findsTheRootCauseThroughWrappers() {
        IllegalStateException root = new IllegalStateException("root");
        APIException inner = new APIException("inner", new InvocationTargetException(root));
        APIException outer = new APIException("outer", new InvocationTargetException(inner));
        // Both APIException causes and InvocationTargetException targets are unwrapped: outer,
        // invocation, inner, invocation, root.
        assertSame(root, LibException.getRootCause(outer));

        APIException alone = new APIException("alone", null);
        // An exception without a cause is its own root.
        assertSame(alone, LibException.getRootCause(alone));
    }
}
