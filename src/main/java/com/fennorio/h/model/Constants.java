/*
 * Holds five public string constants, each set from a StringDecoder result once, when the class is
 * initialized.
 */
package com.fennorio.h.model;

import unnamed.StringDecoder;

/**
 * Solr Message Dispatcher constants.
 * 
 */
public abstract class Constants {
	
	public static final String TEXT_ONE = StringDecoder.decode("");

	public static final String TEXT_TWO = StringDecoder.decode("");
	public static final String TEXT_THREE = StringDecoder.decode("");
	
	
	public static final String TEXT_FOUR = StringDecoder.decode("");
	
	public static final String TEXT_FIVE = StringDecoder.decode("");	

}
