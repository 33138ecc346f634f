/*
 * Lists event comments, each shown as the author's first name, a colon and the comment, with the
 * posted time and the author's photo. getView binds a row and calls eventCommentClickablePart,
 * which colors the author name and turns each tagged user name found in the comment into a link.
 * Tapping a link opens the viewer's own profile when the tagged id equals the session user id, and
 * another user's profile otherwise. The row's position is kept as the comment view's tag so the
 * click handler can find that row's tagged users. comment_taggedUserList, spanStart, spanEnd and
 * taggedUserId are adapter fields shared by every row and rewritten on each bind and click.
 */
package com.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.PrireRen.ActivityOtherUserProfile;
import com.PrireRen.ActivityProfile;
import com.PrireRen.R;
import com.models.EventCommentsGetSet;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.utils.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EventCommentAdapter extends BaseAdapter {
	private Activity context;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	private ArrayList<HashMap<String, String>> recent_arrayList,comment_taggedUserList;
	String getThumbImage;
	private List<EventCommentsGetSet> list;
	/**
	 * Scratch values for span building; they are reset at the start of each
	 * eventCommentClickablePart call.
	 */
	private int i=0,spanStart = 0, spanEnd = 0;
	private String taggedUserName="",taggedUserId="";
	private SessionManager sessionManager;
	
	public EventCommentAdapter(Activity  context, List<EventCommentsGetSet> list) {
		this.context = context;
		this.list = list;

		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.userdefault)
				.showImageForEmptyUri(R.drawable.userdefault)
				.resetViewBeforeLoading(true)
				.showImageOnFail(R.drawable.userdefault).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		sessionManager = new SessionManager(context);
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	private class Holder {
		public TextView textViewComment, textViewTime;
		public ImageView profile_pic;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if(convertView==null){
			holder = new Holder();
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.layout_item_feed_detail_layout, null, true);
			
			holder.textViewTime = convertView.findViewById(R.id.textViewTime);
			holder.textViewComment = convertView.findViewById(R.id.comment);
			holder.profile_pic = convertView.findViewById(R.id.profile_pic);
			convertView.setTag(holder);
		}
		else{
			 holder = (Holder) convertView.getTag();
		}
		// Must be set before eventCommentClickablePart runs, because that method reads this field
		// rather than taking the list as a parameter.
		comment_taggedUserList=list.get(position).getArray_TaggedUser();
		Log.e("size::::",":::::"+comment_taggedUserList.size());
		try {
			imageLoader.displayImage(list.get(position).getUserImage(), holder.profile_pic, options,
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}

						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						}

						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						}
					});
		} catch (Exception e) {
			e.printStackTrace();

		}
		String postComment=list.get(position).getFirstName().trim()+": "+list.get(position).getComment();
		// The click handler reads this tag to learn which row was tapped.
		holder.textViewComment.setTag(position);
		// LinkMovementMethod routes touches on the text to its ClickableSpans; without it taps do
		// nothing.
		holder.textViewComment.setMovementMethod(LinkMovementMethod.getInstance());
		holder.textViewComment.setText(eventCommentClickablePart(postComment, position), TextView.BufferType.SPANNABLE);
		holder.textViewTime.setText(list.get(position).getCommentPostedTime());
		return convertView;
	}
	
	private CharSequence eventCommentClickablePart(String text, int position) {
		SpannableStringBuilder sb = new SpannableStringBuilder(text);
		i = 0;
		spanStart = 0;
		// The first span covers just the trimmed first name, for example 0 to 3 for "Sam".
		spanEnd = list.get(position).getFirstName().trim().length();
		// The author's name is colored like a link, but tapping it does nothing.
		ClickableSpan clickableSpan = new ClickableSpan() {
			@Override
			public void onClick(View textView) {
			}
			@Override
			public void updateDrawState(TextPaint ds) {
				ds.setColor(Color.parseColor("#308BE6"));
				ds.setUnderlineText(false);
			}
		};
		sb.setSpan(clickableSpan, spanStart, spanEnd, 0);
		for (i = 0; i < comment_taggedUserList.size(); i++) {
			taggedUserName = comment_taggedUserList.get(i).get("TAGGEDUSERNAME");
			taggedUserId=comment_taggedUserList.get(i).get("TAGGEDUSERID");
			// The search starts after the author's name and ": ", so only a mention in the
			// comment itself is linked.
			if (text.indexOf(taggedUserName, list.get(position).getFirstName().trim().length() + 2) >= 0) {
				 // Example: "Sam: hi Alex" with tagged name "Alex" searches from 5, finds it at 8,
				 // and the span runs 8 to 12. Only the first occurrence of each tagged name is
				 // linked.
				 spanStart=text.indexOf(taggedUserName, list.get(position).getFirstName().trim().length() + 2);
				 spanEnd=spanStart+taggedUserName.length();
				 // taggedUserId is a shared field overwritten on each pass of the loop, so the
				 // click looks the id up again from this captured name.
				 final String clickString = text.substring(spanStart, spanEnd);
				ClickableSpan taggedUserSpan = new ClickableSpan() {			
					@Override
					public void onClick(View widget) {
						Log.e("clickString:::","::::"+clickString);
						// The tag set in getView gives the row position, and that row's tagged
						// list replaces the shared field.
						comment_taggedUserList=list.get((Integer)widget.getTag()).getArray_TaggedUser();
						for (int i = 0; i < comment_taggedUserList.size(); i++) {
							// With duplicate names, the first matching entry's id wins.
							if (clickString.equals(comment_taggedUserList.get(i).get("TAGGEDUSERNAME"))) {
								taggedUserId=comment_taggedUserList.get(i).get("TAGGEDUSERID");
								break;
							}
						}
						Log.e("TAGGEDUSERID:::","::::"+taggedUserId);
						// The viewer's own id opens ActivityProfile marked ownProfile; any other
						// id opens ActivityOtherUserProfile with that id.
						if(taggedUserId.equals(sessionManager.getUserId())){
							Intent intent_profile = new Intent(context, ActivityProfile.class);
							intent_profile.putExtra("profileType","ownProfile");
							intent_profile.putExtra("userId",sessionManager.getUserId());
							context.startActivity(intent_profile);
							context.overridePendingTransition(R.anim.trans_left_in,R.anim.trans_left_out);			
						}else{
							Intent intent_profile = new Intent(context,ActivityOtherUserProfile.class);
							intent_profile.putExtra("profileType","userProfile");
							intent_profile.putExtra("userId",taggedUserId);
							context.startActivity(intent_profile);
							context.overridePendingTransition(R.anim.trans_left_in,R.anim.trans_left_out);
						}
						
					}
					@Override
					public void updateDrawState(TextPaint ds) {
						ds.setColor(Color.parseColor("#2f8be6"));
						ds.setUnderlineText(false);
					}
				};
				sb.setSpan(taggedUserSpan, spanStart, spanEnd, 0);
			}
		}
		return sb;
	}
}
