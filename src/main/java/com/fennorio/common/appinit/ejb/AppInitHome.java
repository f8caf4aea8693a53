/*
 * Remote EJB home; its create returns an AppInitRemote, through which initApp is called.
 */
package com.fennorio.common.appinit.ejb;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface AppInitHome extends EJBHome {
  public AppInitRemote create() throws RemoteException, CreateException;
}
