/*
 * Serializable holder of the application name and configuration directory for initApp.
 */
package com.fennorio.common.appinit.ejb;

import java.io.Serializable;

public class AppInitConfig implements Serializable {
  public String appName = null;
  public String configDir = null;
}
