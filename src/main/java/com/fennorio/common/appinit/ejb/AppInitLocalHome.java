/*
 * Local EJB home; its create returns the AppInitLocal view used for initApp.
 */
package com.fennorio.common.appinit.ejb;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

public interface AppInitLocalHome extends EJBLocalHome {
  public AppInitLocal create() throws CreateException;
}
