/*
 * Abstract bean for one listed file: content type, file name, hash, size and revision.
 * MarkupHandler's toEntries puts the path part in contentType, the name part in hash, the numeric
 * leaf in size and the built path in fileName; revision stays 0.
 */
package com.fennorio.common.model;

import java.io.Serializable;

public abstract class ContentEntry implements Serializable, Cloneable {

	private static final long serialVersionUID = 2061716396369506898L;
	private String contentType;
	private String fileName;
	private String hash;
	private long size;
	private int revision;

	public long getSize () {
		return size;
	}

	public String getContentType () {
		return contentType;
	}

	public String getFileName () {
		return fileName;
	}

	public void setFileName (String fileName) {
		this.fileName = fileName;
	}

	public void setRevision (int revision) {
		this.revision = revision;
	}

	public int getRevision () {
		return revision;
	}

	public void setSize (long size) {
		this.size = size;
	}

	public void setContentType (String contentType) {
		this.contentType = contentType;
	}

	public String getHash () {
		return hash;
	}

	public void setHash (String hash) {
		this.hash = hash;
	}
}
