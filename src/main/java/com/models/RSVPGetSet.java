/*
 * Plain holder for one RSVP member, filled through setters and read by GoingFragmentAdapter for
 * name, batch and picture. Fields start as "", so an unset name or batch shows as empty text.
 */
package com.models;

/** One member in an event's going, may-be or not-going list. */
public class RSVPGetSet {

	private String id = "";
	private String name = "";
	private String batch = "";
	private String image = "";

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setBatch(String batch) {
		this.batch = batch;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getName() {
		return name;
	}

	public String getBatch() {
		return batch;
	}

	public String getImage() {
		return image;
	}
}
