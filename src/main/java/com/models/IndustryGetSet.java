/*
 * Holds one industry string, empty by default or set through the one-argument constructor; the
 * setter may overwrite it at any time.
 */
package com.models;

public class IndustryGetSet {

	String userIndustry = "";

	public String getUserIndustry() {
		return userIndustry;
	}

	public void setUserIndustry(String userIndustry) {
		this.userIndustry = userIndustry;
	}

	public IndustryGetSet() {
		super();
	}

	public IndustryGetSet(String userIndustry) {
		super();
		this.userIndustry = userIndustry;
	}
	
	
}
