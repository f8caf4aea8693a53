/*
 * Local, in-JVM view of the logging bean, with the same methods as LoggingService and no
 * RemoteException. Arguments are passed by reference rather than marshalled.
 */
package com.fennorio.common.logging.ejb;

import javax.ejb.EJBLocalObject;

public interface LoggingServiceLocal
    extends EJBLocalObject {

    void logFatal(Object message);

    void logFatal(String category,
                             Object message, Throwable t);

    void logInfo(String category,
                  Object message,
                  Throwable t);

    void logWarn(Object message);

    /**
     * Same one-time setup as the remote configure; the done-flag is static in the bean, so it is
     * shared with remote callers.
     */
    void configure(String propSubPath);

    void logWarn(String category,
                            Object message);

    /**
     * A null or empty category falls back to the root logger.
     */
    void logDebug(String category,
                          Object message);

    void logInfo(Object message);

    void logInfo(String category,
                    Object message);

    void logDebug(String category,
             Object message,
             Throwable t);

    void logFatal(String category,
                             Object message);

    void logDebug(Object message);

    void logWarn(String category,
                            Object message,
                            Throwable t);

    void logError(String category,
                              Object message);

    void logError(String category,
                             Object message, Throwable t);

    void logError(Object message);

}
