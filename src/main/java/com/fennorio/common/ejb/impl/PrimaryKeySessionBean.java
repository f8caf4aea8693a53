/*
 * Provides the newPrimaryKey operation that the PrimaryKey interfaces declare. It looks up a data
 * source name through JNDI and wraps it in a DefaultStore. SequenceSupport then sets up the named
 * sequence and reads its value. The lifecycle callbacks do nothing, and the bean has no fields, so
 * nothing is kept between calls.
 */
package com.fennorio.common.ejb.impl;

import com.fennorio.common.util.RemoteServiceLocator;
import com.fennorio.common.exception.KeyGenerationException;
import com.fennorio.common.persistence.store.DefaultStore;

import unnamed.StringDecoder;

import java.rmi.RemoteException;
import java.sql.SQLException;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * Session bean that provides primary key generation from sequences.
 */
public class PrimaryKeySessionBean implements SessionBean {

  /*
   * (non-Javadoc)
   * @see javax.ejb.SessionBean#ejbPassivate()
   */
  public void ejbPassivate() throws EJBException, RemoteException {
  }

  /*
   * (non-Javadoc)
   * @see javax.ejb.SessionBean#ejbCreate()
   */
  public void ejbCreate() throws CreateException {
  }

  /**
   * Returns a new primary key taken from the given sequence, making sure the sequence exists first.
   */
  public Integer newPrimaryKey(String pSeqName) throws KeyGenerationException {
    Integer value = null;

    try {
      // get datasource
      Context jndiContext = new InitialContext();
      // The first lookup yields a nested naming context, and the data source name is read from
      // inside it, so both entries must be bound.
      Context jndiCtx = (Context) jndiContext.lookup(StringDecoder.decode(""));
      String dsName = (String) jndiCtx.lookup(StringDecoder.decode(""));

      // A null or empty name stops the call with an unchecked EJBException rather than the
      // declared KeyGenerationException.
      if ((dsName == null) || (dsName.length() == 0)) {
        throw new EJBException(StringDecoder.decode(""));
      }

      DefaultStore ds = new DefaultStore(dsName);

      RemoteServiceLocator.getRemoteService().logDebug(StringDecoder.decode("")+pSeqName+StringDecoder.decode(""));
      // Must run before fetchSequenceValue, whose query throws SQLException when it finds no row
      // for the sequence.
      SequenceSupport.ensureSequence(ds, pSeqName);
      RemoteServiceLocator.getRemoteService().logDebug(StringDecoder.decode("")+pSeqName+StringDecoder.decode(""));

      value = new Integer(SequenceSupport.fetchSequenceValue(ds, pSeqName));
    }
    catch (NamingException e) {
      // Naming failures surface as EJBException, so callers see them as system errors rather than
      // as KeyGenerationException.
      throw new EJBException(e);
    }
    catch (SQLException e) {
      // LookupException and SequenceException from SequenceSupport both extend SQLException, so
      // they are caught here as well and rethrown as KeyGenerationException carrying only the
      // message.
      RemoteServiceLocator.getRemoteService().logError(StringDecoder.decode("")+pSeqName+StringDecoder.decode(""), e);
      throw new KeyGenerationException(e.getMessage());
    }

    // Never null here: every path that skips the assignment throws.
    return value;
  }

  /*
   * (non-Javadoc)
   * @see javax.ejb.SessionBean#ejbActivate()
   */
  public void ejbActivate() throws EJBException, RemoteException {
  }

  /*
   * (non-Javadoc)
   * @see javax.ejb.SessionBean#setSessionContext(javax.ejb.SessionContext)
   */
  public void setSessionContext(SessionContext sc) throws EJBException, RemoteException {
  }

  /*
   * (non-Javadoc)
   * @see javax.ejb.SessionBean#ejbRemove()
   */
  public void ejbRemove() throws EJBException, RemoteException {
  }
}
