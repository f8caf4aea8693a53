/*
 * Abstract holder for a DOM document plus its source path, charset, prefix, a loaded flag and
 * three int counters, all set and read through plain accessors. Nothing here checks or links these
 * values: setting the document leaves the loaded flag unchanged, and total, limit and offset start
 * at 0.
 */
package com.fennorio.common.model;

import java.io.Serializable;

import org.w3c.dom.Document;

public abstract class DocumentHolder implements Cloneable, Serializable {

	private static final long serialVersionUID = -4685572950046690796L;
	private String sourcePath;
	private boolean loaded;
	private Document document;
	private String charset;
	private String prefix;
	private int total;
	private int limit;
	private int offset;

	public DocumentHolder () {
		// Makes the initial not-loaded state explicit; false is also the default for the field.
		loaded = false;
	}

	public String getSourcePath () {
		return sourcePath;
	}

	public String getCharset () {
		return charset;
	}

	public void setSourcePath (String sourcePath) {
		this.sourcePath = sourcePath;
	}

	public void setLoaded (boolean loaded) {
		this.loaded = loaded;
	}

	public boolean isLoaded () {
		return loaded;
	}

	public void setPrefix (String prefix) {
		this.prefix = prefix;
	}

	public int getTotal () {
		return total;
	}

	public void setCharset (String charset) {
		this.charset = charset;
	}

	public void setTotal (int total) {
		this.total = total;
	}

	public void setOffset (int offset) {
		this.offset = offset;
	}

	public void setLimit (int limit) {
		this.limit = limit;
	}

	public int getLimit () {
		return limit;
	}

	public int getOffset () {
		return offset;
	}

	public String getPrefix () {
		return prefix;
	}

	public Document getDocument () {
		return document;
	}

	public void setDocument (Document document) {
		this.document = document;
	}
}
