package com.fennorio.common.exception;

import java.sql.SQLException;

public class LookupException extends SQLException {

    /**
     * Constructs an instance of <code>LookupException</code> with the specified detail message.
     *
     * @param msg the detail message.
     */
    public LookupException(String msg) {
        super(msg);
    }
}
