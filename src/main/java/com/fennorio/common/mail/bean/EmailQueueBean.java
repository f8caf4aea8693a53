/*
 * Session bean class that stores the container's session context in a protected field, which
 * subclasses can use, and has empty lifecycle callbacks.
 */
package com.fennorio.common.mail.bean;

import com.fennorio.common.appinit.bean.AppInitBean;
import com.fennorio.common.mail.EmailTO;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

import unnamed.StringDecoder;

public class EmailQueueBean implements SessionBean
{
    protected SessionContext sessionContext;

    public void ejbRemove() {
    }

    public void ejbActivate() {
    }

    public void ejbCreate() throws CreateException {
    }

    public void ejbPassivate() {
    }

    /**
     * Every exception from the bundle lookup, including a missing bundle or key, is caught and
     * ignored, so this method never throws.
     */
    protected void saveEmailAsFile(EmailTO emailTO)
    {
       try
       {
         // only reads the configured setting; nothing is written
         AppInitBean.getBundle(StringDecoder.decode("")).getString(StringDecoder.decode(""));
       }
       catch(Exception ex) {}
    }

    public void setSessionContext(SessionContext sessionContext) {
        this.sessionContext = sessionContext;
    }
}
