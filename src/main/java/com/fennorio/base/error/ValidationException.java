package com.fennorio.base.error;

/**
 *
 * ValidationException is used to represent an exception arising from validation.
 *
 */
public class ValidationException extends Exception {
    /**
     * Constructor
     */
    public ValidationException() {
        super();
    }

    /**
     * Constructor for errors with no cause
     * @param s String
     */
    public ValidationException(String s) {
        super(s);
    }


    /**
     * Constructor
     * @param message String
     * @param cause Throwable
     */
    public ValidationException(String message, Throwable cause) {
        super(message, cause);
    }




}
