/*
 * Remote EJB view offering the same newPrimaryKey call as the local view, adding RemoteException
 * for failures of the remote invocation itself.
 */
package com.fennorio.common.ejb.api;

import java.rmi.RemoteException;

import javax.ejb.EJBException;
import javax.ejb.EJBObject;

import com.fennorio.common.exception.KeyGenerationException;

public interface PrimaryKeyRemote extends EJBObject {
  public Integer newPrimaryKey(String seqName) throws RemoteException, EJBException, KeyGenerationException;
}
