package com.brirato.adp.lib;

import com.brirato.adp.lib.util.CharBuffer;

/***************************************************************************
 * NAME:        LibString
 * PURPOSE:     Utility class to carry out common string operations.
 ***************************************************************************
 */
public class LibString {

    private LibString() {
    }


    /**
     * Joins the strings, with the delimiter between each two of them.
     */
    public static String concatenateStrings(String[] strings, String delimiter) {
        CharBuffer cbuf = new CharBuffer();
        for (int i = 0; i < strings.length; i++) {
            if (i > 0) {
                cbuf.append(delimiter);
            }
            cbuf.append(strings[i]);
        }
        return cbuf.toString();
    }


    /**
     * Returns the text between the first two occurrences of the delimiter,
     * or "" when the text holds no such pair.
     */
    public static String findStringUsingDelimiter(String text, String delimiter) {
        int start = text.indexOf(delimiter);
        if (start == -1) {
            return "";
        }
        start = start + delimiter.length();
        int end = text.indexOf(delimiter, start);
        if (end == -1) {
            return "";
        }
        return text.substring(start, end);
    }


    /**
     * Replaces every occurrence of the pattern in the text.
     */
    public static String replace(String text, String pattern, String replacement) {
        return text.replace(pattern, replacement);
    }


    /**
     * Returns true when the string is not null and holds a non-blank character.
     */
    public static boolean isNonWhitespace(String s) {
        return s != null && s.trim().length() > 0;
    }
}
