package com.fennorio.common.appinit.ejb;

/**
 * Interface for plugin classes that are run by the application
 * initializer at startup.
 *
 */
public interface StartupTask {
  /**
   * Execute user-defined code when application is initialied.
   */
  public void execute();
}
