/*
 * Points the shared CheckFilterAdapter at the industry values and Constants.industryFilterList;
 * rows, taps and search all come from the parent.
 */
package com.adapter;

import android.app.Activity;

import com.utils.Constants;

/**
 * Lists industry values with checkboxes; checked ones are kept in Constants.industryFilterList.
 */
public class IndustryFilterAdapter extends CheckFilterAdapter {

	public IndustryFilterAdapter(Activity context, String[] searchIndustry) {
		super(context, searchIndustry, Constants.industryFilterList);
	}
}
