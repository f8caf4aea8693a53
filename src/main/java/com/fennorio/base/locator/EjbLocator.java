package com.fennorio.base.locator;

import com.fennorio.base.ejb.ServiceHome;
import com.fennorio.common.constants.AppConfig;
import com.fennorio.common.ejb.EjbException;
import com.fennorio.common.ejb.JndiLocator;

import java.rmi.RemoteException;
import java.util.Properties;

import javax.ejb.CreateException;
import javax.ejb.EJBObject;

import org.apache.log4j.Logger;

import unnamed.StringDecoder;

/**
 * EjbLocator represent an Enterprise Java Bean locator for locating the EJB and
 * creating the EJB connections.
 * EjbLocator lookup the EJB server and get HOME interface
 */
public class EjbLocator {

    protected Logger logger = Logger.getLogger(getClass());

    /**
     * Gets the EJB bean that was requested by the user. After the home
     * interface is obtained it is used to create a connection.
     *
     * @param contextURL Context JNDI locator URL to be located
     * @param  homeClass specifies Home interface of EJB to be obtained
     * @return EJBObject Returns the remote interface of EJB that was requested by the user
     * @throws EjbException is something went wrong the lookup operation
     */
    public EJBObject lookup(String contextURL, Class homeClass) throws
            EjbException, RemoteException, CreateException {

        logger.debug(StringDecoder.decode("")+contextURL+StringDecoder.decode(""));
        String jndiConfigName = AppConfig.jndiConfigName;
        ServiceHome home = null;
        if (jndiConfigName == null || jndiConfigName.equals(StringDecoder.decode(""))) 		{
        	 home = (ServiceHome)JndiLocator.getInstance().lookupHome(contextURL, homeClass);

		}else {
			java.util.Properties envProps = JndiLocator.createContextProperties( jndiConfigName, true);
			home = (ServiceHome)JndiLocator.getInstance().lookupHomeWithEnv(envProps, contextURL, homeClass);
		}

        EJBObject result = home.create();
        logger.debug(StringDecoder.decode("")+contextURL+StringDecoder.decode(""));
        return result;
    }


}
