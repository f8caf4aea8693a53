/*
 * Concrete subclass with no added state, so toEntries can create entries.
 */
package com.fennorio.common.model;

public class DefaultContentEntry extends ContentEntry {

	private static final long serialVersionUID = 5782580275697183909L;

}
