/*
 * STAND-IN for the Message Listener, the back end's own server, which can't be had here.
 * It speaks WebRouter's protocol (records of a 4-byte length and ISO-8859-1 text) and
 * nothing more: a login record gets the status 0 when its user and password fields are
 * not blank, else 1 and the connection is closed; then each message record is answered
 * with the same text, until the client closes. One line is printed a login.
 *
 *   java stubs/com/brirato/adp/ml/MessageListener.java <port>
 */
package com.brirato.adp.ml;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

public class MessageListener implements Runnable {
  static final String ENCODING = "ISO-8859-1";
  static final int FIELD_LENGTH = 10;

  private ServerSocket _serverSocket;

  public MessageListener(int port) throws IOException {
    _serverSocket = new ServerSocket(port);
  }

  public static void main(String[] args) throws IOException {
    System.out.println("MessageListener: listening on port " + args[0]);
    new MessageListener(Integer.parseInt(args[0])).run();
  }

  /** accepts connections until closed, each one served in a thread of its own */
  public void run() {
    try {
      while (true) {
        final Socket socket = _serverSocket.accept();
        new Thread(new Runnable() {
          public void run() {
            serve(socket);
          }
        }).start();
      }
    } catch (IOException e) {
      // the server socket was closed
    }
  }

  public void close() throws IOException {
    _serverSocket.close();
  }

  private void serve(Socket socket) {
    try {
      DataInputStream in = new DataInputStream(socket.getInputStream());
      DataOutputStream out = new DataOutputStream(socket.getOutputStream());
      String login = readRecord(in);
      String status = field(login, 0).length() == 0 || field(login, 1).length() == 0 ? "1" : "0";
      System.out.println("MessageListener: login user=" + field(login, 0) + " profile=" + field(login, 2)
          + " program=" + field(login, 3) + " dataset=" + field(login, 4) + " status=" + status);
      writeRecord(out, status);
      while (status.equals("0")) {
        writeRecord(out, readRecord(in));
      }
    } catch (EOFException e) {
      // the client closed the connection
    } catch (IOException e) {
      System.out.println("MessageListener: " + e);
    } finally {
      try {
        socket.close();
      } catch (IOException e) {
        // already closed
      }
    }
  }

  /** the i-th 10-byte field of the login record, without its padding */
  private static String field(String login, int i) {
    int start = Math.min(i * FIELD_LENGTH, login.length());
    return login.substring(start, Math.min(start + FIELD_LENGTH, login.length())).trim();
  }

  private static String readRecord(DataInputStream in) throws IOException {
    byte[] bytes = new byte[in.readInt()];
    in.readFully(bytes);
    return new String(bytes, ENCODING);
  }

  private static void writeRecord(DataOutputStream out, String text) throws IOException {
    byte[] bytes = text.getBytes(ENCODING);
    out.writeInt(bytes.length);
    out.write(bytes);
    out.flush();
  }
}
