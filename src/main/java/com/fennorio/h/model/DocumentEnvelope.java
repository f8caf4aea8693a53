/*
 * Wraps a Solr input document with a label, level, priority and timestamp as a serializable
 * Envelope for JMS object messages. The three-argument constructor sets priority to 0. No
 * constructor sets the timestamp, so it stays 0 until setTimestamp is called. The no-argument
 * constructor leaves the document null.
 */
package com.fennorio.h.model;

import org.apache.solr.common.SolrInputDocument;

/**
 * DocumentEnvelope wraps a Solr document, together with a label,
 * level, priority and timestamp, prior to transmission to a queue.
 * 
 */
public class DocumentEnvelope<T extends SolrInputDocument> implements Envelope {

	private String label;  //text label
	private long timestamp;
	private T document = null;
	private static final long serialVersionUID = 1L;
	private int priority;
	private int level;

	public DocumentEnvelope(T document, String label, int level, int priority) {
		this.document = document;
		this.label = label;
		this.level = level;
		this.priority = priority;
	}
	
	public DocumentEnvelope(T document, String label, int level) {
		this.document = document;
		this.label = label;
		this.level = level;
		this.priority = 0;
	}	

	public DocumentEnvelope() {
	
	}
	
	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}
	
	@Override
	public long getTimestamp() {
		return timestamp;
	}
	
	@Override
	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	@Override
	public T getDocument() {
		return document;
	}
	
	@Override
	public int getPriority() {
		return priority;
	}
	
	@Override
	public void setPriority(int priority) {
		this.priority = priority;
	}
	
	/**
	 * The parameter is Object to match Envelope, and the cast is checked only against
	 * SolrInputDocument: any other value throws ClassCastException here, while a SolrInputDocument
	 * subclass other than T is accepted.
	 */
	@Override
	public void setDocument(Object document) {
		this.document = (T)document;
	}
	
	public void setLabel(String label) {
		this.label = label;
	}

	public String getLabel() {
		return label;
	}

}
