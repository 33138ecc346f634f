/*
 * Holds a single batch string for a user; it is empty until the setter or the one-argument
 * constructor stores a value.
 */
package com.models;

public class BatchGetSet {
	String userBatch="";

	public String getUserBatch() {
		return userBatch;
	}

	public void setUserBatch(String userBatch) {
		this.userBatch = userBatch;
	}

	public BatchGetSet() {
		super();
	}

	public BatchGetSet(String userBatch) {
		super();
		this.userBatch = userBatch;
	}

}
