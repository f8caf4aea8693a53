package com.fennorio.common.exception;

import java.sql.SQLException;

public class ConfigurationException2 extends SQLException {

    /**
     * Constructs an instance of <code>ConfigurationException2</code> with the specified detail message.
     *
     * @param reason the detail message.
     */
    public ConfigurationException2(String reason) {
        super(reason);
    }
}
