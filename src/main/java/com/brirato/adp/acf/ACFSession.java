package com.brirato.adp.acf;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * A user's session in the application framework: registered by its id when created,
 * it holds the session's named attributes.
 */
public class ACFSession {
    private static Map<String, ACFSession> _sessions = Collections.synchronizedMap(new HashMap<String, ACFSession>());
    private Map<String, Object> _attributes = Collections.synchronizedMap(new HashMap<String, Object>());

    public ACFSession(String sessionId) {
        _sessions.put(sessionId, this);
    }

    /** returns the session registered under the id, or null when there is none */
    public static ACFSession getSession(String sessionId) {
        return _sessions.get(sessionId);
    }

    public Object getAttribute(String name) {
        return _attributes.get(name);
    }

    public void setAttribute(String name, Object value) {
        _attributes.put(name, value);
    }
}
