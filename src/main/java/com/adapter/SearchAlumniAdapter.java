/*
 * Shows alumni search results as rows with a photo, name, optional batch and a short location.
 * getView reuses row views through Holder and sets every field on each bind. It hides the batch,
 * the location text and the location icon when their values are empty. Photos load through the
 * shared Universal Image Loader, configured in the constructor with a default user image for
 * missing or failed photos.
 */
package com.adapter;

import android.app.Activity;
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
import com.models.UserGetSet;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

//To display alumni data on search screen.
public class SearchAlumniAdapter extends BaseAdapter {

	private Context mCtx;
	private Typeface typeLatoLight,  typeLatoRegular, typeLatoSemiBold;
	/**
	 * Held by reference, so getCount and getView always reflect the caller's current list.
	 */
	private List<UserGetSet> userList;

	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;


	public SearchAlumniAdapter(Activity context, List<UserGetSet> userList) {
		super();
		this.mCtx = context;
		this.userList = userList;

		// ImageLoader is a process-wide singleton that keeps the first configuration it is given.
		imageLoader.init(ImageLoaderConfiguration.createDefault(mCtx));
		// There is no image while loading. resetViewBeforeLoading clears a recycled row's previous
		// photo, and an empty or failed URL shows userdefault.
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.userdefault).resetViewBeforeLoading(true).showImageOnFail(R.drawable.userdefault)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();

		typeLatoRegular = Typeface.createFromAsset(mCtx.getAssets(), "fonts/Lato-Regular.ttf");
		typeLatoSemiBold = Typeface.createFromAsset(mCtx.getAssets(), "fonts/Lato-Semibold.ttf");
	}

	@Override
	public int getCount() {
		return userList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the UserGetSet.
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
			LayoutInflater inflater = (LayoutInflater) mCtx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflating against the parent without attaching gives the row the parent's layout
			// params.
			convertView = inflater.inflate(R.layout.layout_search_alumni_items, parent, false);

			uiInitialize(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// Both branches set visibility, because a recycled row may still be hidden or visible from
		// another user.
		if(userList.get(position).getUserBatch().equals("")){
			holder.txtUserBatch.setVisibility(View.GONE);
		}else{
			holder.txtUserBatch.setVisibility(View.VISIBLE);
			holder.txtUserBatch.setText(userList.get(position).getUserBatch());
		}
		holder.txtUserName.setText(userList.get(position).getUserFname());

		//Set Fonts:
		holder.txtUserName.setTypeface(typeLatoSemiBold);
		holder.txtUserBatch.setTypeface(typeLatoRegular);
		holder.txtLocation.setTypeface(typeLatoRegular);

		// Show only the part of the location before the first comma:
		String location = userList.get(position).getUserLocation();
		if (location.contains(",") && location.contains(",")) {
			int commaIndex = location.indexOf(",");
			// "Pune, India" becomes "Pune", and trim drops spaces before the comma.
			location = location.substring(0, commaIndex).trim();
		}

		// An empty result, such as from ",India", hides both the text and the icon, so no lone
		// icon remains.
		if (!location.equals("")) {
			holder.txtLocation.setText(location);
			holder.txtLocation.setVisibility(View.VISIBLE);
			holder.imgLoc.setVisibility(View.VISIBLE);
		} else {
			holder.txtLocation.setVisibility(View.GONE);
			holder.imgLoc.setVisibility(View.GONE);
		}

		try {
			// The loader works off the UI thread and puts the bitmap into imgUser later. Any
			// exception from the call is only printed.
			imageLoader.displayImage(userList.get(position).getUserImg(),
					holder.imgUser, options,
					new SimpleImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {

						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
						}

						@Override
						public void onLoadingComplete(String imageUri, View view,
								Bitmap loadedImage) {
						}
					});
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return convertView;
	}
	
	/**
	 * All rows share one view type, so any recycled row view may be bound again to another user.
	 */
	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	/**
	 * Runs once per inflated row, and the holder then caches these views for later binds.
	 */
	private void uiInitialize(Holder holder, View convertView) {
		
		holder.imgUser = convertView.findViewById(R.id.imgUser);
		holder.imgLoc = convertView.findViewById(R.id.imgLoc);
		holder.txtUserBatch = convertView.findViewById(R.id.txtBatch);
		holder.txtUserName = convertView.findViewById(R.id.txtUserName);
		holder.txtLocation = convertView
				.findViewById(R.id.txtLocation);
		
	}

	class Holder {
		private ImageView imgUser, imgLoc;
		private TextView txtUserBatch, txtUserName, txtLocation;
	}
}
