/*
 * SQLException subtype that newPrimaryKey throws when key generation fails.
 */
package com.fennorio.common.exception;

import java.sql.SQLException;

public class KeyGenerationException extends SQLException {
  public KeyGenerationException(String s) {
    super(s);
  }
}
