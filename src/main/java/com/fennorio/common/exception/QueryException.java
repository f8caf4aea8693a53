package com.fennorio.common.exception;

import java.sql.SQLException;

public class QueryException extends SQLException {

    /**
     * Constructs an instance of <code>QueryException</code> with the specified detail message.
     *
     * @param msg the detail message.
     */
    public QueryException(String msg) {
        super(msg);
    }
}
