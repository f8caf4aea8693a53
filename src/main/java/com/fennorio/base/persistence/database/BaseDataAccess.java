/*
 * Base for subclasses that run JDBC work against a DataSource found through JNDI by
 * dataSourceName, holding one shared Connection and a list of every Statement it creates. The
 * prepare and execute methods get that connection from connect() or getConnection(), which reuse
 * it while a probe query succeeds and otherwise look it up again, setting read-uncommitted
 * isolation. If the lookup fails and Settings.fallbackDisabled is false, connectWithIsolation
 * retries under a suffixed data source name. Each created statement is recorded so that close()
 * can release statements and connection together, unless setAutoClose(false) has turned that off.
 */
package com.fennorio.base.persistence.database;

import com.fennorio.base.settings.Settings;
import com.fennorio.common.constants.AppConfig;
import com.fennorio.common.exception.ConfigurationException2;
import com.fennorio.common.exception.LookupException;
import com.fennorio.common.exception.QueryException;
import com.fennorio.common.exception.SequenceException;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

import org.apache.log4j.Logger;

import unnamed.StringDecoder;

/**
 * Subclasses supply initialize(), which only the no-argument constructor calls.
 */
public abstract class BaseDataAccess {

    /**
     * database connection
     */
    protected Connection connection;

    /**
     * opened statements
     */
    protected java.util.ArrayList statements;

    /**
     * the name of the resource that contains database connection
     */
    protected String dataSourceName =
        null;

    /**
     * logger
     */
    private static final org.apache.log4j.Logger LOG = Logger.getLogger(BaseDataAccess.class);
    /**
     * flag determining whether close() actually closes connection and statements
     */
    private boolean autoClose;

    /**
     * Prepares a callable statement on the connection from connect() and records it in statements
     * so close() releases it; an SQLException becomes a LookupException carrying the driver
     * message.
     */
    protected CallableStatement prepareCall2(String stmt)
        throws LookupException {
        try {
            CallableStatement s = connect().prepareCall(stmt);
            statements.add(s);
            return s;
        } catch (SQLException e) {
            throw new LookupException(
                StringDecoder.decode("" ) +
                e.getMessage());
        }
    }

    /**
     * Raises the shared connection to read-committed before preparing the call. The level lasts
     * only until the next connect() or getConnection() call on a still-valid connection, which
     * sets it back to read-uncommitted, so the returned statement should run before other prepare
     * or execute methods are called.
     */
    protected CallableStatement prepareCallReadCommitted(String stmt)
        throws LookupException {
        try {
            Connection conn = getConnection();
            conn.setTransactionIsolation(
                Connection.TRANSACTION_READ_COMMITTED);
            CallableStatement s =
                conn.prepareCall(stmt);
            statements.add(s);
            return s;
        } catch (SQLException e) {
            throw new LookupException(
                StringDecoder.decode("" ) +
                e.getMessage());
        }
    }

    /**
     * creates new BaseDataAccess object, using specific dataSourceName
     */
    public BaseDataAccess(String dataSourceName) {
        // Unlike the no-argument constructor, this one never calls initialize().
        statements = new java.util.ArrayList();
        autoClose = true;
        // A NamingException here is only printed; initialContext then stays null and connect() or
        // getConnection() try to create it again when first needed.
        try {
            initialContext = new InitialContext();
        } catch (NamingException ex) {
            ex.printStackTrace();
        }
        this.dataSourceName = dataSourceName;
    }

    /**
     * Returns the shared connection, reopening it when it is null or fails the probe in
     * isConnectionValid(), which also nulls the field. The short-circuit means the probe runs only
     * on a non-null connection.
     */
    protected Connection connect()
        throws LookupException, SQLException {
        if ((connection == null) || (!isConnectionValid())) {
            try {
                if (initialContext == null) {
                    initialContext = new InitialContext();
                }
                DataSource ds =
                    (DataSource)initialContext.lookup(dataSourceName);
                connection = ds.getConnection();
                connection.setTransactionIsolation(
                    Connection.TRANSACTION_READ_UNCOMMITTED);
            } catch (SQLException sqlEx) {
                LOG.error(StringDecoder.decode("" ) + sqlEx.getMessage());
                                                // With fallback enabled, a failed lookup or
                                                // getConnection is retried through
                                                // connectWithIsolation(false) and that result is
                                                // returned directly; a failure there propagates as
                                                // LookupException.
                                                if (!Settings.fallbackDisabled) {
                    try {
                                        return connectWithIsolation(false);
                    } catch (LookupException ex) {
                        throw ex;
  }
            } else {
                                        // With fallback disabled, the error is wrapped in
                                        // LookupException with the original message appended.
                                        throw (new LookupException(StringDecoder.decode("" ) +
                                                                   sqlEx.getMessage()));
                    }
            } catch (NamingException nEx) {
                LOG.error(StringDecoder.decode("" ) + nEx.getMessage());
                                                if (!Settings.fallbackDisabled) {
                                    try {
                                        return connectWithIsolation(false);
                                    } catch (LookupException ex) {
                        throw ex;
                                    }
                            } else {
                                throw (new LookupException(StringDecoder.decode("") +
                                                           nEx.getMessage()));
                            }
                    }
        } else {
            // A reused connection is reset to read-uncommitted on every call, which undoes a
            // read-committed level left by prepareCallReadCommitted or connectWithIsolation(true).
            connection.setTransactionIsolation(
                Connection.TRANSACTION_READ_UNCOMMITTED);
            }
        return connection;
    }

    /**
     * Logs a debug line, then prepares the SQL on getConnection() and records the statement for
     * close().
     */
    protected PreparedStatement prepareStatementLogged(String sql)
        throws LookupException {
        LOG.debug(
            StringDecoder.decode(""));
                        try {
                PreparedStatement s = getConnection().prepareStatement(sql);
                statements.add(s);
                return s;
        } catch (SQLException e) {
            throw new LookupException(
                StringDecoder.decode("" ) +
                e.getMessage());
        }
    }

    /**
     * performs initialization tasks specific to the concrete subclass
     */
    protected abstract void initialize();

    /**
     * JNDI context used to look up data sources
     */
    InitialContext initialContext = null;

    /**
     * returns already obtained connection, or obtains it
     */
    protected Connection getConnection() throws LookupException,
        SQLException {
        // Same steps and fallback rules as connect(), so callers of either method share the one
        // connection field.
        if ((connection == null) || (!isConnectionValid())) {
            try {
                if (initialContext == null) {
                    initialContext = new InitialContext();
                }
                DataSource ds =
                    (DataSource)initialContext.lookup(dataSourceName);
                connection = ds.getConnection();
                connection.setTransactionIsolation(
                    Connection.TRANSACTION_READ_UNCOMMITTED);
            } catch (SQLException sqlEx) {
                LOG.error(StringDecoder.decode("" ) + sqlEx.getMessage());                                if (!Settings.fallbackDisabled) {
                                    try {
                                       return connectWithIsolation(false);
                      } catch (LookupException ex) {
                        throw ex;
                                    }
                            } else {
                                throw (new LookupException(StringDecoder.decode("") +
                                                           sqlEx.getMessage()));
                            }
            } catch (NamingException nEx) {
                LOG.error(StringDecoder.decode("" ) + nEx.getMessage());                                if (!Settings.fallbackDisabled) {
                    try {
                                     return connectWithIsolation(false);
                  } catch (LookupException ex) {
                    throw ex;
                                }
                            } else {
                                throw (new LookupException(StringDecoder.decode("") +
                                                           nEx.getMessage()));
                            }
            }
        } else {
            connection.setTransactionIsolation(
                Connection.TRANSACTION_READ_UNCOMMITTED);
        }
        return connection;
    }

    /**
     * closes previously opened statements and connection
     */
    public void close() {
        // When autoClose is false nothing is released; the caller then owns statements and
        // connection until it calls setAutoClose(true) and close() again.
        if (autoClose) {
            try {
                Statement st = null;
                                            // Each recorded statement is closed in turn; a failure
                                            // on one is logged and the loop goes on, so later
                                            // statements are still closed. Null entries are
                                            // skipped.
                                            for (Iterator it = statements.iterator(); it.hasNext(); ) {
                              st = (Statement) it.next();
                              if (st == null) {
                                continue;
                                                }
                    try {
                        st.close();
                    } catch (SQLException ex) {
                        LOG.error(StringDecoder.decode("" ));
                    }
            }
            // Clearing the list keeps a later close() from closing the same statements again.
            statements.clear();
            // After a normal close the field still points at the closed connection; the next
            // getConnection() probe then fails, isConnectionValid() nulls the field and a new
            // connection is looked up.
            if ((connection != null) && (!connection.isClosed())) {
                connection.close();
                }
            } catch (SQLException ex) {
                // Only an SQLException from isClosed() or connection.close() reaches here, since
                // statement close failures are caught inside the loop.
                connection = null;
                LOG.error(
                    StringDecoder.decode("" ));
                            }
            }
    }

    /**
     * sets property of object to manage connection and statements by hand
     */
    public void setAutoClose(boolean autoClose) {
        this.autoClose = autoClose;
        }

    /**
     * Runs the query on a new recorded Statement; the ResultSet belongs to that statement, so
     * close() also closes the result set and it must be read before then.
     */
    public ResultSet executeQuery2(String sql)
        throws LookupException {
        try {
            return createStatement().executeQuery(sql);
        } catch (SQLException e) {
            throw new LookupException(
                StringDecoder.decode("" ) +
                e.getMessage());
        }
    }

    /**
     * creates new BaseDataAccess object, using default connection and initialization method
     */
    public BaseDataAccess() {
        statements = new java.util.ArrayList();
        autoClose = true;
        {
            try {
                initialContext = new InitialContext();
            } catch (NamingException ex) {
                ex.printStackTrace();
            }
        }
        // initialize() runs inside this constructor, before any subclass field initializers or
        // constructor body, so it sees those fields at their default values. dataSourceName stays
        // null here unless initialize() assigns it.
        initialize();
    }

    /**
     * parses string containing a delimited list of integers
     */
    public java.util.List<Integer> parseIntList(String str) {
        // Null input yields null rather than an empty list, while blank or whitespace-only input
        // yields an empty list.
        if (str == null) {
            return null;
        } else if (str.trim().length() == 0) {
            return new ArrayList<Integer>();
        } else {
            // String.split treats the decoded delimiter as a regular expression and drops trailing
            // empty tokens; an empty token elsewhere, or any non-integer token, makes
            // Integer.parseInt throw NumberFormatException, which is not caught.
            String arr[] = str.split(
                StringDecoder.decode(""));
            List<Integer> res = new ArrayList<Integer>(arr.length);
            for (int i = 0; i < arr.length; i++) {
                // Each token is trimmed first, so tokens " 3" and "7 " give the values 3 and 7.
                final int v = Integer.parseInt(arr[i].trim());
                res.add(v);
      }
            return res;
    }
    }

    /**
     * Same as prepareStatementLogged except that the connection comes from connect().
     */
    protected PreparedStatement prepareStatement2(String sql)
        throws LookupException {
        LOG.debug(
            StringDecoder.decode(""));
                        try {
          PreparedStatement s = connect().prepareStatement(sql);
        statements.add(s);
        return s;
        } catch (SQLException e) {
            throw new LookupException(
                StringDecoder.decode("" ) +
                e.getMessage());
        }
    }

    /**
     * Returns the update count from a new recorded Statement; SQL errors in the update become
     * ConfigurationException2, while errors getting the connection or creating the statement
     * arrive as LookupException from createStatement().
     */
    public int executeUpdate2(String sql)
        throws ConfigurationException2, LookupException {
        try {
            return createStatement().executeUpdate(sql);
        } catch (SQLException e) {
            throw new ConfigurationException2(
                StringDecoder.decode("" ) +
                e.getMessage());
        }
}

    /**
     * Like prepareCall2 but takes the connection from getConnection().
     */
    protected CallableStatement prepareCallLogged(String stmt)
        throws LookupException {
        try {
            CallableStatement s = getConnection().prepareCall(stmt);
            statements.add(s);
            return s;
        } catch (SQLException e) {
            throw new LookupException(
                StringDecoder.decode("" ) +
                e.getMessage());
        }
    }

    /**
     * creates new BaseDataAccess object, using specific dataSourceName and specific initialContext
     */
    public BaseDataAccess(String dataSourceName,
                          InitialContext initialContext) {
        // The given context is used as is; if it is null, connect() and getConnection() create one
        // on first use. initialize() is not called.
        statements = new java.util.ArrayList();
        autoClose = true;
        this.initialContext = initialContext;
        this.dataSourceName = dataSourceName;
    }

    /**
     * checks whether connection is still ok.
     * @return boolean true if connection ok
     */
    private boolean isConnectionValid() {
        // Validity is judged by preparing and executing a decoded probe query; any SQLException
        // marks the connection invalid.
        boolean valid = true;
        PreparedStatement ps = null;
        try {
            ps = connection.prepareStatement(
                StringDecoder.decode(""));
            ps.executeQuery();
        } catch (SQLException e) {
            // On failure the connection is closed if still open and the field set to null, so
            // callers reopen it; a failure while closing is only logged.
            try {
                if (! connection.isClosed())
                    connection.close();
                connection = null;
            } catch (Exception ignored) {
                LOG.error(
                    StringDecoder.decode("" ) +
                    ignored.getMessage());
            }
            valid = false;
        } finally {
            try {
                if (ps != null)
                    ps.close();
                ps = null;
            } catch (Exception ignored) {
                LOG.error(
                    StringDecoder.decode("" ) +
                    ignored.getMessage());
            }
        }
        return valid;
    }

    /**
     * Looks up a second DataSource named dataSourceName followed by a decoded separator and
     * AppConfig.DATASOURCE_SUFFIX, and stores its connection in the shared field, replacing any
     * earlier one. isolate true gives read-committed, false read-uncommitted; the fallbacks in
     * connect() and getConnection() always pass false.
     */
    protected Connection connectWithIsolation(boolean isolate)
        throws LookupException, SQLException {
        try {
            if (initialContext == null) {
            initialContext = new InitialContext();
            }
    StringBuilder builder = new StringBuilder();
    builder.append(dataSourceName);
    builder.append(StringDecoder.decode(""
        ));
    builder.append(AppConfig.
                   DATASOURCE_SUFFIX);
    String ds_loc = builder.toString();
    DataSource ds =
            (DataSource)initialContext.lookup(ds_loc);
                connection = ds.getConnection();
        if (isolate) {
                    connection.setTransactionIsolation(
                            Connection.TRANSACTION_READ_COMMITTED);
                } else {
                    connection.setTransactionIsolation(Connection.
                            TRANSACTION_READ_UNCOMMITTED);
                }
        } catch (LookupException lEx) {
                         throw lEx;
        } catch (SQLException sqlEx) {
            // SQL and naming errors are both reported as LookupException, so fallback callers see
            // one exception type.
            throw new LookupException(StringDecoder.decode("") +
                                      sqlEx.getMessage());
        } catch (NamingException nEx) {
            throw new LookupException(StringDecoder.decode("") +
                                      nEx.getMessage());
        }
        return connection;
}

    /**
     * Creates a plain Statement on getConnection() and records it; every execute method builds on
     * this, so each call adds one entry to statements until close().
     */
    private Statement createStatement()
        throws LookupException {
        try {
            Statement s =
                getConnection().createStatement();
            statements.add(s);
            return s;
        } catch (SQLException e) {
            throw new LookupException(StringDecoder.decode("" ) +
                                      e.getMessage());
        }
    }

    /**
     * Same as executeUpdate2 except that the update's SQLException is rethrown as
     * SequenceException.
     */
    public int executeUpdateStrict(String sql)
        throws SequenceException, LookupException {
        try {
            return createStatement().executeUpdate(sql);
        } catch (SQLException e) {
            throw new SequenceException(StringDecoder.decode("") +
                                   e.getMessage());
        }
    }

    /**
     * Same again, with QueryException as the wrapper.
     */
    public int executeUpdateSafe(String sql)
        throws QueryException, LookupException {
        try {
            return createStatement().executeUpdate(sql);
        } catch (SQLException e) {
            throw new QueryException(StringDecoder.decode("" ) +
                                      e.getMessage());
        }
    }
}
