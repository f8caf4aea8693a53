/*
 * Checked exception with the usual message and cause constructors; the no-argument form uses a
 * StringDecoder result as its message.
 */
package com.fennorio.h.model;

import unnamed.StringDecoder;

/**
 * Message exception.
 * 
 */
public class QueueException extends Exception {

	public QueueException(String msg) {
		super(msg);
	}

	public QueueException() {
		super(StringDecoder.decode(""));
	}

	public QueueException(String message, Throwable cause) {
		super(message, cause);
	}

	public QueueException(Throwable cause) {
		super(cause);
	}

}
