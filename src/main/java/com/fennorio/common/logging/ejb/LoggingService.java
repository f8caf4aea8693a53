/*
 * Remote client view of the logging bean, with the same methods and parameters as
 * LoggingServiceBean, each declared to throw RemoteException. Clients get it from
 * LoggingServiceHome.create.
 */
package com.fennorio.common.logging.ejb;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

public interface LoggingService
    extends EJBObject {

    /**
     * Remote entry to the one-time log4j setup; after the first call in the bean's JVM, later
     * calls have no effect.
     */
    void configure(String propSubPath)
        throws RemoteException;

    /**
     * Category and Throwable cross the wire as marshalled arguments, so a message object that
     * cannot be serialized makes the remote call fail.
     */
    void logDebug(String category,
             Object message,
             Throwable t)
                 throws RemoteException;

    void logInfo(String category,
                  Object message,
                  Throwable t)
                      throws RemoteException;

    void logInfo(String category,
                    Object message)
                        throws RemoteException;

    /**
     * Single-argument overloads always log to the root logger.
     */
    void logWarn(Object message)
                            throws RemoteException;

    void logFatal(Object message)
                              throws RemoteException;

    void logFatal(String category,
                             Object message)
                                 throws RemoteException;

    void logDebug(String category,
                          Object message)
                              throws RemoteException;

    void logDebug(Object message)
                                           throws RemoteException;

    void logWarn(String category,
                            Object message)
                                throws RemoteException;

    /**
     * A null or empty category sends the message and Throwable to the root logger.
     */
    void logFatal(String category,
                                 Object message, Throwable t)
                                     throws RemoteException;

    void logError(String category,
                              Object message)
                                  throws RemoteException;

    void logInfo(Object message)
                                            throws RemoteException;

    void logError(String category,
                             Object message, Throwable t)
                                 throws RemoteException;

    void logError(Object message)
                                    throws RemoteException;

    void logWarn(String category,
                            Object message,
                            Throwable t)
                                throws RemoteException;

}
