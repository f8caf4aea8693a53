/*
 * Bean that holds a user together with an organisation and a role, with public fields plus getters
 * and setters over the same values. The Integer ids stay null until set, while folderAccess starts
 * at 1.
 */
package com.fennorio.common.persistence.transfer;

import com.fennorio.base.persistence.transfer.BaseVO;

public class RoleUserVO extends BaseVO {
	public Integer userID;
	public Integer orgID;
	public String fname;
	public String lname;
	public Integer roleID;
	public String username;
	public String orgName;
	/**
	 * Boxed like the ids, so it is null until set.
	 */
	public Integer user_type;
	/**
	 * Starts at 1 for each new instance, so getFolderAccess returns 1 rather than null unless a
	 * setter or a direct field write replaces it. A null can still be set.
	 */
	public Integer folderAccess = new Integer(1);
	/**
	 * These three strings are set separately from userID, orgID and roleID, and nothing here keeps
	 * them in step with those ids.
	 */
	public String hUserID;
	public String hOrgID;
	public String hRoleID;

	public void setLname(String lname) {
		this.lname = lname;
	}

	public void sethUserID(String hUserID) {
		this.hUserID = hUserID;
	}

	public void setFolderAccess(Integer folderAccess) {
		this.folderAccess = folderAccess;
	}

	public void setFname(String fname) {
		this.fname = fname;
	}

	public String getOrgName() {
		return orgName;
	}

	public Integer getOrgID() {
		return orgID;
	}

	public void setRoleID(Integer roleID) {
		this.roleID = roleID;
	}

	public RoleUserVO() {
	}

	public String gethUserID() {
		return hUserID;
	}

	public Integer getFolderAccess() {
		return folderAccess;
	}

	public String gethOrgID() {
		return hOrgID;
	}

	public String getUsername() {
		return username;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public Integer getUserID() {
		return userID;
	}

	public String gethRoleID() {
		return hRoleID;
	}

	public void setUserID(Integer userID) {
		this.userID = userID;
	}

	public void setOrgID(Integer orgID) {
		this.orgID = orgID;
	}

	public void setUser_type(Integer user_type) {
		this.user_type = user_type;
	}

	public Integer getRoleID() {
		return roleID;
	}

	public void sethOrgID(String hOrgID) {
		this.hOrgID = hOrgID;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getLname() {
		return lname;
	}

	public Integer getUser_type() {
		return user_type;
	}

	public String getFname() {
		return fname;
	}

	public void sethRoleID(String hRoleID) {
		this.hRoleID = hRoleID;
	}
}
