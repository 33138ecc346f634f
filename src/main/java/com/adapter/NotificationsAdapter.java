/*
 * Binds one row per NotificationsGetSet and, on each bind, replaces the row's click listener with
 * one tied to that notification. The listener picks the screen from getNotiClickType, passes
 * getNotiId under the key that screen expects, and then starts it with a slide-in animation.
 * Pictures load through the process-wide ImageLoader, which the constructor initialises again.
 */
package com.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.PrireRen.ActivityChatMsg;
import com.PrireRen.ActivityEventDetails;
import com.PrireRen.ActivityFeedDetailss;
import com.PrireRen.ActivityOtherUserProfile;
import com.PrireRen.R;
import com.models.NotificationsGetSet;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

/**
 * Notification rows: the sender's picture, the text and the time. A tap opens what the
 * notification is about, by its clickable data: metaType "post", "event", "user" or "chat" with
 * metaId.
 */
public class NotificationsAdapter extends BaseAdapter {

	private Activity mCtx;
	private ArrayList<NotificationsGetSet> notiList;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;

	public NotificationsAdapter(Activity context, ArrayList<NotificationsGetSet> notiList) {
		this.mCtx = context;
		this.notiList = notiList;
		// Reinitialises the ImageLoader singleton that the chat and search adapters also
		// initialise.
		imageLoader.init(ImageLoaderConfiguration.createDefault(mCtx));
		// A missing or failed sender picture falls back to the default user image; RGB_565 uses
		// half the memory per pixel of ARGB_8888.
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.userdefault).showImageOnFail(R.drawable.userdefault)
				.cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		return notiList.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mCtx.getLayoutInflater().inflate(R.layout.layout_notification_item, parent, false);
		}
		// final so that the click listener below can capture this row's notification.
		final NotificationsGetSet noti = notiList.get(position);
		((TextView) convertView.findViewById(R.id.txtNotiMsg)).setText(noti.getNotiMsg());
		((TextView) convertView.findViewById(R.id.txtNotiTime)).setText(noti.getNotiTime());
		imageLoader.displayImage(noti.getUserImage(), (ImageView) convertView.findViewById(R.id.imgUser), options);
		// Set on every bind, so a reused row opens its current notification, not the one it last
		// showed.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent;
				// Matches are exact and case-sensitive; for example, type "event" with id "12"
				// starts ActivityEventDetails carrying eventId "12".
				if (noti.getNotiClickType().equals("post")) {
					intent = new Intent(mCtx, ActivityFeedDetailss.class).putExtra("feedId", noti.getNotiId());
				} else if (noti.getNotiClickType().equals("event")) {
					intent = new Intent(mCtx, ActivityEventDetails.class).putExtra("eventId", noti.getNotiId());
				} else if (noti.getNotiClickType().equals("user")) {
					// The profile screen also gets profileType "userProfile" next to the id.
					intent = new Intent(mCtx, ActivityOtherUserProfile.class).putExtra("profileType", "userProfile")
							.putExtra("userId", noti.getNotiId());
				} else {
					// Every other type, "chat" and "" included, opens the chat screen with no
					// extra, so the id is not passed on.
					intent = new Intent(mCtx, ActivityChatMsg.class);
				}
				mCtx.startActivity(intent);
				// Called right after startActivity, so the slide animation applies to this
				// transition.
				mCtx.overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
			}
		});
		return convertView;
	}
}
