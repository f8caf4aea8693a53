/*
 * Callback contract for handling one page at a time, given its start, page size, index arrays and
 * an optional parameters name.
 */
package com.fennorio.common.compare;

import unnamed.StringDecoder;

public interface PageCallback
{
	/**
	 * Interface fields are implicitly static and final, so every implementer shares this one
	 * constant.
	 */
	public static String emptyText = StringDecoder.decode("");
	
	public void processPage(int start, int pageSize, int[] visualSeq, int maxIndex, int[] fn) throws SecurityException, Exception;
	
	/**
	 * Takes the same arguments as processPage plus paramsName; both declare Exception, so callers
	 * must catch or rethrow it.
	 */
	public void processPageNamed(int start, int pageSize, int[] visualSeq, int maxIndex, int[] fn, String paramsName) throws SecurityException, Exception;
}
