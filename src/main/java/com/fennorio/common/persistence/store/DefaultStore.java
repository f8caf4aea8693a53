/*
 * Data-access store on BaseDataAccess whose data source name comes either from the constructor
 * argument or from initialize, which sets it from a decoded string.
 */
package com.fennorio.common.persistence.store;

import com.fennorio.base.persistence.database.BaseDataAccess;

import unnamed.StringDecoder;

public class DefaultStore extends BaseDataAccess {
	
	public DefaultStore(String dataSourceName) {
		super(dataSourceName);
	}

	public DefaultStore() {
	}

	@Override
	protected void initialize() {
		this.dataSourceName = StringDecoder.decode("");
	}
}
