/*
 * Serializable contract for payloads sent as JMS object messages: a document plus a settable
 * priority and timestamp.
 */
package com.fennorio.h.model;

import java.io.Serializable;

/**
 * Envelope interface.
 * 
 */
public interface Envelope extends Serializable {
	public Object getDocument();
	public void setDocument(Object document);
	public int getPriority();
	public void setPriority(int priority);
	public long getTimestamp();
	public void setTimestamp(long timestamp);
}
