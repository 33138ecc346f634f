/*
 * Holds one location string, empty unless given to the one-argument constructor or the setter,
 * with no checks on what is stored.
 */
package com.models;

public class LocationGetSet {

	String userLocation = "";

	public String getUserLocation() {
		return userLocation;
	}

	public void setUserLocation(String userLocation) {
		this.userLocation = userLocation;
	}

	public LocationGetSet() {
		super();
	}

	public LocationGetSet(String userLocation) {
		super();
		this.userLocation = userLocation;
	}

}
