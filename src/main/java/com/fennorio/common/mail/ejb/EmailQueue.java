/*
 * Local business interface of the email queue bean. MailQueueSender calls sendEmailsFromQueue on a
 * freshly created instance in each cycle, and both methods may throw EmailQueueException.
 */
package com.fennorio.common.mail.ejb;

import com.fennorio.common.mail.EmailTO;

import javax.ejb.EJBException;
import javax.ejb.EJBLocalObject;

public interface EmailQueue
    extends EJBLocalObject
{
	public void sendEmailsFromQueue() throws EJBException, EmailQueueException;
	public void sendEMailAndUpdateQueue(EmailTO emailTO) throws EJBException, EmailQueueException;
}
