/*
 * Plain holder for a donor's name, description and picture address, filled through setters. Every
 * field starts as "", so an unset getter returns "" rather than null, though a setter given null
 * stores null.
 */
package com.models;

/** One donor of a fundraiser. */
public class DonorGetSet {

	private String id = "";
	private String name = "";
	private String profile_description = "";
	private String image = "";

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getProfile_description() {
		return profile_description;
	}

	public void setProfile_description(String profile_description) {
		this.profile_description = profile_description;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}
}
