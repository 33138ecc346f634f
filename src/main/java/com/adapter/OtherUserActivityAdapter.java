/*
 * Shows another user's activity as rows of a description and a date. The user's name and the first
 * of "post", "event" or "fundraiser" found in the description are drawn in a highlight color.
 * getView stores the row's first name in the userName field and then calls spannablePart, which
 * reads that field to size the leading span. A tap on the description opens the event or feed
 * detail screen for the row's meta id, chosen by its post type.
 */
package com.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.PrireRen.ActivityEventDetails;
import com.PrireRen.ActivityFeedDetailss;
import com.PrireRen.R;
import com.models.UserActivityGetSet;

import java.util.List;

public class OtherUserActivityAdapter extends BaseAdapter {

	private Activity mCtx;
	private Typeface typeLatoRegular;
	/**
	 * Held by reference, so getCount and getView always read the caller's current list.
	 */
	private List<UserActivityGetSet> userActivityList;
	/**
	 * Scratch span bounds and the current row's user name are shared across calls. userName
	 * must be set before spannablePart runs.
	 */
	private int spanStart = 0, spanEnd = 0;
	/**
	 * The three words are searched for in the description, in the order post, event, fundraiser.
	 */
	private String userName = "", eventName = "event", postName = "post", fundraiserName = "fundraiser";

	public OtherUserActivityAdapter(Activity context, List<UserActivityGetSet> userActivityList) {
		super();
		this.mCtx = context;
		this.userActivityList = userActivityList;
		typeLatoRegular = Typeface.createFromAsset(mCtx.getAssets(), "fonts/Lato-Regular.ttf");
	}

	@Override
	public int getCount() {
		return userActivityList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Holder holder;
		if (convertView == null) {
			holder = new Holder();
			LayoutInflater inflater = (LayoutInflater) mCtx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflating against the parent without attaching gives the row the parent's layout
			// params.
			convertView = inflater.inflate(R.layout.layout_user_activity_list_item, parent, false);

			uiInitialize(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		holder.txtDesc.setTypeface(typeLatoRegular);
		holder.txtDate.setTypeface(typeLatoRegular);
		String metaData = userActivityList.get(position).getMetaData();
		holder.txtDesc.setTag(position);
		// LinkMovementMethod lets the ClickableSpans in the description receive taps.
		holder.txtDesc.setMovementMethod(LinkMovementMethod.getInstance());
		// This must come before spannablePart, which reads userName to size the first span.
		userName = userActivityList.get(position).getUserFName();

		// BufferType.SPANNABLE keeps the spans on the text the TextView stores.
		holder.txtDesc.setText(spannablePart(metaData, position), TextView.BufferType.SPANNABLE);
		holder.txtDate.setText(userActivityList.get(position).getDate());

		// The listener is replaced on each bind and captures this bind's position, so a recycled
		// row opens its current item.
		holder.txtDesc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				String postType = userActivityList.get(position).getPostType();

				// The match is exact and case-sensitive. Any post type other than "Event" or
				// "Post" does nothing on tap.
				if (postType.equals("Event")) {
					Log.e("eventId??????", "eventId??????" + userActivityList.get(position).getMetaId());
					Intent intent = new Intent(mCtx, ActivityEventDetails.class);
					intent.putExtra("eventId", userActivityList.get(position).getMetaId());
					mCtx.startActivity(intent);
					mCtx.overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
				} else if (postType.equals("Post")) {
					Log.e("feed_id??????", "feed_id??????" + userActivityList.get(position).getMetaId());
					Intent intent = new Intent(mCtx, ActivityFeedDetailss.class);
					intent.putExtra("feedId", userActivityList.get(position).getMetaId());
					mCtx.startActivity(intent);
					mCtx.overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
				}

			}
		});
		return convertView;
	}

	/**
	 * The text is expected to start with the user name. A name longer than desc makes
	 * setSpan throw IndexOutOfBoundsException.
	 */
	private CharSequence spannablePart(String desc, int pos) {
		SpannableStringBuilder spannable = new SpannableStringBuilder(desc);

		// Highlight the user name at the start of the text.
		spanStart = 0;
		// For userName "Ann", the span covers 0 to 3.
		spanEnd = userName.length();

		spannable.setSpan(new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				// Each highlight uses this fixed color without an underline, so it differs from
				// default link styling.
				ds.setColor(Color.parseColor("#01C6F0"));
				ds.setUnderlineText(false);
			}

			@Override
			public void onClick(View widget) {
			}
		}, spanStart, spanEnd, 0);

		// Only the first matching word in this chain is highlighted, and matching is by substring.
		// "Ann posted an event" highlights "post" at 4 to 8 and not "event".
		if (desc.contains("post")) {
			spanStart = desc.indexOf(postName);
			// 4 is the length of "post". In "Ann shared a post", spanStart = 13 and spanEnd = 17.
			spanEnd = spanStart + 4;

			spannable.setSpan(new ClickableSpan() {
				@Override
				public void updateDrawState(TextPaint ds) {
					ds.setColor(Color.parseColor("#01C6F0"));
					ds.setUnderlineText(false);
				}

				public void onClick(View widget) {
				}
			}, spanStart, spanEnd, 0);

		} else if (desc.contains("event")) {
			spanStart = desc.indexOf(eventName);
			// 5 is the length of "event". In "Ann created an event", spanStart = 15 and spanEnd = 20.
			spanEnd = spanStart + 5;

			spannable.setSpan(new ClickableSpan() {
				@Override
				public void updateDrawState(TextPaint ds) {
					ds.setColor(Color.parseColor("#01C6F0"));
					ds.setUnderlineText(false);
				}

				public void onClick(View widget) {
				}
			}, spanStart, spanEnd, 0);
		} else if (desc.contains("fundraiser")) {
			spanStart = desc.indexOf(fundraiserName);
			// 10 is the length of "fundraiser". In "Bo started a fundraiser", spanStart = 13 and
			// spanEnd = 23.
			spanEnd = spanStart + 10;

			spannable.setSpan(new ClickableSpan() {
				@Override
				public void updateDrawState(TextPaint ds) {
					ds.setColor(Color.parseColor("#01C6F0"));
					ds.setUnderlineText(false);
				}

				public void onClick(View widget) {
				}
			}, spanStart, spanEnd, 0);
		}
		// The builder is returned as the CharSequence, so the spans go to the TextView with it.
		return spannable;
	}

	class Holder {
		private TextView txtDesc, txtDate;
	}

	private void uiInitialize(Holder holder, View convertView) {

		holder.txtDesc = convertView.findViewById(R.id.txtDesc);
		holder.txtDate = convertView.findViewById(R.id.txtDate);

	}
}
