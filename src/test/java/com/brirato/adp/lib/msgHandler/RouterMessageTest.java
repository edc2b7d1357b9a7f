/*
 * Checks RouterMessage's shared pool, per-session connections and refused logins, and
 * ThinRouterMessage, against an in-process MessageListener that answers with the request's own
 * text. The listener runs on its own thread for the whole class. Each RouterMessage test builds
 * the pool with new RouterMessage() and frees it with destroy().
 */
package com.brirato.adp.lib.msgHandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.brirato.adp.acf.ACFApplicationState;
import com.brirato.adp.acf.iaf.IAFSession;
import com.brirato.adp.lib.ApplicationProperties;
import com.brirato.adp.ml.MessageListener;

import java.io.IOException;

import org.jdom.Document;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** RouterMessage and ThinRouterMessage against the Message Listener stand-in on the settings' port. */
public class RouterMessageTest {
    private static final String REQUEST = "<REQUEST><FUNCTION>PING</FUNCTION></REQUEST>";
    private static MessageListener _listener;

    @BeforeClass
    public static void startListener() throws IOException {
        ApplicationProperties.loadProperties("conf/application.properties");
        // The listener takes the port the settings file gives for the Message Listener, so the
        // logins reach it.
        _listener = new MessageListener(17170);
        // Running the listener on its own thread leaves the test thread free to connect.
        new Thread(_listener).start();
    }

    @AfterClass
    public static void stopListener() throws IOException {
        _listener.close();
    }

    @Test
    public void poolSendsRequestsAndReadsReplies() throws Exception {
        // Constructing RouterMessage prepares the static pool that the static calls below use.
        new RouterMessage();
        assertEquals(REQUEST, RouterMessage.getUMSMessageString(new StringBuffer(REQUEST)));
        // getUMSMessage parses the reply as XML, so the echoed request's root is REQUEST.
        Document reply = RouterMessage.getUMSMessage(new StringBuffer(REQUEST));
        assertEquals("REQUEST", reply.getRootElement().getName());
        RouterMessage.destroy();
    }

    @Test
    public void sessionKeepsItsOwnConnectionAndUnknownSessionUsesThePool() throws Exception {
        new RouterMessage();
        IAFSession session = new IAFSession("session-1");
        // The session's data set, user and password attributes are set before its first request.
        session.setAttribute("_MuniDataSet", "MUNI");
        session.setAttribute(ACFApplicationState.USER_NAME, "clerk");
        session.setAttribute(ACFApplicationState.PASSWORD, "secret");

        assertEquals(REQUEST, RouterMessage.getUMSMessageString("session-1", new StringBuffer(REQUEST)));
        // The first request stores the session's own connection as its "WebRouter" attribute and
        // records it in CFUserConnections.
        Object router = session.getAttribute("WebRouter");
        assertTrue(RouterMessage.CFUserConnections.contains(router));
        assertEquals("second", RouterMessage.getUMSMessageString("session-1", new StringBuffer("second")));
        // A later request on the same session reuses that connection.
        assertSame(router, session.getAttribute("WebRouter"));

        // An id with no registered session is served through the pool.
        assertEquals(REQUEST, RouterMessage.getUMSMessageString("no-such-session", new StringBuffer(REQUEST)));
        RouterMessage.destroy();
    }

    @Test
    public void refusedLoginThrows() throws Exception {
        new RouterMessage();
        // A blank password is expected to be refused, and setupUMSML reports that as an
        // IOException with a fixed message.
        ApplicationProperties.setProperty("ML_PASSWORD", "");
        try {
            RouterMessage.setupUMSML();
            fail("a blank password was accepted");
        } catch (IOException e) {
            assertEquals("Unable to connect to Message Listener", e.getMessage());
        }
        // a pool whose logins failed is set up again for the next request
        new RouterMessage();
        try {
            RouterMessage.getUMSMessageString(new StringBuffer(REQUEST));
            fail("a request was sent without a login");
        } catch (IOException e) {
            assertEquals("Unable to connect to Message Listener", e.getMessage());
        } finally {
            // Reloading the settings restores the password even if an assertion fails, so later
            // tests still log in.
            ApplicationProperties.loadProperties("conf/application.properties");
        }
        // With the settings restored, the pool logs in again and the request goes through.
        assertEquals(REQUEST, RouterMessage.getUMSMessageString(new StringBuffer(REQUEST)));
        RouterMessage.destroy();
    }

    @Test
    public void thinRouterLogsInFromTheMessagesBundle() throws Exception {
        // ThinRouterMessage works through an instance rather than static calls and is released
        // with close().
        ThinRouterMessage thin = new ThinRouterMessage();
        assertEquals(REQUEST, thin.getUMSMessageString(new StringBuffer(REQUEST)));
        assertEquals("REQUEST", thin.getUMSMessage(new StringBuffer(REQUEST)).getRootElement().getName());
        thin.close();
    }
}
