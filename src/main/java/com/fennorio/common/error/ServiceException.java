package com.fennorio.common.error;

import unnamed.StringDecoder;

/**
 * <p>
 * Exception that keeps an error message for the user.
 * </p>
 * 
 */
public class ServiceException extends Exception {
	
	// -------------------------------------------------------------------------
	
	/** Serial id value; not the serialization field name */
	private static final long SERIAL_ID = -194962503451717290L;
	
	/** A user-friendly error message presented to the user */
	private String errorMessage;
	
	// -------------------------------------------------------------------------
	
	/**
	 * Constructor.
	 * 
	 * @param errorMessage The friendly error message to display to the user.
	 */
	public ServiceException(String errorMessage) {
		super(errorMessage);
		this.errorMessage = errorMessage;
	}

	/**
	 * Constructor.
	 */
	public ServiceException() {
	}
	
	// -------------------------------------------------------------------------
	
	/**
	 * @return The error message associated with this exception.
	 */
	public String getErrorMessage() {
		return errorMessage;
	}
	
	/**
	 * Constructor.
	 * 
	 * @param errorMessage The error message to display to the user.
	 * @param cause The base cause of the error.
	 */
	public ServiceException(String errorMessage, Throwable cause) {
		super(errorMessage, cause);
		this.errorMessage = 
			errorMessage + StringDecoder.decode("") + cause.getMessage() + StringDecoder.decode("");
	}
	
	// -------------------------------------------------------------------------
	
	/**
	 * Sets the error message for this exception.
	 * 
	 * @param errorMessage The message to display to the user.
	 */
	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
}
