package com.fennorio.base.config;

import com.fennorio.base.locator.EjbLocator;

/**
 *
 * ConfiguredLocator . ConfiguredLocator represent an Enterprise Java Bean locator for locating the EJB and
 * creating the EJB connections. ConfiguredLocator lookup the EJB server and get HOME interface
 */
public abstract class ConfiguredLocator extends EjbLocator
{

}
