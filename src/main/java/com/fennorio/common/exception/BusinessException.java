package com.fennorio.common.exception;

import com.fennorio.base.error.ApplicationException;

/**
 * Encapsulates a business logic exception.
 */
public class BusinessException extends ApplicationException {
  /**
   * Instantiate the BusinessException.
   */
  public BusinessException() {
    super();
  }

  public BusinessException(String s) {
    super(s);
  }
}
