/*
 * Provides the logging service bean through a JNDI locator. It comes either as a remote interface
 * created anew on each call, or as a local interface created once and cached in a static field.
 */
package com.fennorio.common.util;

import com.fennorio.common.logging.ejb.LoggingServiceLocalHome;
import com.fennorio.common.logging.ejb.LoggingServiceLocal;
import com.fennorio.common.logging.ejb.LoggingService;
import com.fennorio.common.logging.ejb.LoggingServiceHome;
import com.fennorio.common.ejb.EjbException;
import com.fennorio.common.ejb.JndiLocator;

import java.rmi.RemoteException;

import javax.ejb.CreateException;

import unnamed.StringDecoder;

public class RemoteServiceLocator {

	/**
	 * Cached local service; it stays null after a failed lookup, so the next call tries again.
	 */
	private static LoggingServiceLocal service = null;

	/**
	 * Return remote LogginService
	 */
	public static LoggingService getRemoteHome()
		throws EjbException, CreateException, RemoteException {

		// Nothing is cached: each call looks up the remote home and creates a new service, and
		// lookup or create failures pass to the caller.
		LoggingServiceHome home = null;
		home =
			(LoggingServiceHome) JndiLocator.getInstance().lookupHome(
										StringDecoder.decode(""),
										LoggingServiceHome.class);

		return home.create();
	}
	
	/**
	 * Return local LogginService
	 */
	public static LoggingServiceLocal getRemoteService() {

		LoggingServiceLocalHome home = null;
		// Lookup and create errors are printed to standard output, not thrown, so callers must
		// handle a null return.
		if (service == null) {
			try {
				home =
					(LoggingServiceLocalHome) JndiLocator.getInstance().lookupLocalHome(
												StringDecoder.decode(""));
				service = home.create();
			} catch (EjbException e) {
				System.out.println(StringDecoder.decode(""));
			} catch (CreateException e) {
				System.out.println(StringDecoder.decode(""));
			}
		}
		return service;
	}
}
