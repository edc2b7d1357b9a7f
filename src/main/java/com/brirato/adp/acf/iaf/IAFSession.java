package com.brirato.adp.acf.iaf;

import com.brirato.adp.acf.ACFSession;

/** The session of an application built on the framework. */
public class IAFSession extends ACFSession {

    public IAFSession(String sessionId) {
        super(sessionId);
    }
}
