/*
 * Checked exception built from a message, a message and cause, or nothing.
 */
package com.fennorio.common.exception;

public class CommonException extends Exception {
  public CommonException(String s) {
    super(s);
  }

  public CommonException() {
  }

  public CommonException(String s, Throwable cause) {
    super(s, cause);
  }
}
