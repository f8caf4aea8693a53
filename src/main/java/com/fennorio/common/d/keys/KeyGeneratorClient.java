/*
 * Obtains integer primary keys from a remote key service. The constructor looks up the service's
 * home under the given JNDI name and creates one remote instance, which each generateKey call
 * reuses. Lookup or creation failures surface from the constructor as an unchecked EJBException,
 * so a constructed client always holds a remote.
 */
package com.fennorio.common.d.keys;

import com.fennorio.common.ejb.EjbException;
import com.fennorio.common.ejb.JndiLocator;
import com.fennorio.common.exception.KeyGenerationException;
import com.fennorio.common.ejb.api.PrimaryKeyRemote;
import com.fennorio.common.ejb.api.PrimaryKeyRemoteHome;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBException;

/**
 * Client responsible for retrieving keys from the Primary key generator
 * service.
 */

public class KeyGeneratorClient
{
    private PrimaryKeyRemoteHome home = null;
    private PrimaryKeyRemote remote = null;

    public KeyGeneratorClient(String jndiKey)
    {
        try
        {
            this.home = (PrimaryKeyRemoteHome) JndiLocator.getInstance().lookupHome(jndiKey, PrimaryKeyRemoteHome.class);
            // Created once here; every later generateKey goes through this same remote.
            this.remote = this.home.create();
        }
        catch (EjbException jexE)
        {
            throw new EJBException(jexE);
        }
        catch (CreateException ceE)
        {
            throw new EJBException(ceE);
        }
        catch (RemoteException jrE)
        {
            throw new EJBException(jrE);
        }
    }


    public Integer generateKey(String tableName) throws KeyGenerationException
    {
        Integer key = null;

        try
        {
            key = remote.newPrimaryKey(tableName);
        }
        catch (RemoteException rE)
        {
            // initCause returns Throwable, so the cast restores the checked type; the remote
            // message is kept and the RemoteException is attached as the cause.
            throw (KeyGenerationException) new KeyGenerationException(rE.getMessage()).initCause(rE);
        }
        catch (KeyGenerationException kE)
        {
            throw kE;
        }

        return key;
    }

}
