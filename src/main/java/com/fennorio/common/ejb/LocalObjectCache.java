/*
 * Creates local EJB objects by name and keeps each resolved local home in a synchronized map, so
 * JndiLocator is asked only on the first request for a name. Only the home is cached; create()
 * runs on every call.
 */
package com.fennorio.common.ejb;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.ejb.CreateException;

import org.apache.log4j.Logger;

import unnamed.StringDecoder;

import com.fennorio.base.ejb.ServiceLocalHome;

public class LocalObjectCache {
	
    private Logger logger = Logger.getLogger(getClass());
    private static LocalObjectCache instance = null;
	private Map localObjects = null;
    
    public static LocalObjectCache getInstance() {
        if(instance==null) 
        	instance = new LocalObjectCache();
        return instance;
    }

    private LocalObjectCache(){
             localObjects = Collections.synchronizedMap(new HashMap());
    }

    public javax.ejb.EJBLocalObject createLocalObject(String name) throws EjbException, CreateException{        
        logger.debug(StringDecoder.decode("") + name + StringDecoder.decode(""));
        ServiceLocalHome home = null;
        // This can throw EjbException even when the home is already cached, because it may build
        // the locator's default naming context.
        JndiLocator jndiLocator = JndiLocator.getInstance();
        if(localObjects.containsKey(name)) {
          home = (ServiceLocalHome)localObjects.get(name);
        } else {
            // JndiLocator caches the same home too, so a name ends up held in both maps.
            home = (ServiceLocalHome)jndiLocator.lookupLocalHome(name);
            localObjects.put(name, home);
          }
        javax.ejb.EJBLocalObject ejb = null;
        try{
            ejb = home.create();
        }catch(CreateException ce){
            // CreateException passes to the caller unchanged.
            throw ce;
        }
        logger.debug(StringDecoder.decode("") + name + StringDecoder.decode(""));
        return ejb;
    }
}
