/*
 * Adds nothing to GoingFragmentAdapter: rows, fonts and picture loading are inherited exactly, and
 * only the list passed in differs.
 */
package com.adapter;

import android.content.Context;

import com.models.RSVPGetSet;

import java.util.ArrayList;

/**
 * The same RSVP rows as GoingFragmentAdapter, for the event's "maybe" list.
 */
public class MayBeFragmentAdapter extends GoingFragmentAdapter {

	public MayBeFragmentAdapter(Context context, ArrayList<RSVPGetSet> rsvpList) {
		super(context, rsvpList);
	}
}
