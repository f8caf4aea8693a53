/*
 * Checked exception for a failed dispatch; the constructors pass the message and cause to
 * Exception, and the no-argument form uses a StringDecoder result.
 */
package com.fennorio.h.model;

import unnamed.StringDecoder;

/**
 * Generic queue dispatch exception.
 * 
 */
public class DispatchException extends Exception {

	public DispatchException() {
		super(StringDecoder.decode(""));
	}
	

	public DispatchException(Throwable cause) {
		super(cause);
	}

	public DispatchException(String message, Throwable cause) {
		super(message, cause);
	}

	public DispatchException(String message) {
		super(message);
	}
}
