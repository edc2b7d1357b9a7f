/*
 * Sends one Email through a local GreenMail SMTP server and inspects what arrives. The host comes
 * from the loaded application properties, so loadProperties must run before send. The test checks
 * that invalid recipients are dropped, To and Cc keep their order, and non-ASCII content survives.
 */
package com.brirato.adp.lib.util;

import static org.junit.Assert.assertEquals;

import com.brirato.adp.lib.ApplicationProperties;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import jakarta.mail.Message;
import jakarta.mail.internet.MimeMessage;

import java.util.Arrays;

import org.junit.Test;

/** Email against GreenMail's SMTP server on 127.0.0.1:25, the host conf/application.properties names. */
public class EmailTest {

    @Test
    public void sendsToTheValidRecipientsThroughTheConfiguredHost() throws Exception {
        ApplicationProperties.loadProperties("conf/application.properties");
        // GreenMail must be started before send and stopped in the finally block so port 25 is
        // released even when an assertion fails.
        GreenMail smtp = new GreenMail(new ServerSetup(25, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
        smtp.start();
        try {
            Email email = new Email();
            email.setFrom("sender@mail.example");
            // "not an address@" is expected to be skipped rather than fail the whole send.
            email.setToList(Arrays.asList("first@mail.example", "not an address@"));
            email.addToList("second@mail.example");
            email.addCCList("copy@mail.example");
            email.setSubject("the subject");
            email.setMessageContent("the content, \u00e0 la cr\u00e8me \u20ac");
            email.send();

            // GreenMail stores one copy per recipient, so 3 means first, second and copy were
            // delivered and the bad address was not; the wait gives up after 5000 ms.
            smtp.waitForIncomingEmail(5000, 3);
            MimeMessage[] received = smtp.getReceivedMessages();
            assertEquals(3, received.length);
            MimeMessage message = received[0];
            assertEquals("sender@mail.example", message.getFrom()[0].toString());
            assertEquals("first@mail.example, second@mail.example", message.getHeader("To", ", "));
            assertEquals("copy@mail.example", message.getHeader("Cc", ", "));
            assertEquals("the subject", message.getSubject());
            // The accented letters and euro sign check that the body's character set is preserved
            // end to end.
            assertEquals("the content, \u00e0 la cr\u00e8me \u20ac", message.getContent());
        } finally {
            smtp.stop();
        }
    }
}
