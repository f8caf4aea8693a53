package com.fennorio.common.appinit.bean;

import com.fennorio.common.appinit.ejb.AppInitConfig;
import com.fennorio.common.appinit.ejb.StartupTask;
import com.fennorio.common.ejb.EjbException;
import com.fennorio.common.ejb.JndiLocator;
import com.fennorio.common.logging.ejb.LoggingServiceLocal;
import com.fennorio.common.logging.ejb.LoggingServiceLocalHome;
import com.fennorio.common.resource.ResourceLoader;
import com.fennorio.common.util.RemoteServiceLocator;

import java.io.File;
import java.io.IOException;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.apache.log4j.Logger;

import unnamed.StringDecoder;

/**
 * Bean containing the service used to initialize application services.
 */
@SuppressWarnings({"unused", "serial"})
public class AppInitBean implements SessionBean {
  private static Boolean initialized = Boolean.FALSE;
  private static HashMap bundleCache = new HashMap();
  private static String cacheKey = StringDecoder.decode("");

  private static Logger logger = Logger.getLogger(AppInitBean.class);
  
  SessionContext sessionContext = null;
  public final static String pathKey = StringDecoder.decode("");
  public final static String nameKey = StringDecoder.decode("");

  public AppInitBean() {
  }

  public static HashMap getBundleCache() {
    return bundleCache;
  }
  
  // load the startup task classes listed in the plugin bundle
  // and call execute() on each of them.
  private void loadPlugins() {
    String startList = null;
    // load Class
    ResourceBundle bundle = AppInitBean.getBundle(StringDecoder.decode(""));
    if (bundle != null) {
      startList = bundle.getString(StringDecoder.decode(""));
    }
    
    StartupTask task = null;
    String start = null;
    String[] starts = null;
    if ((startList != null) && (startList.length() > 0)) {
      starts = startList.split(StringDecoder.decode(""));
      for (int i = 0; i < starts.length; i++) {
        try {
          start = starts[i].trim();
          // load start class
          Class clsStart = loadClass(start);
          task = (StartupTask)clsStart.newInstance();
          // call execute
          task.execute();
        } catch (ClassNotFoundException cnfe) {
          RemoteServiceLocator.getRemoteService()
              .logInfo(StringDecoder.decode("") + cnfe);
        } catch (InstantiationException ie) {
          RemoteServiceLocator.getRemoteService()
              .logInfo(StringDecoder.decode("") + ie);
        } catch (IllegalAccessException ae) {
          RemoteServiceLocator.getRemoteService()
              .logInfo(StringDecoder.decode("") + ae);
        } catch (java.lang.ClassCastException ce) {
          RemoteServiceLocator.getRemoteService()
              .logInfo(StringDecoder.decode("") + 
                               start + StringDecoder.decode("") +
                               StringDecoder.decode("") + 
                               ce);
        }
      }
    }
  }

  /**
   * Initialize the application resources used by the application.
   */
  public void initApp(AppInitConfig config) {
    // reject attempt to init now; initialization happens only once.
    if (initialized) {
      return;
    }
    
    // warn about missing settings
    if (config.appName == null) {
      logger.warn(StringDecoder.decode(""));
    }
    
    if (config.configDir == null) {
      logger.warn(StringDecoder.decode(""));
    }
    
    //Keep the app name
    bundleCache.put(StringDecoder.decode(""), config.appName);

    //Keep the config dir
    bundleCache.put(StringDecoder.decode(""), config.configDir);
    
    // configure the appropriate logging service
    LoggingServiceLocalHome serviceHome = null;
    LoggingServiceLocal loggingService = null;
    try {
      String serviceName = null;

      // look up the logging service name in JNDI
      try {
        Context ctx = new InitialContext();
        ctx = (Context)ctx.lookup(StringDecoder.decode(""));
        serviceName = (String)ctx.lookup(StringDecoder.decode(""));
      } catch (NamingException ne) {
        logger.warn(StringDecoder.decode("")
                     + ne);
      }
      
      if (serviceName == null) {
        logger.warn(StringDecoder.decode(""));
        serviceName = StringDecoder.decode("");
      }
      
      // get the logging service through its local home
      serviceHome = (LoggingServiceLocalHome)JndiLocator.getInstance()
          .lookupLocalHome(serviceName);
      loggingService = serviceHome.create();
      
      // give the logging service the directory in which the
      // user has placed their logging configuration
      loggingService.configure(config.configDir);
      
      // log the app name for this machine
      loggingService.logInfo(StringDecoder.decode("") 
                          + config.appName
                          + StringDecoder.decode(""));

      // Check to see if there is a global resource defined for this app
      try {
        if (config.appName == null) {
          logger.warn(StringDecoder.decode(""));
        }

        //Keep the app name
        bundleCache.put(StringDecoder.decode(""), 
            config.appName);

        //Keep the config dir
        bundleCache.put(StringDecoder.decode(""),
                            config.configDir);
        
        ResourceBundle appbundle =
            ResourceLoader.loadBundleFromSysProp(config.configDir,
                                                     StringDecoder.decode(""));
                
        loggingService.logInfo(StringDecoder.decode("")
                                   + appbundle.getString(StringDecoder.decode("")));
        loggingService.logInfo(StringDecoder.decode("")
                                   + appbundle.getString(StringDecoder.decode("")));
      } catch (IOException we) {
        logger.info(StringDecoder.decode(""));
      }

      logger.info(StringDecoder.decode(""));
      
      // instantiate the remote service
      RemoteServiceLocator.getRemoteService();
      
      // now register all the mappings which our application has
      // defined to customize resource bundles
      if (config.configDir != null) {
        loadBundles(config.configDir);
      }
      
      // load any plugins (after loading resources, since the plugin
      // list comes from a loaded bundle)
      loadPlugins();

      loggingService.logInfo(StringDecoder.decode(""));
    } catch (EjbException e) {
      logger.info(StringDecoder.decode("")
                  + e.getMessage());
    } catch (CreateException ce) {
      logger.info(StringDecoder.decode("")
                  + ce.getMessage());
    } catch (MissingResourceException me) {
      logger.info(StringDecoder.decode("")
                  + me.getMessage());
    } finally {
      // always mark the initialization as complete, even if it didn't work
      AppInitBean.initialized = Boolean.TRUE;
      
      logger.info(StringDecoder.decode(""));
    }
  }
  
  /**
   * Get a ResourceBundle using the opaque translation key.
   * Returns null when no bundles have been preloaded.
   */ 
  public static ResourceBundle getBundle(String transKey) {
    ResourceBundle transBundle = null;
    HashMap transMaps = null;
    
    // look up the preloaded bundles
    if ((transMaps = (HashMap)bundleCache.get(cacheKey)) != null) {
      transBundle = (ResourceBundle)transMaps.get(transKey);
    }
    
    return transBundle;
  }
  
  /**
   * Load a plugin class by name.
   * Subclasses may override this to load classes differently.
   */
  protected Class loadClass(String clsName) throws ClassNotFoundException {
    return Class.forName(clsName);
  }
  
  /* 
   * Preload any resource bundles
   */
  private static void loadBundles(String configDir) {    
    HashMap transMaps = new HashMap();
    bundleCache.put(cacheKey, transMaps);
    
    // find resources in configDir under the root path given by a system property
    String rootPath = System.getProperties()
        .getProperty(StringDecoder.decode(""));
    
    // if we can't figure out where to go, quit
    if (rootPath == null) {
      RemoteServiceLocator.getRemoteService()
          .logError(StringDecoder.decode(""));
      return;
    }
    
    File resDir = new File(rootPath, configDir);
    
    // also, if the directory can't be found, bag it
    if (!resDir.exists()) {
      RemoteServiceLocator.getRemoteService()
          .logError(StringDecoder.decode(""));
      return;
    } else if (!resDir.isDirectory()) {
      RemoteServiceLocator.getRemoteService()
          .logError(StringDecoder.decode(""));
      return;
    }
    
    File[] list = resDir.listFiles();
    
    // go through each file and load the matching ones as bundles
    String fileName = null;
    File file = null;
    for (int i = 0; i < list.length; i++) {
      file = list[i];
      
      fileName = file.getName();
      
      // skip anything that isn't a file with a matching name
      if (!file.isFile() 
          || !fileName.matches(StringDecoder.decode(""))) {
        continue;
      }

      RemoteServiceLocator.getRemoteService()
          .logInfo(StringDecoder.decode("") 
                      + fileName
                      + StringDecoder.decode(""));
      
      try {        
        String baseName = fileName.substring(0, fileName.indexOf(StringDecoder.decode("")));
        
        ResourceBundle bundle =
          ResourceLoader.loadBundleFromSysProp(configDir, baseName);
        
        // put it in the hashmap
        transMaps.put(baseName, bundle);

      } catch (IOException we) {
        RemoteServiceLocator.getRemoteService()
            .logInfo(StringDecoder.decode("")
                        + fileName);
      }
    }
  }

  /**
   * @see javax.ejb.SessionBean
   */
  public void ejbCreate() {
  }

  /**
   * @see javax.ejb.SessionBean
   */
  public void ejbRemove() {
  }

  /**
   * @see javax.ejb.SessionBean
   */
  public void ejbActivate() {
  }

  /**
   * @see javax.ejb.SessionBean
   */
  public void ejbPassivate() {
  }

  /**
   * @see javax.ejb.SessionBean
   */
  public void setSessionContext(SessionContext sessionContext) throws EJBException,
                                                                        RemoteException {
    this.sessionContext = sessionContext;
  }
}
