/*
 * Holds one city name; the no-argument constructor leaves it as "" until it is set.
 */
package com.models;

/** One city name in the city picker. */
public class CityGetSet {

	private String city_name = "";

	public CityGetSet() {
	}

	public CityGetSet(String city_name) {
		this.city_name = city_name;
	}

	public String getCity_name() {
		return city_name;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}
}
