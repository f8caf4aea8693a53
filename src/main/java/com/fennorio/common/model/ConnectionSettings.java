/*
 * Plain settings bean holding a host, port, user, password, timeout and retry count, with
 * unvalidated getters and setters. MarkupHandler's constructor reads the retries, timeout, host
 * and password as file id, version, base path and file name; it does not read the port or the
 * user.
 */
package com.fennorio.common.model;

import java.io.Serializable;

public abstract class ConnectionSettings implements Cloneable, Serializable {

	private static final long serialVersionUID = 1341550047121192101L;

	private String host;
	private int port;
	private String user;
	private int timeout, retries;
	private String password;

	public int getRetries () {
		return (retries);
	}

	public int getPort () {
		return port;
	}

	public void setPassword (String password) {
		this.password = password;
	}

	public void setUser (String user) {
		this.user = user;
	}

	public void setTimeout (int timeout) {
		this.timeout = timeout;
	}

	public String getUser () {
		return user;
	}

	public int getTimeout () {
		return timeout;
	}

	public void setPort (int port) {
		this.port = port;
	}

	public String getHost () {
		return host;
	}

	public void setHost (String host) {
		this.host = host;
	}

	public String getPassword () {
		return password;
	}

	public void setRetries (int retries) {
		this.retries = retries;
	}
	
	
}
