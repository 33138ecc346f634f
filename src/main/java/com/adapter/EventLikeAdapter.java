/*
 * Shows people who liked an event, each row with a photo, first name and profile description,
 * using the same row layout as the donor list. getView inflates a row only when no recycled view
 * is offered. It keeps that row's views in a Holder stored as the view's tag and binds the
 * LikeGetSet at that position. Photos come from the shared ImageLoader singleton.
 */
package com.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.PrireRen.R;
import com.models.LikeGetSet;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

public class EventLikeAdapter extends BaseAdapter {

	private ImageLoader imageLoader = ImageLoader.getInstance();
	private ArrayList<LikeGetSet> likeGetSets;
	private DisplayImageOptions options;
	private Typeface typeLatoRegular, typeLatoSemiBold;
	private Context context;

	public EventLikeAdapter(Context context, ArrayList<LikeGetSet> likeGetSets) {
		this.likeGetSets = likeGetSets;
		this.context = context;
	}

	@Override
	public int getCount() {
		return likeGetSets.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the LikeGetSet.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.layout_item_rsvp, null,true);
			holder.txtPeopleName = convertView.findViewById(R.id.txtPeopleName);
			holder.txtPeoplebatch = convertView.findViewById(R.id.txtPeopleBatch);
			holder.imgPeoplePic = convertView.findViewById(R.id.imgUser);
			// Fonts are loaded only when a new row is inflated and kept in adapter fields shared
			// by all rows.
			typeLatoRegular = Typeface.createFromAsset(context.getAssets(),"fonts/Lato-Regular.ttf");
			typeLatoSemiBold = Typeface.createFromAsset(context.getAssets(),"fonts/Lato-Semibold.ttf");
			convertView.setTag(holder);
		}else {
			holder = (Holder) convertView.getTag();
		}
		
		// Typefaces are applied on each bind, recycled rows included.
		holder.txtPeopleName.setTypeface(typeLatoSemiBold);
		holder.txtPeoplebatch.setTypeface(typeLatoRegular);
		
		try {
			// A failure to start the image load is caught and printed so the row still gets its
			// text.
			imageLoader.displayImage(likeGetSets.get(position).getImage(),
					holder.imgPeoplePic, options,
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
						}
					});
		} catch (Exception e) {
			e.printStackTrace();

		}

		// Name and description are rewritten on every bind so a recycled row shows the current
		// person.
		holder.txtPeopleName.setText(likeGetSets.get(position).getfName());
		holder.txtPeoplebatch.setText(likeGetSets.get(position).getProfileDescription());
		return convertView;
	}

	private class Holder {
		public TextView txtPeopleName, txtPeoplebatch;
		public ImageView imgPeoplePic;
	}

}
