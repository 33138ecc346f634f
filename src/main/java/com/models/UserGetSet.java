/*
 * Plain holder of String fields describing either a member or a chat thread, with no field derived
 * from another and no argument checked. UserDb.users fills the member fields from one row of the
 * users table. It writes first_name into both userFname and userName, and leaves the message, push
 * type, count, thread id and time fields at their "" start. Setters store whatever they are given,
 * so a NULL column read through Cursor.getString replaces the "" start with null; the empty start
 * holds only until a setter receives null.
 */
package com.models;

/** One member (search and filters) or one chat thread (chat list). Every field starts as "". */
public class UserGetSet {

	/**
	 * Member id as read from the users table's id column, the key UserDb also matches
	 * user_university rows against.
	 */
	private String userId = "";
	private String userFname = "";
	private String userName = "";
	private String userBatch = "";
	private String userImg = "";
	private String userCity = "";
	private String userIndustry = "";
	private String userLocation = "";
	private String designation = "";
	private String userprofileDescription = "";
	private String userCompany = "";
	private String userUniversity = "";
	private String userMsg = "";
	private String userPushType = "";
	/**
	 * Kept as text like every field here, so a caller needing a number must parse it, and the ""
	 * start does not parse.
	 */
	private String userChatCount = "";
	/**
	 * Member objects built by UserDb never set this, so for them it stays "".
	 */
	private String userThread_id = "";
	private String userGrpName = "";
	// Time of the thread's last activity: from the server, or "Just Now" on a live message
	private String lastSentMsg = "";

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserFname() {
		return userFname;
	}

	public void setUserFname(String userFname) {
		this.userFname = userFname;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserBatch() {
		return userBatch;
	}

	public void setUserBatch(String userBatch) {
		this.userBatch = userBatch;
	}

	public String getUserImg() {
		return userImg;
	}

	public void setUserImg(String userImg) {
		this.userImg = userImg;
	}

	public void setUserCity(String userCity) {
		this.userCity = userCity;
	}

	public String getUserIndustry() {
		return userIndustry;
	}

	public void setUserIndustry(String userIndustry) {
		this.userIndustry = userIndustry;
	}

	public String getUserLocation() {
		return userLocation;
	}

	public void setUserLocation(String userLocation) {
		this.userLocation = userLocation;
	}

	public void setDesignation(String designation) {
		this.designation = designation;
	}

	public void setUserprofileDescription(String userprofileDescription) {
		this.userprofileDescription = userprofileDescription;
	}

	public String getUserCompany() {
		return userCompany;
	}

	public void setUserCompany(String userCompany) {
		this.userCompany = userCompany;
	}

	public String getUserUniversity() {
		return userUniversity;
	}

	public void setUserUniversity(String userUniversity) {
		this.userUniversity = userUniversity;
	}

	public String getUserMsg() {
		return userMsg;
	}

	public void setUserMsg(String userMsg) {
		this.userMsg = userMsg;
	}

	public String getUserPushType() {
		return userPushType;
	}

	public void setUserPushType(String userPushType) {
		this.userPushType = userPushType;
	}

	public String getUserChatCount() {
		return userChatCount;
	}

	public void setUserChatCount(String userChatCount) {
		this.userChatCount = userChatCount;
	}

	public String getUserThread_id() {
		return userThread_id;
	}

	public void setUserThread_id(String userThread_id) {
		this.userThread_id = userThread_id;
	}

	public void setUserGrpName(String userGrpName) {
		this.userGrpName = userGrpName;
	}

	public String getLastSentMsg() {
		return lastSentMsg;
	}

	public void setLastSentMsg(String lastSentMsg) {
		this.lastSentMsg = lastSentMsg;
	}

	// Same value as setLastSentMsg, so the later of the two is shown
	public void setLastActivatedMsg(String lastActivatedMsg) {
		this.lastSentMsg = lastActivatedMsg;
	}
}
