/*
 * Role bean that holds a numeric id, a name and a string hRoleID as public fields, which are also
 * reached through getters and setters. The id is null until set.
 */
package com.fennorio.common.persistence.transfer;

import com.fennorio.base.persistence.transfer.BaseVO;

public class RoleVO extends BaseVO {
	public Integer roleID;
	public String roleName;
	public String hRoleID;

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public void setRoleID(Integer roleID) {
		this.roleID = roleID;
	}

	public String gethRoleID() {
		return hRoleID;
	}

	public RoleVO() {
	}

	public String getRoleName() {
		return roleName;
	}

	public Integer getRoleID() {
		return roleID;
	}

	public void sethRoleID(String hRoleID) {
		this.hRoleID = hRoleID;
	}
}
