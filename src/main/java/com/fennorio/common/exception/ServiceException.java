/*
 * Application exception for service failures, built with a message, a message and cause, or
 * nothing at all.
 */
package com.fennorio.common.exception;

import com.fennorio.base.error.ApplicationException;

/**
 * Encapsulates a service exception.
 */
public class ServiceException extends ApplicationException {

  public ServiceException(String s) {
    super(s);
  }

  /**
   * Instantiate the ServiceException.
   */
  public ServiceException() {
    super();
  }

  public ServiceException(String s, Throwable cause) {
    super(s, cause);
  }
}
