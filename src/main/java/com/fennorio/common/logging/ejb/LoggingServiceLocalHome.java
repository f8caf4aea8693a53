/*
 * Local home that creates LoggingServiceLocal references.
 */
package com.fennorio.common.logging.ejb;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

public interface LoggingServiceLocalHome extends EJBLocalHome {
    LoggingServiceLocal create()
        throws CreateException;
}
