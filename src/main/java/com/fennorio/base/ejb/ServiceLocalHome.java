package com.fennorio.base.ejb;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;
import javax.ejb.EJBLocalObject;

/**
 *
 * ServiceLocalHome lookup the EJB server and get HOME interface
 * create a connection for Local EJB Server
 *
 */
public interface ServiceLocalHome extends EJBLocalHome {
    public EJBLocalObject create()
            throws CreateException;
}
