/*
 * Checked exception thrown by the EJB lookup helpers, with or without a message.
 */
package com.fennorio.common.ejb;

public class EjbException extends Exception {
  public EjbException() {
    super();
  }

  public EjbException( String s ) {
    super( s );
  }
}
