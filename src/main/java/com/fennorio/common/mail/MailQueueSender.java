/*
 * Background thread that, on a fixed interval, creates an EmailQueue bean through its local home
 * and asks it to send the queued emails. The constructors read the interval in minutes and the
 * home's JNDI name. The default constructor reads them from an AppInitBean bundle; the String
 * constructor reads them from a file under a system-property directory, and only when the option
 * matches. run loops until the thread is interrupted while sleeping, or until the home lookup
 * fails.
 */
package com.fennorio.common.mail;

import com.fennorio.common.util.CommonUtils;
import com.fennorio.common.ejb.JndiLocator;
import com.fennorio.common.appinit.bean.AppInitBean;
import com.fennorio.common.mail.ejb.EmailQueue;
import com.fennorio.common.mail.ejb.EmailQueueHome;

import org.apache.log4j.Logger;

import unnamed.StringDecoder;

public class MailQueueSender extends Thread {
  String                         jndiName         = null;
  /**
   * Milliseconds; a configured 5 becomes 5 * 60 * 1000 = 300000. It stays 0 if the String
   * constructor's option does not match, and sleep(0) then returns at once, so cycles run back to
   * back.
   */
  long                           intervalMillis   = 0;
  private Logger log = Logger.getLogger(getClass());

  /*
   * default constructor uses resource bundle
   */
  public MailQueueSender() throws MailSettingsException {
    try {
      // A missing key or a non-numeric value ends up in the catch and is rethrown as
      // MailSettingsException.
      intervalMillis = Long.parseLong(AppInitBean.getBundle(StringDecoder.decode("")).getString(
          StringDecoder.decode(""))) * 60*1000;
      jndiName = AppInitBean.getBundle(StringDecoder.decode("")).getString(StringDecoder.decode(""));
    }
    catch (Exception ex) {
      log.error(StringDecoder.decode("")  + ex.getMessage());
      throw new MailSettingsException(ex);
    }
  }

  public MailQueueSender(String option) throws MailSettingsException {
    try {
      // Calling equals on the constant makes a null option simply not match.
      if( StringDecoder.decode("").equals(option) ) {
        String mailBundle = System.getProperty(StringDecoder.decode(""))
            + StringDecoder.decode("");
        intervalMillis = Long.parseLong(CommonUtils.getInstance().getResource(mailBundle, StringDecoder.decode(""))) *60*1000;
        jndiName = CommonUtils.getInstance().getResource(mailBundle, StringDecoder.decode(""));
        log.info(StringDecoder.decode(""));
      }
    }
    catch (Exception ex) {
      log.error(StringDecoder.decode("") + ex.getMessage());
      throw new MailSettingsException(ex);
    }
  }

  public void run() {
    try {
      // The home is looked up once, before the loop; if that fails, the outer catch logs the error
      // and ends the thread.
      EmailQueueHome emailQueueHome = (EmailQueueHome)JndiLocator.getInstance().lookupLocalHome(jndiName);
      // Counts every cycle, successful or not, because both messages pre-increment it.
      int count = 0;

      for (;;) {
        try {
          log.debug(StringDecoder.decode(""));
          long time = System.currentTimeMillis();

          // A new bean reference is created for each cycle.
          EmailQueue emailQueue = emailQueueHome.create();
          emailQueue.sendEmailsFromQueue();

          log.debug(StringDecoder.decode("")
              + (System.currentTimeMillis() - time) + StringDecoder.decode("" ));
          log.debug(StringDecoder.decode("")  + ++count
              + StringDecoder.decode("" ));
        }
        catch (Exception ex) {
          // A failed cycle is logged and the loop goes on to sleep and retry.
          log.error(StringDecoder.decode("" )+ ++count + StringDecoder.decode("")
              + ex.getMessage());
        }
        // Sleep
        try {
          sleep( intervalMillis );
        }
        catch (InterruptedException ex) {
          // Interruption during the normal sleep is the exit path of the loop.
          return;
        }
        catch (Exception ex) {
          log.error(StringDecoder.decode("") + ex.getMessage()
              + StringDecoder.decode(""));
          // Any other sleep failure, for example IllegalArgumentException from a negative
          // configured interval, replaces the interval with 10 minutes for all later cycles. The
          // next sleep is outside this try, so an interrupt there lands in the outer catch.
          intervalMillis = 10 * 60 * 1000;
          sleep( intervalMillis );
        }
      }
    }
    catch (Exception ex) {
      log.error(StringDecoder.decode("") + ex.getMessage());
      return;
    }
  }

}
