/*
 * Holds a university name and its id as two strings, both empty by default.
 */
package com.models;

public class UnivGetSet {
	String userUniversity = "";
	String userUniversityId = "";

	public String getUserUniversity() {
		return userUniversity;
	}

	public void setUserUniversity(String userUniversity) {
		this.userUniversity = userUniversity;
	}

	public UnivGetSet() {
		super();
	}

	/**
	 * Sets only the name; the id stays empty until setUserUniversityId is called.
	 */
	public UnivGetSet(String userUniversity) {
		super();
		this.userUniversity = userUniversity;
	}

	public String getUserUniversityId() {
		return userUniversityId;
	}

	public void setUserUniversityId(String userUniversityId) {
		this.userUniversityId = userUniversityId;
	}

}
