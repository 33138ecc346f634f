/*
 * Holds a single organization string that starts empty; the one-argument constructor and the
 * setter both store the given value as is, null included.
 */
package com.models;

public class OrganizationGetSet {
	String userOrganization = "";

	public String getUserOrganization() {
		return userOrganization;
	}

	public void setUserOrganization(String userOrganization) {
		this.userOrganization = userOrganization;
	}

	public OrganizationGetSet() {
		super();
	}

	public OrganizationGetSet(String userOrganization) {
		super();
		this.userOrganization = userOrganization;
	}

	
}
