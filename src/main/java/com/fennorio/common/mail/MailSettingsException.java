/*
 * Checked exception thrown by the MailQueueSender constructors when the mail settings cannot be
 * read. Its constructors are package-private, so only this package creates it.
 */
package com.fennorio.common.mail;

public class MailSettingsException extends Exception {
  MailSettingsException() {
    super();
  }

  MailSettingsException(String message) {
    super(message);
  }

  MailSettingsException(Throwable cause) {
    super(cause);
  }

  MailSettingsException(String message, Throwable cause) {
    super(message, cause);
  }
}
