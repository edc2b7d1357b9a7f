/*
 * Checks that ScreenBuffer writes each field into one shared byte buffer: short values are
 * space-padded, long ones cut, and later bytes stay zero.
 */
package com.brirato.adp.lib.msgHandler;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ScreenBufferTest {

    @Test
    public void padsShortFieldsAndCutsLongOnes() throws Exception {
        ScreenBuffer buffer = new ScreenBuffer();
        buffer.stringToByteBuf("ab", 0, 5);
        byte[] bytes = buffer.stringToByteBuf("abcdefgh", 5, 8);
        assertEquals("ab   abc", new String(bytes, 0, 8, "ISO-8859-1"));
        assertEquals(0, bytes[8]);
    }
}
