/*
 * Forwards log calls at five levels (debug, error, fatal, info, warn) to a remote logging service,
 * with three overloads per level: an object alone, a message with an object, or those plus a
 * Throwable. The constructor looks up the service home under the given JNDI name and creates the
 * service once, and all fifteen methods share that instance. Lookup and creation failures become
 * an unchecked EJBException. Each logging method catches RemoteException itself, so callers never
 * see a remote failure and the entry it carried is dropped.
 */
package com.fennorio.common.d.logging;

import com.fennorio.common.ejb.EjbException;
import com.fennorio.common.ejb.JndiLocator;
import com.fennorio.common.logging.ejb.LoggingService;
import com.fennorio.common.logging.ejb.LoggingServiceHome;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBException;

import org.apache.log4j.Logger;

import unnamed.StringDecoder;

public class LogClient
{
  private LoggingServiceHome home = null;
  private LoggingService service = null;

  /**
   * Local log4j logger, used only to report failures of the remote calls.
   */
  static private final Logger log = Logger.getLogger(LogClient.class);

  public LogClient(String jndiKey) {
    try {
      this.home = (LoggingServiceHome) JndiLocator.getInstance().lookupHome(jndiKey,
          LoggingServiceHome.class);
      // If this line throws, the constructor throws too, so the service field is never left null
      // on a constructed client.
      this.service = this.home.create();
    } catch (EjbException jexE) {
      throw new EJBException(jexE);
    } catch (CreateException ceE) {
      throw new EJBException(ceE);
    } catch (RemoteException jrE) {
      throw new EJBException(jrE);
    }
  }

  /**
   * Every method below follows this shape: one remote call, then on RemoteException an error entry
   * in the local logger plus a stack trace on standard error.
   */
  public void debug(Object message) {
    try {
      service.logDebug(message);
    } catch (RemoteException e) {
      // The local error entry is a decoded fixed prefix followed by the remote exception's
      // message; the message the caller passed in is not included.
      log.error(StringDecoder.decode("") + e.getMessage());

      e.printStackTrace();
    }
  }

  public void debug(String message, Object object) {
    try {
      service.logDebug(message, object);
    } catch (RemoteException e) {
      log.error(StringDecoder.decode("") + e.getMessage());
      e.printStackTrace();
    }
  }

  /**
   * The Throwable is handed on to the service with the message and object; it is not logged
   * locally.
   */
  public void debug(String message, Object object, Throwable t) {
    try {
      service.logDebug(message, object, t);
    } catch (RemoteException e) {
      log.error(StringDecoder.decode("") + e.getMessage());
      e.printStackTrace();
    }
  }

  /**
   * A failed error-level call is still reported only through the local logger, never back to the
   * caller.
   */
  public void error(Object object) {
    try {
      service.logError(object);
    } catch (RemoteException e) {
      log.error(StringDecoder.decode("") + e.getMessage());
      e.printStackTrace();
    }
  }

  public void error(String message, Object object) {
    try {
      service.logError(message, object);
    } catch (RemoteException e) {
      log.error(StringDecoder.decode("") + e.getMessage());
      e.printStackTrace();
    }
  }

  public void error(String message, Object object, Throwable t) {
    try {
      service.logError(message, object, t);
    } catch (RemoteException e) {
      log.error(StringDecoder.decode("") + e.getMessage());
      e.printStackTrace();
    }
  }

  /**
   * Same pattern for fatal level.
   */
  public void fatal(Object object) {
    try {
      service.logFatal(object);
    } catch (RemoteException e) {
      log.error(StringDecoder.decode("") + e.getMessage());
      e.printStackTrace();
    }
  }

  public void fatal(String message, Object object) {
    try {
      service.logFatal(message, object);
    } catch (RemoteException e) {
      log.error(StringDecoder.decode("") + e.getMessage());
      e.printStackTrace();
    }
  }

  public void fatal(String message, Object object, Throwable t) {
    try {
      service.logFatal(message, object, t);
    } catch (RemoteException e) {
      log.error(StringDecoder.decode("") + e.getMessage());
      e.printStackTrace();
    }
  }

  /**
   * Same pattern for info level.
   */
  public void info(Object object) {
    try {
      service.logInfo(object);
    } catch (RemoteException e) {
      log.error(StringDecoder.decode("") + e.getMessage());
      e.printStackTrace();
    }
  }

  public void info(String message, Object object) {
    try {
      service.logInfo(message, object);
    } catch (RemoteException e) {
      log.error(StringDecoder.decode("") + e.getMessage());
      e.printStackTrace();
    }
  }

  public void info(String message, Object object, Throwable t) {
    try {
      service.logInfo(message, object, t);
    } catch (RemoteException e) {
      log.error(StringDecoder.decode("") + e.getMessage());
      e.printStackTrace();
    }
  }

  /**
   * Same pattern for warn level.
   */
  public void warn(Object object) {
    try {
      service.logWarn(object);
    } catch (RemoteException e) {
      log.error(StringDecoder.decode("") + e.getMessage());
      e.printStackTrace();
    }
  }

  public void warn(String message, Object object) {
    try {
      service.logWarn(message, object);
    } catch (RemoteException e) {
      log.error(StringDecoder.decode("") + e.getMessage());
      e.printStackTrace();
    }
  }

  public void warn(String message, Object object, Throwable t) {
    try {
      service.logWarn(message, object, t);
    } catch (RemoteException e) {
      log.error(StringDecoder.decode("") + e.getMessage());
      e.printStackTrace();
    }
  }
}
