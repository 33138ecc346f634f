/*
 * Draws one row per UserGetSet in the RSVP row layout and fills name, batch and picture on every
 * bind, so reused rows show the current member. Pictures go through the shared ImageLoader, with
 * the default picture when the address is empty or loading fails.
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
 * Member rows of the chat search: picture, name and batch, in the RSVP row layout.
 */
public class SearchUsersAdapter extends BaseAdapter {

	private Activity mCtx;
	private List<UserGetSet> userList;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;

	public SearchUsersAdapter(Activity context, List<UserGetSet> userList) {
		this.mCtx = context;
		this.userList = userList;
		// Initialises the shared ImageLoader singleton, as the chat and notification adapters also
		// do.
		imageLoader.init(ImageLoaderConfiguration.createDefault(mCtx));
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.userdefault).showImageOnFail(R.drawable.userdefault)
				.cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		return userList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the member.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Reuses the RSVP row, so the view ids txtPeopleName, txtPeopleBatch and imgUser must
			// stay in that layout.
			convertView = mCtx.getLayoutInflater().inflate(R.layout.layout_item_rsvp, parent, false);
		}
		((TextView) convertView.findViewById(R.id.txtPeopleName)).setText(userList.get(position).getUserFname());
		((TextView) convertView.findViewById(R.id.txtPeopleBatch)).setText(userList.get(position).getUserBatch());
		imageLoader.displayImage(userList.get(position).getUserImg(), (ImageView) convertView.findViewById(R.id.imgUser), options);
		return convertView;
	}
}
