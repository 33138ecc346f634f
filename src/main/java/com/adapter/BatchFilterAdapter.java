/*
 * Points the shared CheckFilterAdapter at the batch values and Constants.batchFilterList; rows,
 * taps and search all come from the parent.
 */
package com.adapter;

import android.app.Activity;

import com.utils.Constants;

/**
 * Lists batch values with checkboxes; checked ones are kept in Constants.batchFilterList.
 */
public class BatchFilterAdapter extends CheckFilterAdapter {

	public BatchFilterAdapter(Activity context, String[] searchBatch) {
		super(context, searchBatch, Constants.batchFilterList);
	}
}
