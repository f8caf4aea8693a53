/*
 * Builds and sends JavaMail messages over one Session that the no-argument constructor looks up in
 * JNDI, under a name read from an application resource bundle. The single-recipient,
 * many-recipient, copied and templated sends each build a fresh MimeMessage on that session, clean
 * the subject with a regex replacement and call Transport.send. Failures become LookupException,
 * except in sendQuietly and the templated paths that use it. Multipart mail is built in steps:
 * createMessage gives an addressed message, attachObject and attachData grow a MimeMultipart, and
 * sendMulti sets it as content and sends it.
 */
package com.fennorio.common.util;

import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.mail.Address;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

import org.apache.log4j.Logger;

import unnamed.StringDecoder;
import com.fennorio.common.appinit.bean.AppInitBean;

/*
 * Composes and sends e-mail messages through a mail session
 * obtained from JNDI.
 */
public class MailSender {

	/**
	 * Every message method uses this as the MimeMessage session; it stays null when the key
	 * constructor is used.
	 */
	protected Session session  = null;
	/**
	 * Kept only so the constructor can perform the session lookup.
	 */
	protected InitialContext context = null;
	/**
	 * Set lazily by getInstance and reused for the life of the class.
	 */
	private static MailSender instance;
	protected Logger logger = Logger.getLogger(this.getClass());

	// does not look up a mail session
	protected MailSender(String key) throws LookupException {
	}

	/**
	 * The context must exist before the lookup below. A NamingException at either step is rethrown
	 * as LookupException carrying its message, so no half-built instance is returned.
	 */
	protected MailSender() throws LookupException {

		// create JNDI context
		try {
			context = new InitialContext();
		} catch (NamingException ne) {
			throw new LookupException(StringDecoder.decode("")+ne.getMessage());
		}

		// lookup session
		try {
			// The JNDI name comes from a resource bundle key, and the looked-up object is narrowed
			// to Session so that a remote stub from the directory also works.
			session =
				(Session) PortableRemoteObject.narrow(
					context.lookup(
						AppInitBean
							.getBundle(StringDecoder.decode(""))
							.getString(StringDecoder.decode(""))),
					Session.class);
			logger.debug(StringDecoder.decode(""));
		} catch (NamingException ne) {
			throw new LookupException(
				StringDecoder.decode("")
					+ AppInitBean.getBundle(StringDecoder.decode("")).getString(
						StringDecoder.decode(""))
					+ StringDecoder.decode("")
					+ ne.getMessage());
		}
	}

	/**
	 * Returns an addressed, dated message with no content, without sending it; it is meant to be
	 * completed by sendMulti with a multipart. A bad from or to address surfaces as
	 * LookupException because AddressException is a MessagingException.
	 */
	public MimeMessage createMessage(String from, String to, String subject) throws LookupException {
		MimeMessage m = null;

		// create and fill message
		try {
			m = new MimeMessage(session);
			m.setFrom(new InternetAddress(from));
			// A null subject skips the regex cleanup and is passed to setSubject as null.
			if (subject != null)
				subject = subject.replaceAll(StringDecoder.decode(""),StringDecoder.decode(""));
			m.setSubject(subject);
			Address[] addresses = new InternetAddress[1];
			addresses[0] = new InternetAddress(to);
			m.setRecipients(Message.RecipientType.TO, addresses);
			m.setSentDate(new Date());
		} catch (MessagingException me) {
			throw new LookupException(StringDecoder.decode("")+me);
		}

		return m;
	}

	/**
	 * Sends through sendQuietly, so a mail failure after the template is filled is logged, not
	 * thrown.
	 */
	public void sendTemplated(String to, String subject, String template, HashMap parameters) throws LookupException {
		String body = fillTemplate(template, parameters);
		sendQuietly(to, subject, body);
	}

    /**
     * Sends a message to multiple recipients.
     */
	public void sendToMany(String[] to, String subject, String body) throws LookupException {
		// Each entry of to becomes one TO address; one entry that cannot be parsed stops the whole
		// send before anything is transmitted.
		try {
			MimeMessage m = new MimeMessage(session);
			InternetAddress[] addresses = new InternetAddress[to.length];
			for (int i = 0; i<to.length; i++) {
				addresses[i] = new InternetAddress(to[i]);
			}
			m.setRecipients(Message.RecipientType.TO, addresses);
            if (subject != null) 
				subject = subject.replaceAll(StringDecoder.decode(""),StringDecoder.decode(""));
			m.setSubject(subject);
			m.setSentDate(new Date());
			// The content type here is a fixed decoded constant, unlike in sendWithType.
			m.setContent(body, StringDecoder.decode(""));
			Transport.send(m);
		} catch (MessagingException me) {
			logger.debug(StringDecoder.decode("")+me.getMessage());
			throw new LookupException(StringDecoder.decode("")+me.getMessage());
		}
	}

	/**
	 * Parses the whole string as one address and always returns a one-element array; the string is
	 * not split.
	 */
	private InternetAddress[] toAddresses(String list) throws AddressException {
		InternetAddress[] result = new InternetAddress[1];
		result[0] = new InternetAddress(list);
		return result;
	}

    /**
     * Keys of recipients must be String addresses and values HashMap parameter sets, or the casts
     * throw ClassCastException. HashMap order is unspecified, so send order is too. Because each
     * send is quiet, one failed recipient does not stop the rest.
     */
    public void sendEach(String subject, String template, HashMap recipients) throws LookupException {
		Iterator iterator = recipients.keySet().iterator();
		String recipient = StringDecoder.decode("");
		HashMap parameters = null;
		while (iterator.hasNext()) {
			recipient = (String) iterator.next();
			parameters = (HashMap) recipients.get(recipient);
			sendTemplated(recipient, subject, template, parameters);
		}
    }

    public void sendMessage(
		String from,
		String fromName,
		String to,
		String subject,
		String body,
		String mimeType,
		String cc,
		String bcc,
		String replyTo)
		throws LookupException {
		try {
			MimeMessage msg = new MimeMessage(session);
			// With both a from address and a display name, the two-argument InternetAddress
			// encodes the name, which is where UnsupportedEncodingException can arise. With only
			// an address the plain form is used; otherwise no From header is set here.
			if (from != null
				&& !from.equals(StringDecoder.decode(""))
				&& fromName != null
				&& !fromName.equals(StringDecoder.decode("")))
				msg.setFrom(new InternetAddress(from, fromName));
			else if (from != null && !from.equals(StringDecoder.decode("")))
				msg.setFrom(new InternetAddress(from));
			// cc, bcc and replyTo are each added only when non-null and unequal to the decoded
			// comparison constant, and each is parsed as a single address.
			msg.setRecipients(Message.RecipientType.TO, toAddresses(to));
			if (cc != null && !cc.equals(StringDecoder.decode("")))
				msg.setRecipients(Message.RecipientType.CC, toAddresses(cc));
			if (bcc != null && !bcc.equals(StringDecoder.decode("")))
				msg.setRecipients(Message.RecipientType.BCC, toAddresses(bcc));
			if (replyTo != null && !replyTo.equals(StringDecoder.decode("")))
				msg.setReplyTo(toAddresses(replyTo));
			if (subject != null) 
				subject = subject.replaceAll(StringDecoder.decode(""),StringDecoder.decode(""));
			msg.setSubject(subject);
			msg.setSentDate(new Date());
			msg.setContent(body, mimeType);
			Transport.send(msg);
			// Logged only after Transport.send returns. A failure goes to the error log with the
			// recipient and is rethrown.
			this.logger.info(
				StringDecoder.decode("") + from + StringDecoder.decode("") + to + StringDecoder.decode("") + cc + StringDecoder.decode("") + bcc + StringDecoder.decode("") + replyTo + StringDecoder.decode(""));
		} catch (MessagingException me) {
			this.logger.error(StringDecoder.decode("") + to + StringDecoder.decode("") + me.getMessage());
			throw new LookupException(StringDecoder.decode("") + me.getMessage());
		} catch (UnsupportedEncodingException ue) {
			this.logger.error(StringDecoder.decode("") + to + StringDecoder.decode("") + ue.getMessage());
			throw new LookupException(StringDecoder.decode("") + ue.getMessage());
		}
	}

    /**
     * Replaces each occurrence of a two-character sequence after the
     * first position with a replacement string.
	 */
	public static String collapsePairs(String body) {
		// The loop needs offset above zero, so a pair found at position 0, or no pair at all (-1),
		// leaves the text unchanged. For a first match at 5, positions 5 and 6 are replaced and
		// the search resumes at 5, the start of the inserted text.
		StringBuffer buffer = new StringBuffer(body);
		int offset = buffer.indexOf(StringDecoder.decode(""));
		int index = offset;
		while (offset > 0) {
			buffer.replace(index, index+2, StringDecoder.decode(""));
			offset = buffer.indexOf(StringDecoder.decode(""), index);
			index = offset;
		}
		return buffer.toString();
	}

    /**
     * Stamp a multipart body then prepare 
     * message then send.
     */
	public void sendMulti(MimeMessage message, MimeMultipart mp) throws LookupException {
        try {
            // saveChanges updates the message headers to match the new multipart content before
            // sending.
            message.setContent(mp);
            message.saveChanges();
		    Transport.send(message);
        } catch (MessagingException me) {
            throw new LookupException(StringDecoder.decode("")+me);
        }
	}

    /**
     * Works like sendMessage without sender or reply-to handling; no From header is set here.
     */
    public void sendWithCopies(String to, String subject, String body, String mimeType, String cc, String bcc) 
		throws LookupException {
		try {
			MimeMessage msg = new MimeMessage(session);
			msg.setRecipients(Message.RecipientType.TO, toAddresses(to));
			if (cc != null && !cc.equals(StringDecoder.decode("")))
				msg.setRecipients(Message.RecipientType.CC, toAddresses(cc));
			if (bcc != null && !bcc.equals(StringDecoder.decode("")))
				msg.setRecipients(Message.RecipientType.BCC, toAddresses(bcc));
            if (subject != null) 
				subject = subject.replaceAll(StringDecoder.decode(""),StringDecoder.decode(""));
			msg.setSubject(subject);
			msg.setSentDate(new Date());
			msg.setContent(body, mimeType);
			Transport.send(msg);
			this.logger.info(
				StringDecoder.decode("") + to + StringDecoder.decode("") + cc + StringDecoder.decode("") + bcc + StringDecoder.decode(""));
		} catch (MessagingException me) {
			this.logger.error(StringDecoder.decode("") + to + StringDecoder.decode("") + me.getMessage());
			throw new LookupException(StringDecoder.decode("") + me.getMessage());
		}
	}

	/**
	 * The content type is a fixed decoded constant. Errors are logged with the recipient and
	 * rethrown as LookupException.
	 */
	public void sendText(String to, String subject, String body) throws LookupException {
		try {
			MimeMessage msg = new MimeMessage(session);
			Address[] addresses = new InternetAddress[1];
			addresses[0] = new InternetAddress(to);
			msg.setRecipients(Message.RecipientType.TO, addresses);
            if (subject != null) 
				subject = subject.replaceAll(StringDecoder.decode(""),StringDecoder.decode(""));
			msg.setSubject(subject);
			msg.setSentDate(new Date());
			msg.setContent(body, StringDecoder.decode(""));
			Transport.send(msg);
			this.logger.info(StringDecoder.decode("") + to + StringDecoder.decode(""));
		} catch (MessagingException me) {
			this.logger.error(StringDecoder.decode("") + to + StringDecoder.decode("") + me.getMessage());
			throw new LookupException(StringDecoder.decode("")+me.getMessage());
		}
	}

    /**
     * A null mp starts a new multipart, so calls can be chained by passing each result into the
     * next. The part is added only when mimeType matches one of three decoded constants, the last
     * compared case-insensitively. Any other type returns mp unchanged with no error. mimeType
     * must be non-null.
     */
    public MimeMultipart attachObject(MimeMultipart mp, Object o, String mimeType) throws LookupException {
        logger.debug(StringDecoder.decode(""));
        if (mp == null) mp = new MimeMultipart();
        try {
            MimeBodyPart body = null;
            DataHandler data = null;
            logger.debug(StringDecoder.decode("")+mimeType);
            logger.debug(StringDecoder.decode("")+o);
            if (mimeType.equals(StringDecoder.decode("")) || mimeType.equals(StringDecoder.decode("")) || mimeType.equalsIgnoreCase(StringDecoder.decode(""))) {
                body = new MimeBodyPart();
                data = new DataHandler(o, mimeType);
                body.setDataHandler(data);
                mp.addBodyPart(body);
                logger.debug(StringDecoder.decode(""));
            } 
        } catch (MessagingException me) {
            throw new LookupException(StringDecoder.decode("")+me);
        }
        logger.debug(StringDecoder.decode(""));
        return mp;
    }

    /**
     * Unlike attachObject, this always adds a part. The part takes its content type from the
     * DataSource, is named fileName and gets a disposition set from a decoded constant.
     */
    public MimeMultipart attachData(MimeMultipart mp, DataSource ds, String fileName) throws LookupException {
        logger.debug(StringDecoder.decode(""));
        if (mp == null) mp = new MimeMultipart();
        try {
            MimeBodyPart body = new MimeBodyPart();
            DataHandler data = new DataHandler(ds);
            body.setDataHandler(data);
            body.setFileName(fileName);
            body.setDisposition(StringDecoder.decode(""));
            mp.addBodyPart(body);
            logger.debug(StringDecoder.decode(""));
        } catch (MessagingException me) {
            throw new LookupException(StringDecoder.decode("")+me);
        }
        logger.debug(StringDecoder.decode(""));
        return mp;
    }

	/**
	 * Removes each occurrence of a one-character marker after the
	 * first position, skipping the character that follows it.
	 */
	public static String removeMarkers(String body) {
		// Example: a marker at 3 is replaced and the search resumes at 5. As in collapsePairs, a
		// marker at position 0 ends the loop at once.
		StringBuffer buffer = new StringBuffer(body);
		int offset = buffer.indexOf(StringDecoder.decode(""));
		int index = offset;
		while (offset > 0) {
			buffer.replace(index, index+1, StringDecoder.decode(""));
			offset = buffer.indexOf(StringDecoder.decode(""), index+2);
			index = offset;
		}

		return buffer.toString();
	}



	/**
	 * Each key is appended to a decoded prefix and compiled as a regex, so regex metacharacters in
	 * a key act as pattern syntax. Substitutions build up in result, so later keys also match text
	 * inserted by earlier ones. parameters must be non-null with String keys and values; an empty
	 * map returns template unchanged.
	 */
	public static String fillTemplate(String template, HashMap parameters) throws LookupException {
		Set parameterKeys = parameters.keySet();
		String key = null;
		String value = null;
		String result = template;

		if (!parameterKeys.isEmpty()) {

			for (Iterator iter = parameterKeys.iterator(); iter.hasNext();) {
				key = (String) iter.next();
				value = (String) parameters.get(key);
				Pattern pattern = Pattern.compile(StringDecoder.decode("") + key);
				Matcher matcher = pattern.matcher(result);
				// Values that hold the marker after their first character are run through
				// removeMarkers before insertion.
				if ((value != null) && !value.equals(StringDecoder.decode("")) && value.indexOf(StringDecoder.decode(""))>0) {
					value = MailSender.removeMarkers(value);
				}
				// quoteReplacement makes $ and backslash in a value literal; a null value removes
				// every match.
				result = matcher.replaceAll(Matcher.quoteReplacement(value != null ? value : ""));
				matcher.reset();
			}
		}
		return result;
	}

	/**
	 * Same flow as sendText, but the caller's content type is passed straight to setContent.
	 */
	public void sendWithType(String to, String subject, String body, String mimeType) throws LookupException {
		try {
			MimeMessage msg = new MimeMessage(session);
			Address[] addresses = new InternetAddress[1];
			addresses[0] = new InternetAddress(to);
			msg.setRecipients(Message.RecipientType.TO, addresses);
            if (subject != null) 
				subject = subject.replaceAll(StringDecoder.decode(""),StringDecoder.decode(""));
			msg.setSubject(subject);
			msg.setSentDate(new Date());
			msg.setContent(body, mimeType);
			Transport.send(msg);
			this.logger.info(StringDecoder.decode("") + to + StringDecoder.decode(""));
		} catch (MessagingException me) {
			this.logger.error(StringDecoder.decode("") + to + StringDecoder.decode("") + me.getMessage());
			throw new LookupException(StringDecoder.decode("")+me.getMessage());
		}
	}

	/**
	 * send message quietly;
	 * mail failures are only logged.
	 */
	public void sendQuietly(String to, String subject, String body) throws LookupException {
		// Catches only MessagingException and logs it at debug level, so callers see no mail
		// failure.
		try {
			MimeMessage msg = new MimeMessage(session);
			Address[] addresses = new InternetAddress[1];
			addresses[0] = new InternetAddress(to);

			msg.setRecipients(Message.RecipientType.TO, addresses);
            if (subject != null) 
				subject = subject.replaceAll(StringDecoder.decode(""),StringDecoder.decode(""));
			msg.setSubject(subject);
			msg.setSentDate(new Date());
			msg.setContent(body, StringDecoder.decode(""));
			Transport.send(msg);
		} catch (MessagingException me) {
			logger.debug(StringDecoder.decode("")+me.getMessage());
		}
	}

    // shared instance, created on first use
    public static synchronized MailSender getInstance() throws LookupException {
        // synchronized makes the null check and creation atomic, so concurrent first calls create
        // only one instance. A LookupException leaves instance null, so a later call tries again.
        if (instance == null) instance = new MailSender();
        return instance;
    }

}
