/*
 * Reads one liker's name, description and picture address from JSON at construction and keeps them
 * read-only afterwards; absent keys give "" through optString.
 */
package com.models;

import org.json.JSONObject;

/** One member who liked a post or an event. */
public class LikeGetSet {

	private String fName = "";
	private String profileDescription = "";
	private String image = "";

	public LikeGetSet(JSONObject o) {
		fName = o.optString("fName");
		profileDescription = o.optString("profileDescription");
		image = o.optString("image");
	}

	public String getfName() {
		return fName;
	}

	public String getProfileDescription() {
		return profileDescription;
	}

	public String getImage() {
		return image;
	}
}
