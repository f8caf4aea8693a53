/*
 * Remote EJB view of initApp, which declares RemoteException as remote methods must.
 */
package com.fennorio.common.appinit.ejb;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

public interface AppInitRemote extends EJBObject {
  public void initApp(AppInitConfig config) throws RemoteException;
}
