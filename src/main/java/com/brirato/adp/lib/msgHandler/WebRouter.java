package com.brirato.adp.lib.msgHandler;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * The client end of a Message Listener connection. Every record, either way,
 * is a 4-byte big-endian length followed by its bytes, text as ISO-8859-1.
 */
public class WebRouter  {
  static final String ENCODING = "ISO-8859-1";
  static final int FIELD_LENGTH = 10;

  public volatile boolean inUse = false;

  private ScreenBuffer _screenBuffer = new ScreenBuffer();
  private Socket _socket;
  private DataInputStream _in;
  private DataOutputStream _out;

  /**
   * Connects to server (host:port) and sends the login record: each field
   * in 10 bytes, space padded, a null as blanks.
   *
   * @return the status the listener answers, 0 when the login is accepted
   */
  public int doLogin(String user, String password, String server, String profile,
                     String program, String dataset, String extra) throws IOException {
    int colon = server.lastIndexOf(':');
    // The port is whatever follows the last colon. A server string with no colon throws before any
    // connection is made.
    _socket = new Socket(server.substring(0, colon), Integer.parseInt(server.substring(colon + 1)));
    _in = new DataInputStream(_socket.getInputStream());
    _out = new DataOutputStream(_socket.getOutputStream());

    // server is not part of the record. Six fields of 10 bytes make a 60-byte record.
    String[] fields = {user, password, profile, program, dataset, extra};
    byte[] record = null;
    for (int i = 0; i < fields.length; i++) {
      String field = fields[i] == null ? "" : fields[i];
      // Each call writes into the same screen buffer and keeps the earlier fields, so the array
      // from the last call holds all six.
      record = stringToByteBuf(field, i * FIELD_LENGTH, (i + 1) * FIELD_LENGTH);
    }
    // Only the first 60 bytes are sent, since the buffer array may be longer than the record.
    writeRecord(record, fields.length * FIELD_LENGTH);
    // A reply that is not a number after trimming throws NumberFormatException.
    return Integer.parseInt(readRecord().trim());
  }

  /** fills a field of the login record in this router's screen buffer */
  protected byte[] stringToByteBuf(String s, int start, int end) {
    return _screenBuffer.stringToByteBuf(s, start, end);
  }

  /** sends the message as one record and returns the reply record */
  public StringBuffer sendAndReceive(StringBuffer message) throws IOException {
    // ISO-8859-1 gives one byte per character, so the length sent equals the character count.
    // Characters above U+00FF become '?'.
    byte[] bytes = message.toString().getBytes(ENCODING);
    writeRecord(bytes, bytes.length);
    return new StringBuffer(readRecord());
  }

  public void closeConnection() {
    try {
      if (_socket != null) {
        _socket.close();
      }
    } catch (IOException e) {
      // already closed
    }
  }

  private void writeRecord(byte[] bytes, int length) throws IOException {
    _out.writeInt(length);
    _out.write(bytes, 0, length);
    _out.flush();
  }

  private String readRecord() throws IOException {
    // readFully blocks until the whole record has arrived, or throws EOFException if the stream
    // ends first.
    byte[] bytes = new byte[_in.readInt()];
    _in.readFully(bytes);
    return new String(bytes, ENCODING);
  }
}
