/*
 * Subclass of ApplicationException whose sole constructor passes its message to the superclass.
 */
package com.fennorio.common.util;

import com.fennorio.base.error.ApplicationException;

public class LookupException extends ApplicationException {

	public LookupException(String msg) {
		super(msg);
	}
}
