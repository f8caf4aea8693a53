package com.fennorio.base.ejb;

import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

/**
 *
 * ServiceBean is default implementation of Enterprise java bean that implements
 * the SessionBean interface methods.
 *
 */
public class ServiceBean implements SessionBean
{

    /**
     * EJB context provided by container at runtime
     */
    protected SessionContext sessionContext = null;

    /**
     * Allows the implementation of this bean to rollback the
     * database transaction and call set rollback
     */
    public boolean rollbackTransaction()
    {
        boolean result = false;
        try
        {
            sessionContext.setRollbackOnly();
            result = true;
        }
        catch (java.lang.IllegalStateException e)
        {
            result = false;
        }
        return result;
    }

    public void ejbActivate()
    {

    }

    public void ejbCreate()
    {

    }

    public void ejbPassivate()
    {

    }

    public void setSessionContext(SessionContext sessionContext)
    {
        this.sessionContext = sessionContext;
    }

    public void ejbRemove()
    {

    }

}
