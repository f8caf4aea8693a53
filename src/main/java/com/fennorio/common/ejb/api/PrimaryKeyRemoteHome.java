/*
 * Remote home whose create method returns a reference to the remote primary key bean.
 */
package com.fennorio.common.ejb.api;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface PrimaryKeyRemoteHome extends EJBHome {
  public PrimaryKeyRemote create() throws RemoteException, CreateException;
}
