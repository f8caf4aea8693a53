/*
 * Local home that MailQueueSender looks up by JNDI name and calls create on once per cycle.
 */
package com.fennorio.common.mail.ejb;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

public interface EmailQueueHome extends EJBLocalHome {
  EmailQueue create()
      throws CreateException;
}
