/*
 * Remote home that hands out LoggingService references through create.
 */
package com.fennorio.common.logging.ejb;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface LoggingServiceHome
    extends EJBHome {
    LoggingService create()
        throws RemoteException, CreateException;

}
