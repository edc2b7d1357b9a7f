/*
 * Static helpers find the ACFSession registered under an id and get or set its attributes, with
 * the user name and password kept under two fixed keys.
 */
package com.brirato.adp.acf;

/**
 * Reads and writes the fields of a session, found by its id.
 */
public class ACFApplicationState {
    public static final String USER_NAME = "userName";
    public static final String PASSWORD = "password";

    private ACFApplicationState() {
    }

    /**
     * An unknown id gives a null session, so this call throws NullPointerException.
     */
    public static Object getSessionField(String sessionId, String name) {
        return ACFSession.getSession(sessionId).getAttribute(name);
    }

    public static void setSessionField(String sessionId, String name, Object value) {
        ACFSession.getSession(sessionId).setAttribute(name, value);
    }

    public static String getUserName(String sessionId) {
        return (String) getSessionField(sessionId, USER_NAME);
    }

    public static String getPassword(String sessionId) {
        return (String) getSessionField(sessionId, PASSWORD);
    }
}
