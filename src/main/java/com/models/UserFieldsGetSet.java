/*
 * Holds one member's profile as plain strings with getters and setters, with no parsing or checks.
 * Every value is text, including price, date of birth and the enabled and phone_privacy fields, so
 * any number, date or yes/no meaning is for the reading code to decide.
 */
package com.models;

/** One member's profile fields. Every field starts as "". */
public class UserFieldsGetSet {

	private String userId = "";
	private String qr_code = "";
	private String userFName = "";
	private String userLName = "";
	private String userEmail = "";
	private String userAccessToken = "";
	private String membership_code = "";
	private String userCourse = "";
	private String userBatch = "";
	private String userDesignation = "";
	/**
	 * Kept as the text given; no date format is enforced here.
	 */
	private String userDOB = "";
	private String enabled = "";
	/**
	 * Text, not a number: arithmetic on it must parse it first, and "" does not parse.
	 */
	private String price = "";
	private String location = "";
	private String university = "";
	private String userPhone = "";
	private String userCompany = "";
	private String userIndustry = "";
	private String userImg = "";
	private String phone_privacy = "";

	/**
	 * Setters store the given value as is, so a null passed in replaces the "" default and the
	 * matching getter then returns null.
	 */
	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getQr_code() {
		return qr_code;
	}

	public void setQr_code(String qr_code) {
		this.qr_code = qr_code;
	}

	public String getUserFName() {
		return userFName;
	}

	public void setUserFName(String userFName) {
		this.userFName = userFName;
	}

	public String getUserLName() {
		return userLName;
	}

	public void setUserLName(String userLName) {
		this.userLName = userLName;
	}

	public String getUserEmail() {
		return userEmail;
	}

	public void setUserEmail(String userEmail) {
		this.userEmail = userEmail;
	}

	public void setUserAccessToken(String userAccessToken) {
		this.userAccessToken = userAccessToken;
	}

	public String getMembership_code() {
		return membership_code;
	}

	public void setMembership_code(String membership_code) {
		this.membership_code = membership_code;
	}

	public void setUserCourse(String userCourse) {
		this.userCourse = userCourse;
	}

	public String getUserBatch() {
		return userBatch;
	}

	public void setUserBatch(String userBatch) {
		this.userBatch = userBatch;
	}

	public void setUserDesignation(String userDesignation) {
		this.userDesignation = userDesignation;
	}

	public void setUserDOB(String userDOB) {
		this.userDOB = userDOB;
	}

	public String getEnabled() {
		return enabled;
	}

	public void setEnabled(String enabled) {
		this.enabled = enabled;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getUniversity() {
		return university;
	}

	public void setUniversity(String university) {
		this.university = university;
	}

	public String getUserPhone() {
		return userPhone;
	}

	public void setUserPhone(String userPhone) {
		this.userPhone = userPhone;
	}

	public String getUserCompany() {
		return userCompany;
	}

	public void setUserCompany(String userCompany) {
		this.userCompany = userCompany;
	}

	public String getUserIndustry() {
		return userIndustry;
	}

	public void setUserIndustry(String userIndustry) {
		this.userIndustry = userIndustry;
	}

	public String getUserImg() {
		return userImg;
	}

	public void setUserImg(String userImg) {
		this.userImg = userImg;
	}

	public String getPhone_privacy() {
		return phone_privacy;
	}

	public void setPhone_privacy(String phone_privacy) {
		this.phone_privacy = phone_privacy;
	}
}
