/*
 * Shows donors in rows with a photo, name and profile description. getView inflates a row only
 * when no recycled view is offered. It keeps that row's views in a Holder stored as the view's
 * tag, then binds the donor at that position. Photos come from the shared ImageLoader, which shows
 * a default avatar while loading, for an empty link and on failure.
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
import com.models.DonorGetSet;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

public class DonorsAdapter extends BaseAdapter {

	private ImageLoader imageLoader = ImageLoader.getInstance();
	private Context context;
	private ArrayList<DonorGetSet> donorArrayList;
	private DisplayImageOptions options;
	private Typeface typeLatoRegular, typeLatoSemiBold;

	public DonorsAdapter(Context context, ArrayList<DonorGetSet> donorArrayList) {
		super();
		this.context = context;
		this.donorArrayList = donorArrayList;

		// resetViewBeforeLoading clears a recycled row's old photo before the new one arrives;
		// RGB_565 uses two bytes per pixel instead of four.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.userdefault)
				.showImageForEmptyUri(R.drawable.userdefault)
				.resetViewBeforeLoading(true)
				.showImageOnFail(R.drawable.userdefault).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		return donorArrayList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the DonorGetSet.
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
			convertView = inflater.inflate(R.layout.layout_item_rsvp, null, true);
			holder.txtPeopleName = convertView.findViewById(R.id.txtPeopleName);
			holder.txtPeoplebatch = convertView.findViewById(R.id.txtPeopleBatch);
			holder.imgPeoplePic = convertView.findViewById(R.id.imgUser);
			// The two fonts are loaded only when a new row is inflated and kept in adapter fields,
			// so recycled rows reuse the last ones loaded.
			typeLatoRegular = Typeface.createFromAsset(context.getAssets(), "fonts/Lato-Regular.ttf");
			typeLatoSemiBold = Typeface.createFromAsset(context.getAssets(), "fonts/Lato-Semibold.ttf");
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Typefaces are applied on each bind, recycled rows included.
		holder.txtPeopleName.setTypeface(typeLatoSemiBold);
		holder.txtPeoplebatch.setTypeface(typeLatoRegular);
		
		try {
			// A failure to start the image load is caught and printed so the row still gets its
			// text.
			imageLoader.displayImage(donorArrayList.get(position).getImage(),
					holder.imgPeoplePic, options, new SimpleImageLoadingListener() {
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

		// Text fields are overwritten for each position so a recycled row does not keep the
		// previous donor's details.
		holder.txtPeopleName.setText(donorArrayList.get(position).getName());
		holder.txtPeoplebatch.setText(donorArrayList.get(position).getProfile_description());
		return convertView;
	}

	private class Holder {
		public TextView txtPeopleName, txtPeoplebatch;
		public ImageView imgPeoplePic;
	}

}
