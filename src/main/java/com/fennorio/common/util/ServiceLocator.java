package com.fennorio.common.util;

import static unnamed.StringDecoder.decode;

import com.fennorio.common.ejb.EjbException;
import com.fennorio.common.ejb.JndiLocator;
import com.fennorio.common.ejb.api.PrimaryKeyLocal;
import com.fennorio.common.ejb.api.PrimaryKeyLocalHome;
import com.fennorio.common.ejb.api.PrimaryKeyRemote;
import com.fennorio.common.ejb.api.PrimaryKeyRemoteHome;

import java.rmi.RemoteException;

import javax.ejb.CreateException;

/**
 * <p/>
 * Obtains the service beans through the JNDI locator.
 * </p>
 */
public class ServiceLocator {

    private static PrimaryKeyLocal service = null;

    /**
     * <p/>
     * Looks up the remote home and creates the remote service.
     * </p>
     * 
     * @return Returns the remote service.
     * @throws EjbException
     *             Lookup failure.
     * @throws CreateException
     *             Failed remote create exception.
     * @throws RemoteException
     *             Failed remote exceptions.
     */
    public static PrimaryKeyRemote createService() throws EjbException, CreateException, RemoteException {
        PrimaryKeyRemoteHome home = (PrimaryKeyRemoteHome)JndiLocator.getInstance().lookupHome(decode(""), PrimaryKeyRemoteHome.class);
        return home.create();
    }

    /**
     * <p/>
     * Creates the local service if one hasn't been created yet and stores it in
     * <code>service</code>.
     * </p>
     * 
     * @return Returns the local service, or null if it could not be created.
     */
    public static PrimaryKeyLocal getService() {
        if (service == null) {
            try {
                PrimaryKeyLocalHome localHome = (PrimaryKeyLocalHome)JndiLocator.getInstance().lookupLocalHome(decode(""));
                service = localHome.create();
            }
            catch (EjbException e) {
                System.out.println(decode(""));
            }
            catch (CreateException e) {
                System.out.println(decode(""));
            }
        }
        return service;
    }
}
