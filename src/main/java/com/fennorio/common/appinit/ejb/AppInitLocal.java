/*
 * Local EJB view of initApp, declaring no RemoteException unlike AppInitRemote.
 */
package com.fennorio.common.appinit.ejb;

import javax.ejb.EJBLocalObject;

public interface AppInitLocal extends EJBLocalObject {
  public void initApp(AppInitConfig config);
}
