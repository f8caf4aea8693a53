/*
 * Organisation data bean whose fields are public and are also reached through getters and setters,
 * so both paths read and write the same values. No method validates what it stores.
 */
package com.fennorio.common.persistence.transfer;

import com.fennorio.base.persistence.transfer.BaseVO;

public class OrgVO extends BaseVO {

	public String hashedOrgId;
	/**
	 * statusID and orgID are boxed and stay null until set, so callers that unbox them must check
	 * for null first.
	 */
	public Integer statusID;
	public Integer orgID;
	public String orgName;
	public int dataCenterId;
	public String tpdOrgID;

	/**
	 * Plain int, so it reads 0 when never set, the same as dataCenterId.
	 */
	public int userCount;

	public void setTpdOrgID(String tpdOrgID) {
		this.tpdOrgID = tpdOrgID;
	}

	public OrgVO() {
	}

	public void setHashedOrgId(String hashedOrgId) {
		this.hashedOrgId = hashedOrgId;
	}

	public Integer getStatusID() {
		return statusID;
	}

	public Integer getOrgID() {
		return orgID;
	}

	public int getUserCount() {
		return userCount;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public int getDataCenterId() {
		return dataCenterId;
	}

	public void setUserCount(int userCount) {
		this.userCount = userCount;
	}

	public String getHashedOrgId() {
		return hashedOrgId;
	}

	public String getTpdOrgID() {
		return tpdOrgID;
	}

	public String getOrgName() {
		return orgName;
	}

	public void setStatusID(Integer statusID) {
		this.statusID = statusID;
	}

	public void setOrgID(Integer orgID) {
		this.orgID = orgID;
	}

	public void setDataCenterId(int dataCenterId) {
		this.dataCenterId = dataCenterId;
	}
}
