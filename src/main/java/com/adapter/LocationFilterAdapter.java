/*
 * Points the shared CheckFilterAdapter at the location values and Constants.locationFilterList;
 * rows, taps and search all come from the parent.
 */
package com.adapter;

import android.app.Activity;

import com.utils.Constants;

/**
 * Lists location values with checkboxes; checked ones are kept in Constants.locationFilterList.
 */
public class LocationFilterAdapter extends CheckFilterAdapter {

	public LocationFilterAdapter(Activity context, String[] searchLocation) {
		super(context, searchLocation, Constants.locationFilterList);
	}
}
