/*
 * Holds one activity record as five strings that all start empty, so a getter called before its
 * setter returns "" and returns null only if null was set. The date is plain text and is never
 * parsed here.
 */
package com.models;

public class UserActivityGetSet {
	String metaId = "";
	String postType = "";
	String userFName = "";
	String date = "";
	String metaData = "";

	public String getUserFName() {
		return userFName;
	}

	public void setUserFName(String userFName) {
		this.userFName = userFName;
	}

	public String getDate() {
		return date;
	}

	public String getPostType() {
		return postType;
	}

	public void setPostType(String postType) {
		this.postType = postType;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getMetaData() {
		return metaData;
	}

	public void setMetaData(String metaData) {
		this.metaData = metaData;
	}

	public String getMetaId() {
		return metaId;
	}

	public void setMetaId(String metaId) {
		this.metaId = metaId;
	}

}
