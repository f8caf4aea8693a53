/*
 * SQLException subtype declared by ensureSequence, carrying only a reason message.
 */
package com.fennorio.common.exception;

import java.sql.SQLException;

public class SequenceException extends SQLException {

    public SequenceException(String reason) {
        super(reason);
    }

}
