/*
 * Writes the low byte of each character into a fixed 50000-byte buffer over [start, end),
 * space-filling past the string's end; "AB" with start 0 and end 4 gives 'A','B',' ',' '.
 */
package com.brirato.adp.lib.msgHandler;

public class ThinScreenBuffer  {
  public byte[] byteBuf = new byte[50000];
  
  
  public byte[] stringToByteBuf(String s, int start, int end){
    int i = 0;
    char[] charBuf = s.toCharArray();
    try{
      while(start < end){
        byteBuf[start] = (byte)charBuf[i];
        start++;
        i++;
      }
    }catch(Exception e){
      // string shorter than the field: pad the rest with spaces
      while(start < end){
        byteBuf[start] = 0x20;
        start++;
      }
    }
    return byteBuf;
  }

}
