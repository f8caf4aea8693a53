/*
 * Session bean that passes log calls at five levels to log4j, and sets up log4j once from a file
 * named in JNDI. Each category method logs to the logger of that name when the category is
 * non-null and non-empty, and to the root logger otherwise. The one-argument overloads always use
 * the root logger. configure gets the file name through lookupJndi and builds a directory from a
 * system property plus the caller's sub-path. It applies the file if it exists, and otherwise uses
 * log4j's basic setup; a static flag shared by all instances makes every later configure call do
 * nothing.
 */
package com.fennorio.common.logging.bean;

import com.fennorio.common.resource.ResourceLoader;

import java.io.File;
import java.io.IOException;
import java.rmi.RemoteException;
import java.util.ResourceBundle;

import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

import unnamed.StringDecoder;

public class LoggingServiceBean
    implements SessionBean {
  /**
   * Set to TRUE at the end of configure on every path, fallbacks included, and never reset, so
   * setup is not retried after a failed lookup.
   */
  private static Boolean configured = Boolean.FALSE;
  private static Logger logger = Logger.getLogger(LoggingServiceBean.class);
  
  private SessionContext sessionContext = null;

  /**
   * propSubPath must be non-null whenever the JNDI lookup returns a name, because startsWith is
   * called on it.
   */
  public void configure(String propSubPath) {
    if (configured == true)
      return;



    // Stays null when the lookup throws, which selects the basic-configuration branch below.
    String configFileName = null;

    try {
      // Look up the log configuration file name in JNDI
      configFileName = (String)lookupJndi(StringDecoder.decode(""));
    }
    catch (NamingException ex) {
      // The naming failure is only logged, and configure goes on to the fallback.
      logger.info(StringDecoder.decode("" ));
    }

    File configFile;
    if (configFileName != null) {
      // If this system property is unset, the value is null and the concatenation below turns it
      // into the text "null".
      String baseDirectory = System.getProperties().getProperty(StringDecoder.decode("") );
      String propPath = null;
      // A sub-path that already starts with this marker is appended as is; otherwise another
      // decoded string goes between the base directory and the sub-path.
      if (propSubPath.startsWith(StringDecoder.decode("" )))
        propPath =
            baseDirectory + propSubPath;
      else
        propPath = baseDirectory + StringDecoder.decode("" ) +
            propSubPath;
      // The assignment inside the test keeps configFile for both branches, so the else branch can
      // log its path.
      if ( (configFile = new File(propPath, configFileName)).exists()) {
        logger.info(StringDecoder.decode("" )+
                     configFile.getAbsolutePath() + StringDecoder.decode("" ));
        try {
          // The bundle base name is the file name cut before the first marker. If the marker is
          // absent, indexOf gives -1 and substring throws StringIndexOutOfBoundsException, which
          // the IOException handler does not catch.
          ResourceBundle rb = ResourceLoader.loadBundleFromSysProp(
              propSubPath,
              configFile.getName().substring(0,
                                             configFile.getName().indexOf(
              StringDecoder.decode("" ))));
          logger.info(StringDecoder.decode("" )+
                        rb.getString(StringDecoder.decode("" )));
        }
        catch (IOException ex1) {
        }
        // Runs whether or not the bundle step threw IOException.
        PropertyConfigurator.configure(configFile.getAbsolutePath());
      }
      else {
        logger.info(StringDecoder.decode("")+
                      configFile.getAbsolutePath() +
                      StringDecoder.decode("" ) +
                      StringDecoder.decode("" ));
        // log4j's basic setup adds a console appender to the root logger.
        BasicConfigurator.configure();
      }
    }
    else {
      logger.info(StringDecoder.decode("" )+
                    StringDecoder.decode("" ));
      BasicConfigurator.configure();
    }
    configured = Boolean.TRUE;
  }

  /**
   * With category "orders" this writes to log4j's logger of that name, while null or "" goes to
   * the root logger; the Throwable is handed to log4j to print with the message.
   */
  public void logError(String category,
                              Object message,
                              Throwable t) {
    if (category != null && category.length() != 0)
      Logger.
          getLogger(category).error(message, t);
    else
      Logger.getRootLogger().error(message, t);

  }

  public void ejbPassivate() {
  }

  public void ejbRemove() {
  }

  public void logFatal(String category,
                              Object message,
                              Throwable t) {
    if (category != null && category.length() != 0)
      Logger.
          getLogger(category).fatal(message, t);
    else
      Logger.getRootLogger().fatal(message, t);

  }

  public void logFatal(String category,
                               Object message) {
    if (category != null && category.length() != 0)
      Logger.
          getLogger(category).fatal(message);
    else
      Logger.getRootLogger().fatal(message);

  }

  public void ejbActivate() {
  }

  public void logInfo(String category,
                    Object message) {
    if (category != null && category.length() != 0)
      Logger.
          getLogger(category).info(message);
    else
      Logger.getRootLogger().info(message);

  }

  public void logDebug(Object message) {
    Logger.getRootLogger().debug(message);
  }

  public void logDebug(String category,
                            Object message,
                            Throwable t) {
    if (category != null && category.length() != 0)
      Logger.
          getLogger(category).debug(message, t);
    else
      Logger.getRootLogger().debug(message, t);

  }

  /**
   * Creates a new InitialContext on each call, looks up an environment subcontext, and then looks
   * up the given name inside it; a NamingException goes to the caller.
   */
  private static Object lookupJndi(String name) throws NamingException {
    Context ic = new InitialContext();
    Context envCtx = (Context) ic.lookup(StringDecoder.decode("" ));
    return envCtx.lookup(name);
  }

  public void logDebug(String category,
                          Object message) {
    if (category != null && category.length() != 0)
      Logger.
          getLogger(category).debug(message);
    else
      Logger.getRootLogger().debug(message);

  }

  public void logWarn(String category,
                          Object message) {
    if (category != null && category.length() != 0)
      Logger.
          getLogger(category).warn(message);
    else
      Logger.getRootLogger().warn(message);

  }

  public void ejbCreate() {
  }

  public void logInfo(Object message) {
    Logger.getRootLogger().info(message);
  }

  public void logWarn(Object message) {
    Logger.getRootLogger().warn(message);
  }

  public void logFatal(Object message) {
    Logger.getRootLogger().fatal(message);
  }

  public void logError(Object message) {
    Logger.getRootLogger().error(message);
  }

  public void logWarn(String category,
                             Object message,
                             Throwable t) {
    if (category != null && category.length() != 0)
      Logger.
          getLogger(category).warn(message, t);
    else
      Logger.getRootLogger().warn(message, t);

  }

  /**
   * The container calls this before any business method; the context is only stored.
   */
  public void setSessionContext(SessionContext sessionContext) throws
      EJBException, RemoteException {
    this.sessionContext = sessionContext;
  }

  public void logInfo(String category,
                   Object message,
                   Throwable t) {
    if (category != null && category.length() != 0)
      Logger.
          getLogger(category).info(message, t);
    else
      Logger.getRootLogger().info(message, t);

  }

  public void logError(String category,
                              Object message) {
    if (category != null && category.length() != 0)
      Logger.
          getLogger(category).error(message);
    else
      Logger.getRootLogger().error(message);

  }

}
