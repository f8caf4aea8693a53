/*
 * Local home whose create method hands out the in-process primary key bean.
 */
package com.fennorio.common.ejb.api;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

public interface PrimaryKeyLocalHome extends EJBLocalHome {
  public PrimaryKeyLocal create() throws CreateException;
}
