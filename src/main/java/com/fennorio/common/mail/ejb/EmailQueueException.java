/*
 * Checked exception declared by both EmailQueue methods, offering the four usual public Exception
 * constructors.
 */
package com.fennorio.common.mail.ejb;

public class EmailQueueException
    extends Exception {
  public EmailQueueException() {
    super();
  }

  public EmailQueueException(Throwable cause) {
    super(cause);
  }

  public EmailQueueException(String message, Throwable cause) {
    super(message, cause);
  }

  public EmailQueueException(String message) {
    super(message);
  }
}
