/*
 * Holds one jes_user row and answers role questions from it. The subsystem admin checks split a
 * comma-separated list, and the system admin check compares a flag with "Y".
 */
package jes.pub.entity;

import java.util.Arrays;

/**
 * 用户 jes_user
 */
public class User {

	private String userId;
	private String userName;
	private String userCname;
	private String instId;
	/** 业务管理员的子系统，逗号分隔 */
	private String busAdminSs;
	/** 技术管理员的子系统，逗号分隔 */
	private String techAdminSs;
	/** 系统管理员标志 Y/N */
	private String realAdminFlag;

	public boolean isBusAdminSs(String ssId) {
		return inList(busAdminSs, ssId);
	}

	public boolean isTechAdmin(String ssId) {
		return inList(techAdminSs, ssId);
	}

	/**
	 * Only the exact uppercase "Y" counts, so null, "y" and "N" all give false.
	 */
	public boolean isRealAdmin() {
		return "Y".equals(realAdminFlag);
	}

	private static boolean inList(String list, String ssId) {
		// Matches whole items exactly after splitting on commas, so "S1" is found in "S0,S1" but
		// not in "S10". Spaces are kept, so "S0, S1" does not contain "S1". A null list gives
		// false.
		return list != null && Arrays.asList(list.split(",")).contains(ssId);
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserCname() {
		return userCname;
	}

	public void setUserCname(String userCname) {
		this.userCname = userCname;
	}

	public String getInstId() {
		return instId;
	}

	public void setInstId(String instId) {
		this.instId = instId;
	}

	/**
	 * The three role fields have setters but no getters, so they are read only through the
	 * is-methods above.
	 */
	public void setBusAdminSs(String busAdminSs) {
		this.busAdminSs = busAdminSs;
	}

	public void setTechAdminSs(String techAdminSs) {
		this.techAdminSs = techAdminSs;
	}

	public void setRealAdminFlag(String realAdminFlag) {
		this.realAdminFlag = realAdminFlag;
	}
}
