/*
 * Sets up and reads named sequences through BaseDataAccess, building each statement from a table
 * name and owner read from an application bundle, each with a built-in default. ensureSequence
 * first runs an update. Only if that update touches no rows does it read a configured value from a
 * sequence properties file, query the sequence and run one of two follow-up statements.
 * fetchSequenceValue then queries by name and returns the first column. Both methods are static,
 * keep no state and re-read the bundle on every call.
 */
package com.fennorio.common.ejb.impl;

import com.fennorio.base.persistence.database.BaseDataAccess;
import com.fennorio.common.appinit.bean.AppInitBean;
import com.fennorio.common.exception.LookupException;
import com.fennorio.common.exception.SequenceException;
import com.fennorio.common.resource.ResourceLoader;
import com.fennorio.common.util.RemoteServiceLocator;

import unnamed.StringDecoder;

import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class SequenceSupport {
    /**
     * Makes sure the sequence is set up. When the first update affects no rows, the sequence value is read from the
     * configured bundle and the sequence is created or updated accordingly.
     *
     * @param ds       the data access used to run the statements
     * @param pSeqName the sequence name
     */
    public static void ensureSequence(BaseDataAccess ds, String pSeqName) throws LookupException, SequenceException, SQLException {

        // The defaults are kept when the bundle is missing or lacks a key; a missing key is only
        // logged at info level and does not fail the call.
        String owner = StringDecoder.decode("");
        String tableName = StringDecoder.decode("");
        ResourceBundle bundle = AppInitBean.getBundle(StringDecoder.decode(""));
        String sqlStr = null;
        int ret = 0;

        if (bundle != null) {
            try {
                owner = bundle.getString(StringDecoder.decode(""));
            } catch (MissingResourceException e1) {
                RemoteServiceLocator.getRemoteService().logInfo(StringDecoder.decode(""));
            }

            try {
                tableName = bundle.getString(StringDecoder.decode(""));
            } catch (MissingResourceException e2) {
                RemoteServiceLocator.getRemoteService().logInfo(StringDecoder.decode(""));
            }
        }

        // The first statement joins the table name twice, then the owner, then the sequence name,
        // between fixed fragments.
        sqlStr = StringDecoder.decode("") + tableName + StringDecoder.decode("") + tableName + StringDecoder.decode("") + owner + StringDecoder.decode("") + pSeqName + StringDecoder.decode("");

        RemoteServiceLocator.getRemoteService().logDebug(StringDecoder.decode("") + sqlStr);

        // A count of zero or less triggers the set-up branch below; a positive count ends the
        // method with nothing more to do.
        ret = ds.executeUpdateStrict(sqlStr);

        // fetch the sequence value from the configured bundle
        if (ret <= 0) {
            String sequence = null;
            try {
                // The bundle cache holds the sub-directory passed to ResourceLoader. The key
                // looked up is a prefix plus the upper-cased name, so sequence "order" reads the
                // entry ending in ORDER. A missing key is not caught here and leaves as
                // MissingResourceException.
                String seqFilePath = (String) AppInitBean.getBundleCache().get(StringDecoder.decode(""));
                ResourceBundle seqBundle = ResourceLoader.loadBundleFromSysProp(seqFilePath,
                        StringDecoder.decode(""));
                sequence = seqBundle
                        .getString(StringDecoder.decode("") + pSeqName.toUpperCase());
                RemoteServiceLocator.getRemoteService().logDebug(sequence);
            } catch (IOException ex) {
                // A file that cannot be read is logged and turned into an SQLException naming the
                // sequence, so callers handle it like the database failures.
                RemoteServiceLocator.getRemoteService().logError(StringDecoder.decode(""), ex);
                throw new SQLException(StringDecoder.decode("") + pSeqName + StringDecoder.decode(""));
            }

            sqlStr = StringDecoder.decode("") + pSeqName;
            RemoteServiceLocator.getRemoteService().logDebug(StringDecoder.decode("") + sqlStr);
            // Only the first column of the first row is used, and no row at all is an error.
            ResultSet rs = ds.executeQuery2(sqlStr);
            int seq = -1;
            if (rs.next()) {
                // JDBC getInt returns 0 for SQL NULL, so a NULL value also takes the else branch
                // below.
                seq = rs.getInt(1);
            } else {
                RemoteServiceLocator.getRemoteService().logError(StringDecoder.decode("") + sqlStr);
                throw new SQLException(StringDecoder.decode("") + sqlStr);
            }

            // A positive value, say 5, selects the statement that joins the sequence name, the
            // configured value and the name again. Zero or a negative value selects the statement
            // built from owner, table name and sequence name.
            if (seq > 0) {
                sqlStr = StringDecoder.decode("") + pSeqName
                        + StringDecoder.decode("") + sequence + StringDecoder.decode("") + pSeqName;
            } else {
                sqlStr = StringDecoder.decode("") + owner + StringDecoder.decode("")
                        + tableName + StringDecoder.decode("") + pSeqName + StringDecoder.decode("");
            }

            RemoteServiceLocator.getRemoteService().logDebug(StringDecoder.decode("") + sqlStr);

            // Unlike the first update, this one must change at least one row, or the method fails
            // with SQLException.
            ret = ds.executeUpdate2(sqlStr);

            if (ret < 1) {
                RemoteServiceLocator.getRemoteService().logError(StringDecoder.decode("") + pSeqName + StringDecoder.decode(""));
                throw new SQLException(StringDecoder.decode("") + pSeqName + StringDecoder.decode(""));
            }
        }
    }

    /**
     * &nbsp; Avoids new objects being created.
     */
    private SequenceSupport() {
    }

    /**
     * Reads the same owner and table settings as ensureSequence, queries by sequence name and
     * returns the first column of the first row; no row raises SQLException, so the initial -1 is
     * never returned.
     */
    public static int fetchSequenceValue(BaseDataAccess ds, String pSeqName) throws LookupException, SQLException {
        String owner = StringDecoder.decode("");
        String tableName = StringDecoder.decode("");
        ResourceBundle bundle = AppInitBean.getBundle(StringDecoder.decode(""));
        int value = -1;

        if (bundle != null) {
            try {
                owner = bundle.getString(StringDecoder.decode(""));
            } catch (MissingResourceException e1) {
                RemoteServiceLocator.getRemoteService().logInfo(StringDecoder.decode(""));
            }

            try {
                tableName = bundle.getString(StringDecoder.decode(""));
            } catch (MissingResourceException e2) {
                RemoteServiceLocator.getRemoteService().logInfo(StringDecoder.decode(""));
            }
        }

        String sqlStr = StringDecoder.decode("") + tableName + StringDecoder.decode("")
                + owner + StringDecoder.decode("") + pSeqName + StringDecoder.decode("");
        RemoteServiceLocator.getRemoteService().logDebug(StringDecoder.decode("") + sqlStr);
        ResultSet rs = ds.executeQuery2(sqlStr);

        if (rs.next()) {
            value = rs.getInt(1);
        } else {
            RemoteServiceLocator.getRemoteService().logDebug(StringDecoder.decode(""));
            throw new SQLException(StringDecoder.decode(""));
        }

        return value;
    }
}
