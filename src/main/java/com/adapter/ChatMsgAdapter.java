/*
 * Draws one row per UserGetSet from the list it is given and reuses rows the ListView passes back.
 * Each picture loads through the shared ImageLoader, with a default picture when the address is
 * empty or loading fails.
 */
package com.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.PrireRen.R;
import com.models.UserGetSet;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

/**
 * Chat thread rows: picture, name, last message, time of the last activity and the unread count
 * (hidden when there is none).
 */
public class ChatMsgAdapter extends BaseAdapter {

	private Activity mCtx;
	private List<UserGetSet> userList;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;

	public ChatMsgAdapter(Activity context, List<UserGetSet> userList) {
		this.mCtx = context;
		this.userList = userList;
		// Initialises the process-wide ImageLoader singleton, which the notification and search
		// adapters also initialise and use.
		imageLoader.init(ImageLoaderConfiguration.createDefault(mCtx));
		// RGB_565 stores two bytes per pixel against four for ARGB_8888, which halves the memory
		// for cached pictures at the cost of transparency.
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.userdefault).showImageOnFail(R.drawable.userdefault)
				.cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		return userList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the UserGetSet, so a caller that wants the thread must read it
		// from its own list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A reused row keeps its old views, so every field below is set on each call to overwrite
		// the previous thread's data.
		if (convertView == null) {
			convertView = mCtx.getLayoutInflater().inflate(R.layout.layout_chat_msg_item, parent, false);
		}
		UserGetSet user = userList.get(position);
		((TextView) convertView.findViewById(R.id.txtUserName)).setText(user.getUserFname());
		((TextView) convertView.findViewById(R.id.txtMsg)).setText(user.getUserMsg());
		((TextView) convertView.findViewById(R.id.txtTime)).setText(user.getLastSentMsg());
		TextView txtCount = convertView.findViewById(R.id.txtCount);
		txtCount.setText(user.getUserChatCount());
		// Hides the badge for "" or "0" and shows it otherwise; for example, "3" stays visible and
		// shows 3.
		txtCount.setVisibility(user.getUserChatCount().equals("") || user.getUserChatCount().equals("0") ? View.GONE : View.VISIBLE);
		imageLoader.displayImage(user.getUserImg(), (ImageView) convertView.findViewById(R.id.imgUser), options);
		return convertView;
	}
}
