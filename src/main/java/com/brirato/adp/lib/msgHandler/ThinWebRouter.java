package com.brirato.adp.lib.msgHandler;

/**
 * A Message Listener connection that fills its login record in a ThinScreenBuffer.
 */
public class ThinWebRouter extends WebRouter {

  private ThinScreenBuffer _screenBuffer = new ThinScreenBuffer();

  protected byte[] stringToByteBuf(String s, int start, int end) {
    return _screenBuffer.stringToByteBuf(s, start, end);
  }
}
