/*
 * Builds and sends one plain-text mail message through the SMTP host named by the MAIL_SMTP_HOST
 * application property. The constructor creates the session and the MimeMessage once. The setters
 * and add methods then fill in the sender, recipients, subject and body of that shared message,
 * and send hands it to Transport. The list setters return on null or empty input, and they drop
 * addresses that fail parsing instead of throwing.
 */
package com.brirato.adp.lib.util;

import com.brirato.adp.lib.ApplicationProperties;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * <p>
 * Description:a simple email sender
 * </p>
 * 
 */
public class Email {
	/**
	 * The message to be sent
	 */
	private Message _msg = null;

	/**
	 * Constructor
	 */
	public Email() {
		Properties props = new Properties();
		props.put("mail.smtp.host", ApplicationProperties
				.getProperty("MAIL_SMTP_HOST"));
		// Each Email gets its own session, so the host value is read when the object is
		// constructed, not when it sends.
		Session session = Session.getInstance(props, null);
		_msg = new MimeMessage(session);

	}

	/**
	 * Unlike setFrom, this does not check the address first, so a malformed address throws
	 * AddressException here.
	 */
	public void setMailFrom(String eMailFrom) throws MessagingException {
		if (eMailFrom == null)
			return;
		InternetAddress addressFrom = new InternetAddress(eMailFrom);
		_msg.setFrom(addressFrom);
	}

	public void setToList(Collection<String> recipients)
			throws MessagingException {
		if (recipients == null || recipients.isEmpty())
			return;
		// setRecipients replaces any TO addresses added earlier by addToList; if every input
		// address is invalid, the recipient array is empty.
		_msg.setRecipients(Message.RecipientType.TO,
				getValidEmailAddressesArray(recipients));
	}

	public InternetAddress[] getValidEmailAddressesArray(
			Collection<String> inEmailAddresses) throws MessagingException {
		Collection<InternetAddress> validOnes = getValidEmailAddressesCollection(inEmailAddresses);

		return validOnes.toArray(new InternetAddress[0]);
	}

	/**
	 * 
	 * @param inEmailAddresses -
	 *            a collection of String addresses
	 * @return a collection of InternetAddress objects
	 * @throws MessagingException
	 */
	public Collection<InternetAddress> getValidEmailAddressesCollection(
			Collection<String> inEmailAddresses) throws MessagingException {
		// The HashSet drops duplicate addresses and does not keep the input order.
		Collection<InternetAddress> validOnes = new HashSet<InternetAddress>();

		Iterator<String> iterator = inEmailAddresses.iterator();
		String address = null;
		while (iterator.hasNext()) {
			address = iterator.next();
			// Each address is parsed twice, once to test it and once to keep it, so an invalid
			// entry is skipped instead of ending the loop with an exception.
			if (isEmailValid(address)) {
				validOnes.add(new InternetAddress(address));
			}
		}
		return validOnes;
	}

	public void addToList(String recipient) throws MessagingException {
		if (recipient == null || recipient.equals(""))
			return;
		if (isEmailValid(recipient)) {
			InternetAddress to = new InternetAddress(recipient);
			_msg.addRecipient(Message.RecipientType.TO, to);
		}
	}

	public void addCCList(String CCrecipient) throws MessagingException {
		if (CCrecipient == null || CCrecipient.equals(""))
			return;
		if (isEmailValid(CCrecipient)) {
			InternetAddress cc = new InternetAddress(CCrecipient);
			_msg.addRecipient(Message.RecipientType.CC, cc);
		}
	}

	/**
	 * 
	 * @param CCList
	 *            a Collection object with <String> email addresses
	 * @throws MessagingException
	 */
	public void setCCList(Collection<String> CCList) throws MessagingException {
		if (CCList == null || CCList.isEmpty())
			return;
		_msg.setRecipients(Message.RecipientType.CC,
				getValidEmailAddressesArray(CCList));
	}

	public void setSubject(String subject) throws MessagingException {
		if (subject == null)
			return;
		_msg.setSubject(subject);
	}

	public void setMessageContent(String message) throws MessagingException {
		if (message == null)
			return;
		// This fixes the body as plain text encoded in UTF-8.
		_msg.setContent(message, "text/plain; charset=UTF-8");
	}

	public void setFrom(String from) throws MessagingException {
		if (from == null)
			return;
		if (isEmailValid(from)) {
			InternetAddress internetfrom = new InternetAddress(from);
			_msg.setFrom(internetfrom);
		}
	}

	public void send() throws MessagingException {
		Transport.send(_msg);
	}

	public static void main(String[] args) throws MessagingException {
		Email email = new Email();
		email.setFrom("tester@mail.example");
		email.addToList("tester@mail.example");
		email.addCCList("tester@mail.example");
		email.setMessageContent("This is a test content.");
		email.setSubject("this is a test");
		email.send();
		System.out.println("eMail has been successfully send out.");
	}

	/**
	 * Here, valid only means that InternetAddress's constructor accepts the string; null returns
	 * false without parsing.
	 */
	public static boolean isEmailValid(String email) {
		if (email == null)
			return false;
		try {
			new InternetAddress(email);
		} catch (AddressException e) {
			return false;
		}
		return true;
	}

	public Message getMessage() {
		return _msg;
	}

	/**
	 * Later setters and send act on the new message, so anything already set on the old message
	 * and its session is no longer used.
	 */
	public void setMessage(Message msg) {
		_msg = msg;
	}

}
