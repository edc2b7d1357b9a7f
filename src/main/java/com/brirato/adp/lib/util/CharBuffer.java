/*
 * Characters are appended into an array that ensureCapacity grows on demand, and _length marks how
 * much of it is in use. toString copies only that part, while getChars hands out the array itself.
 */
package com.brirato.adp.lib.util;

/**
 * A growable buffer of characters whose backing array can be read directly.
 */
public class CharBuffer {
    private char[] _chars;
    private int _length = 0;

    public CharBuffer() {
        _chars = new char[16];
    }

    public CharBuffer(String s) {
        _chars = new char[s.length() + 16];
        append(s);
    }

    public CharBuffer append(String s) {
        // A null string is appended as the four characters null.
        s = String.valueOf(s);
        ensureCapacity(_length + s.length());
        s.getChars(0, s.length(), _chars, _length);
        _length = _length + s.length();
        return this;
    }

    public CharBuffer append(char c) {
        ensureCapacity(_length + 1);
        _chars[_length++] = c;
        return this;
    }

    public CharBuffer append(int i) {
        return append(String.valueOf(i));
    }

    /** the backing array: only the first getLength() characters are in use */
    public char[] getChars() {
        return _chars;
    }

    public int getLength() {
        return _length;
    }

    public void setLength(int length) {
        ensureCapacity(length);
        // Growing zero-fills the new slots; shrinking only lowers _length.
        for (int i = _length; i < length; i++) {
            _chars[i] = 0;
        }
        _length = length;
    }

    public String toString() {
        return new String(_chars, 0, _length);
    }

    private void ensureCapacity(int capacity) {
        if (capacity > _chars.length) {
            // The array grows to at least double its size: 16 slots needing 20 become 32, and 16
            // slots needing 40 become 40.
            char[] chars = new char[Math.max(capacity, _chars.length * 2)];
            System.arraycopy(_chars, 0, chars, 0, _length);
            _chars = chars;
        }
    }
}
