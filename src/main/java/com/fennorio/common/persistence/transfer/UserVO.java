/*
 * User profile bean carrying identity, organisation, proxy user, subscription, branding, locale
 * and session details. Most fields are public and also have getters and setters over the same
 * storage, while a few are private and reachable only through their accessors. No method validates
 * or derives a value: each setter stores what it is given, so boxed fields read null and primitive
 * fields read 0 or false until set.
 */
package com.fennorio.common.persistence.transfer;

import com.fennorio.base.persistence.transfer.BaseVO;

public class UserVO extends BaseVO {
	public Integer userID;
	public Integer orgID;
	public Integer statusID;
	public String username;
	public String fname;
	public String lname;
	public String fullName;
	public String email;
	public Integer user_type;
	/**
	 * Starts at 1 for each instance, so getFolderAccess returns 1 rather than null unless the
	 * value is replaced.
	 */
	public Integer folderAccess = new Integer(1);
	/**
	 * Private, so only getASessionId and setASessionId reach it. Their capital A differs from the
	 * setaSessionId naming in AsitePermissionParamVO, which matters to code that looks accessors
	 * up by name.
	 */
	private String aSessionId;
	public String orgName;
	public String timeZoneId;
	public String hUserID;
	public String proxy_username;
	/**
	 * proxy_user_id is boxed and may be null, while proxy_user_type_id below is an int that reads
	 * 0 when unset, so a null check works only on the id.
	 */
	public Integer proxy_user_id;
	public int proxy_user_type_id;
	public String proxy_orgname;
	/**
	 * Int plan id that reads 0 when unset, next to a boxed subscription type id that reads null.
	 */
	public int subscriptionPlanId;
	public Integer userSubscriptionTypeId;
	public String partnerBrandingId;
	/**
	 * Private, with only a getter and setter, like hashedOrgID below.
	 */
	private String userImageName;
	public String tpdUserID;
	/**
	 * Boxed Boolean, so it has three states: true, false, or null when never set.
	 */
	public Boolean is_active;
	/**
	 * Read by isAgreedToTermsAndCondition and written by setAgreedToTermsAndCondition. It defaults
	 * to false.
	 */
	private boolean isAgreedToTermsAndCondition;
	private String hashedOrgID;
	/**
	 * The setter keeps the caller's array reference and the getter hands back that same array, so
	 * edits on either side show here.
	 */
	private int[] userAccessibleDCIds;
	/**
	 * Plain int that reads 0 until setUserSessionTimeOut is called. Its unit is not fixed by this
	 * class.
	 */
	private int userSessionTimeOut;
	public String languageId;
	public String getUserImageName() {
		return userImageName;
	}
	
	public String getLanguageId() {
		return languageId;
	}
	
	public void setLanguageId(String languageId) {
		this.languageId = languageId;
	}

	public int getUserSessionTimeOut() {
		return userSessionTimeOut;
	}

	public int[] getUserAccessibleDCIds() {
		return userAccessibleDCIds;
	}

	public void setIs_active(Boolean is_active) {
		this.is_active = is_active;
	}

	public String getProxy_orgname() {
		return proxy_orgname;
	}

	public void setASessionId(String aSessionId) {
		this.aSessionId = aSessionId;
	}

	public String getLname() {
		return lname;
	}

	public void setPartnerBrandingId(String partnerBrandingId) {
		this.partnerBrandingId = partnerBrandingId;
	}

	public String getPartnerBrandingId() {
		return partnerBrandingId;
	}

	public void setUserImageName(String userImageName) {
		this.userImageName = userImageName;
	}

	public void setSubscriptionPlanId(int subscriptionPlanId) {
		this.subscriptionPlanId = subscriptionPlanId;
	}

	public void setUserAccessibleDCIds(int[] userAccessibleDCIds) {
		this.userAccessibleDCIds = userAccessibleDCIds;
	}

	public void setProxy_username(String proxy_username) {
		this.proxy_username = proxy_username;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public Integer getFolderAccess() {
		return folderAccess;
	}

	public void setFolderAccess(Integer folderAccess) {
		this.folderAccess = folderAccess;
	}

	public Integer getUserID() {
		return userID;
	}

	public Integer getOrgID() {
		return orgID;
	}

	public void setUserSessionTimeOut(int userSessionTimeOut) {
		this.userSessionTimeOut = userSessionTimeOut;
	}

	public int getSubscriptionPlanId() {
		return subscriptionPlanId;
	}

	public void setUserSubscriptionTypeId(Integer userSubscriptionTypeId) {
		this.userSubscriptionTypeId = userSubscriptionTypeId;
	}

	public void setUserID(Integer userID) {
		this.userID = userID;
	}

	public void setUser_type(Integer user_type) {
		this.user_type = user_type;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public Integer getStatusID() {
		return statusID;
	}

	public void setHashedOrgID(String hashedOrgID) {
		this.hashedOrgID = hashedOrgID;
	}

	public String getProxy_username() {
		return proxy_username;
	}

	public void setStatusID(Integer statusID) {
		this.statusID = statusID;
	}

	public void setAgreedToTermsAndCondition(boolean isAgreedToTermsAndCondition) {
		this.isAgreedToTermsAndCondition = isAgreedToTermsAndCondition;
	}

	public String getFname() {
		return fname;
	}

	public Integer getProxy_user_id() {
		return proxy_user_id;
	}

	public String getOrgName() {
		return orgName;
	}

	public Integer getUserSubscriptionTypeId() {
		return userSubscriptionTypeId;
	}

	public String getHashedOrgID() {
		return hashedOrgID;
	}

	public void setTpdUserID(String tpdUserID) {
		this.tpdUserID = tpdUserID;
	}

	public void setTimeZoneId(String timeZoneId) {
		this.timeZoneId = timeZoneId;
	}

	public String getUsername() {
		return username;
	}

	public boolean isAgreedToTermsAndCondition() {
		return isAgreedToTermsAndCondition;
	}

	public void setProxy_user_type_id(int proxy_user_type_id) {
		this.proxy_user_type_id = proxy_user_type_id;
	}

	public UserVO() {
	}

	public String getASessionId() {
		return aSessionId;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public String gethUserID() {
		return hUserID;
	}

	public void setOrgID(Integer orgID) {
		this.orgID = orgID;
	}

	public void setFname(String fname) {
		this.fname = fname;
	}

	public Boolean getIs_active() {
		return is_active;
	}

	public void setProxy_user_id(Integer proxy_user_id) {
		this.proxy_user_id = proxy_user_id;
	}

	public void setLname(String lname) {
		this.lname = lname;
	}

	public String getEmail() {
		return email;
	}

	public Integer getUser_type() {
		return user_type;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void sethUserID(String hUserID) {
		this.hUserID = hUserID;
	}

	public String getFullName() {
		return fullName;
	}

	public String getTpdUserID() {
		return tpdUserID;
	}

	public int getProxy_user_type_id() {
		return proxy_user_type_id;
	}

	public void setProxy_orgname(String proxy_orgname) {
		this.proxy_orgname = proxy_orgname;
	}

	public String getTimeZoneId() {
		return timeZoneId;
	}
}
