/*
 * Plain holder filled through setters and read by NotificationsAdapter for the text, time, picture
 * and tap target. Every field starts as "", so a row with no click type opens the chat screen when
 * tapped.
 */
package com.models;

/** One notification of the signed-in member. */
public class NotificationsGetSet {

	private String notiType = "";
	private String notiTime = "";
	private String notiMsg = "";
	private String userId = "";
	private String userFullName = "";
	private String userImage = "";
	/**
	 * Compared exactly with "post", "event" and "user" to choose the screen opened on a tap; any
	 * other value opens chat.
	 */
	private String notiClickType = "";
	/**
	 * Passed as the feed, event or user id to the screen chosen by notiClickType; it is not passed
	 * for chat.
	 */
	private String notiId = "";

	public void setNotiType(String notiType) {
		this.notiType = notiType;
	}

	public String getNotiTime() {
		return notiTime;
	}

	public void setNotiTime(String notiTime) {
		this.notiTime = notiTime;
	}

	public String getNotiMsg() {
		return notiMsg;
	}

	public void setNotiMsg(String notiMsg) {
		this.notiMsg = notiMsg;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUserFullName(String userFullName) {
		this.userFullName = userFullName;
	}

	public String getUserImage() {
		return userImage;
	}

	public void setUserImage(String userImage) {
		this.userImage = userImage;
	}

	public String getNotiClickType() {
		return notiClickType;
	}

	public void setNotiClickType(String notiClickType) {
		this.notiClickType = notiClickType;
	}

	public String getNotiId() {
		return notiId;
	}

	public void setNotiId(String notiId) {
		this.notiId = notiId;
	}
}
