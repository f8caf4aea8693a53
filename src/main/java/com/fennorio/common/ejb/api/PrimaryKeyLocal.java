/*
 * Local EJB view of the primary key bean: callers ask it for the next key of a named sequence.
 */
package com.fennorio.common.ejb.api;

import javax.ejb.EJBException;
import javax.ejb.EJBLocalObject;

import com.fennorio.common.exception.KeyGenerationException;

public interface PrimaryKeyLocal extends EJBLocalObject {
  public Integer newPrimaryKey(String seqName) throws EJBException, KeyGenerationException;
}
