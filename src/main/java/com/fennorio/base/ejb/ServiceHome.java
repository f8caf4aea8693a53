package com.fennorio.base.ejb;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;
import javax.ejb.EJBObject;

/**
 *
 * ServiceHome lookup the EJB server and get HOME interface
 * create a connection for remote EJB Server
 *
 */
public interface ServiceHome extends EJBHome
{

    /**
     * This method is used to create home object
     */
    public EJBObject create() throws RemoteException, CreateException;

}
