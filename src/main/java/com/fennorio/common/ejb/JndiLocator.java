/*
 * Resolves EJB homes, JMS destinations, connection factories and JDBC connections through JNDI,
 * and turns EJB handles into strings and back. A lazily created singleton holds a default
 * InitialContext, which lookupHome and lookupLocalHome use. The static helpers build their own
 * contexts from the properties passed in. Remote homes and JMS objects share one static
 * synchronized map keyed by name, and local homes use a second one; nothing in this class removes
 * entries. Failures surface as EjbException, mostly without the cause attached.
 */
package com.fennorio.common.ejb;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;
import java.rmi.RemoteException;
import java.sql.Connection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;

import javax.ejb.EJBHome;
import javax.ejb.EJBLocalHome;
import javax.ejb.EJBObject;
import javax.ejb.Handle;
import javax.jms.ConnectionFactory;
import javax.jms.Destination;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;
import javax.sql.DataSource;

import unnamed.StringDecoder;

import com.fennorio.common.constants.AppConfig;

public class JndiLocator {

  private static JndiLocator instance = null;
  InitialContext initialContext = null;
  /**
   * Shared by lookupHome and lookupCached, so a name cached through either path is returned by
   * both.
   */
  private static Map homeCache = Collections.synchronizedMap(new HashMap());
  private static Map localHomeCache = Collections.synchronizedMap(new HashMap());

  public EJBHome lookupHome(String jndiName, Class valueClass) throws EjbException {
    EJBHome retHome = null;
    try {
      // Once a name is cached, later calls get that home whatever valueClass they pass.
      if(homeCache.containsKey(jndiName)) {
        retHome = (EJBHome)homeCache.get(jndiName);
      } else {
        Object home = initialContext.lookup(jndiName);
        retHome = (EJBHome)PortableRemoteObject.narrow(home, valueClass);
        homeCache.put(jndiName, retHome);
      }
    } catch (NamingException ne) {
      // The NamingException is dropped, so its message and cause are lost.
      throw new EjbException();
    }
    return retHome;
  }

  //Looks up a local home and caches it by name
  public Object lookupLocalHome(String name) throws EjbException {
    EJBLocalHome retHome = null;
    try {
      if(localHomeCache.containsKey(name)) {
        retHome = (EJBLocalHome)localHomeCache.get(name);
      } else {
        // The JNDI lookup uses a decoded prefix followed by name, while the cache is keyed by name
        // alone.
        retHome = (EJBLocalHome)initialContext.lookup(StringDecoder.decode("") +name);
        localHomeCache.put(name, retHome);
      }
    } catch (NamingException ne) {
      throw new EjbException();
    }
    return retHome;
  }

  public static EJBObject deserializeEjbObject( String serializedEjb)
          throws EjbException {
    if( serializedEjb == null )
      throw new EjbException();
    try {
      // ISO-8859-1 maps each char from 0 to 255 back to one byte, reversing the encoding used by
      // serializeHandle.
      byte[] bytes = new String(serializedEjb).getBytes(StandardCharsets.ISO_8859_1);
      InputStream istream = new ByteArrayInputStream( bytes );
      ObjectInputStream ostream = new ObjectInputStream( istream );
      // Any failure, including a stream that does not hold a Handle, is reported as EjbException.
      Handle handle = (Handle)ostream.readObject();
      return handle.getEJBObject();
    } catch( Exception e ) {
      throw new EjbException();
    }
  }

  private static Object lookupCached(Properties dirProps, String name)
          throws NamingException {

    // dirProps is used only on the first lookup of a name; later calls return the cached object
    // even if they pass other properties.
    Object retValue = homeCache.get(name);
    if( retValue == null ) {
      retValue = new InitialContext(dirProps).lookup (name);
      homeCache.put(name, retValue);
    }
    return retValue;
  }

  public static JndiLocator getInstance() throws EjbException {
    // If the constructor throws, instance stays null and the next call tries again.
    if (instance == null) instance = new JndiLocator();
    return instance;
  }

  private JndiLocator() throws EjbException {
    try{
    initialContext = new InitialContext();
    } catch (NamingException ne) {
      throw new EjbException();
    }
  }

  /** Retrieve the EJBHome interface based on its JNDI name.
   * If the environment lists several servers, each one is tried
   * in turn until one responds.
   */
  public EJBHome lookupHomeWithEnv(Hashtable environ,  String jndiName, Class valueClass) throws EjbException {

    EJBHome h = null;

    if ( h == null) {
      try {
        Object ref = null;
        boolean lookupSuccess = false;

        //if the environment holds a list of servers, try each of them;
        //otherwise look up with the environment as given
        String PROVIDER_URL = null;
        // When the environment holds a value under this decoded key, the value is split into
        // entries that are tried one after another; otherwise a single lookup uses the environment
        // unchanged.
        if ((PROVIDER_URL = (String)environ.get(StringDecoder.decode(""))) != null) {
          String[] urls = PROVIDER_URL.split(StringDecoder.decode(""));
          int x = 0;
          //stop at the first server that responds
          while ((x < urls.length) && !lookupSuccess) {
            try {
              // The flag is set before the attempt and cleared in the catch, so the loop stops at
              // the first entry whose lookup and narrow both succeed. Example: with three entries
              // where the first fails, the second succeeds and the third is never tried.
              lookupSuccess = true;
              // This writes into the caller's Hashtable, which afterwards holds the last entry
              // tried.
              environ.put(StringDecoder.decode(""), urls[x++]);
              InitialContext namingCtx  =new InitialContext(environ);
              ref = namingCtx.lookup(jndiName);
              h = (EJBHome)PortableRemoteObject.narrow(ref, valueClass);

          } catch(NamingException ne) {
            lookupSuccess = false;
          } catch (Exception ex) {
            lookupSuccess = false;
          }
        }
      } else {
        InitialContext namingCtx  =new InitialContext(environ);
        ref = namingCtx.lookup(jndiName);
        h = (EJBHome)PortableRemoteObject.narrow(ref, valueClass);
        lookupSuccess = true;
      }
      if(!lookupSuccess) throw new EjbException(StringDecoder.decode(""));
    } catch(Exception ex) {
      // Every failure, including the one thrown just above, is rewrapped with a decoded prefix and
      // the cause's message only.
      throw new EjbException(StringDecoder.decode("") + ex.getMessage());
    }
  }
    return h;
  }

  public static Destination lookupDestination(Properties dirProps, String name)
          throws NamingException  {
    // The cast fails with ClassCastException if the object cached under this name is not a
    // Destination.
    return (Destination) lookupCached (dirProps, name);
  }

  public Connection getConnection2(String poolName) throws EjbException{
    Connection conn=null;
    InitialContext ctx;
    try{
      // Each call builds a new default context and looks the pool up again, with no caching; the
      // caller owns the returned Connection.
      ctx=new InitialContext();
      DataSource dataSource = null;
      dataSource=(DataSource)ctx.lookup(poolName);
      conn=dataSource.getConnection();
    }
    catch(Exception ne){
		  // Any failure, including an SQLException from getConnection, is replaced by a
		  // message-only EjbException.
		  throw new EjbException(StringDecoder.decode(""));
    }
    return conn;
  }


  public static String serializeHandle(EJBObject ejb) throws EjbException {
    try {
      Handle handle = ejb.getHandle();
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      ObjectOutputStream os = new ObjectOutputStream(baos);
      os.writeObject(handle);
      os.flush();
      os.close();
      // Each byte becomes the char with the same code, so 0xAC becomes U+00AC and
      // deserializeEjbObject can recover the exact bytes.
      return new String(baos.toByteArray(), StandardCharsets.ISO_8859_1);
    } catch (RemoteException e) {
      throw new EjbException();
    } catch (IOException e) {
      throw new EjbException();
    }
  }

  /**
   * Create and return the properties of a naming context.
   * @param jndiURL the value stored for the server
   * @param flag selects the key under which jndiURL is stored
   * @return Properties
   */
  public static Properties createContextProperties(String jndiURL,boolean flag) throws EjbException {
      Properties props = new Properties();
      try{
          // Properties rejects null values, so a null value from AppConfig, or a null jndiURL
          // below, raises an exception that the catch turns into EjbException.
          props.put(StringDecoder.decode(""), AppConfig.CONTEXT_ENV_VALUE);
          props.put(StringDecoder.decode(""), AppConfig.CONTEXT_ENV_OPTION);
          // flag decides which of two put calls stores jndiURL; only one of them runs.
          if(flag){
              props.put(StringDecoder.decode(""), jndiURL );
          }else{
              props.put(StringDecoder.decode(""), jndiURL);
          }
      }catch(Exception ex){
          throw new EjbException(StringDecoder.decode("")+ ex.getMessage());
      }
        return props;
  }

  public static ConnectionFactory lookupConnectionFactory(
          Properties dirProps,
          String name)
  throws NamingException  {

      // Uses the same shared cache as lookupDestination, so the first properties used for a name
      // win.
      return (ConnectionFactory) lookupCached (dirProps, name);
  }

}
