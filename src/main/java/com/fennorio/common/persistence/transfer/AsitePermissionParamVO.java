/*
 * Mutable parameter bean that holds a session id, user and proxy user ids, organisation, user
 * type, project, upload type and an array of resource ids, with plain getters and setters and no
 * validation. Until they are set, the int fields read 0 and the session id and resource array read
 * null.
 */
package com.fennorio.common.persistence.transfer;

import com.fennorio.base.persistence.transfer.BaseVO;

public class AsitePermissionParamVO extends BaseVO {
	/**
	 * Fixed version id for Java serialization of this bean.
	 */
	private static final long serialVersionUID = 1L;
	private String aSessionId; 
	private int userId; 
	private int proxyUserId; 
	private int orgId; 
	private int userTypeId; 
	private int projectId; 
	private int uploadType; 
	/**
	 * Stored and returned as the same array reference, so any changes the caller makes to the
	 * array show through here.
	 */
	private int[] resourceId; 
	
	public void setProxyUserId(int proxyUserId) {
		this.proxyUserId = proxyUserId;
	}
	
	public AsitePermissionParamVO() {
	}
	
	public int getUserId() {
		return userId;
	}
	
	public void setOrgId(int orgId) {
		this.orgId = orgId;
	}
	
	public int getUploadType() {
		return uploadType;
	}
	
	public int getProjectId() {
		return projectId;
	}
	
	public int[] getResourceId() {
		return resourceId;
	}
	
	public void setResourceId(int[] resourceId) {
		this.resourceId = resourceId;
	}
	
	public void setaSessionId(String aSessionId) {
		this.aSessionId = aSessionId;
	}
	
	public void setUserTypeId(int userTypeId) {
		this.userTypeId = userTypeId;
	}
	
	public void setUserId(int userId) {
		this.userId = userId;
	}
	
	public void setUploadType(int uploadType) {
		this.uploadType = uploadType;
	}
	
	public String getaSessionId() {
		return aSessionId;
	}
	
	public void setProjectId(int projectId) {
		this.projectId = projectId;
	}
	
	public int getProxyUserId() {
		return proxyUserId;
	}
	
	public int getUserTypeId() {
		return userTypeId;
	}
	
	public int getOrgId() {
		return orgId;
	}
}
