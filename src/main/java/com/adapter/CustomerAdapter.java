/*
 * Backs a dropdown of users that filters by first name as the user types, showing each user's
 * name, id, batch and photo. The constructor copies the incoming list into mCustomers because
 * publishResults clears and refills the adapter's own list through ArrayAdapter's clear and
 * addAll, which act on the list passed to super. mFilter searches mCustomers on a background
 * thread, and publishResults rebuilds the shown rows on the UI thread. convertResultToString turns
 * a picked row back into its first name. Photos load through the shared ImageLoader, which shows a
 * default avatar while loading, for an empty link and on failure.
 */
package com.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.PrireRen.R;
import com.models.UserGetSet;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class CustomerAdapter extends ArrayAdapter<UserGetSet> {
	private LayoutInflater layoutInflater;
	List<UserGetSet> mCustomers;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;

	public CustomerAdapter(Context context, int textViewResourceId, List<UserGetSet> customers) {
		super(context, textViewResourceId, customers);
		// copy all the customers into a master list
		mCustomers = new ArrayList<UserGetSet>(customers.size());
		Log.e("customers.size()::::","::::"+customers.size());
		mCustomers.addAll(customers);
		layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// The ImageLoader singleton is set up with the default configuration before getView asks
		// it for any image.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		
		// resetViewBeforeLoading clears a recycled row's old photo first; RGB_565 uses two bytes
		// per pixel instead of four and drops alpha.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.userdefault)
				.showImageForEmptyUri(R.drawable.userdefault).resetViewBeforeLoading(true)
				.showImageOnFail(R.drawable.userdefault)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = layoutInflater.inflate(R.layout.layout_item_custom_spinner, null);
			holder.txtUserName = convertView.findViewById(R.id.txtUserName_);
			holder.txtUserBatch = convertView.findViewById(R.id.txtUserBatch);
			holder.txtUserId = convertView.findViewById(R.id.txtUserId);
			holder.imgUser = convertView.findViewById(R.id.imgUser);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		UserGetSet getSet= getItem(position);
		holder.txtUserName.setText(getSet.getUserFname());
		holder.txtUserId.setText(getSet.getUserId());
		holder.txtUserBatch.setText(getSet.getUserBatch());
		// Batch is hidden when empty and shown again otherwise, so a recycled row that hid it for
		// one user shows it for the next.
		if (getSet.getUserBatch().equals("")) {
			holder.txtUserBatch.setVisibility(View.GONE);	
		}else{
			holder.txtUserBatch.setVisibility(View.VISIBLE);
		}
		try {
			imageLoader.displayImage(getSet.getUserImg(), holder.imgUser, options, imageLoaderListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	private Filter mFilter = new Filter() {

		@Override
		public String convertResultToString(Object resultValue) {
			return ((UserGetSet) resultValue).getUserFname();
		}

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults results = new FilterResults();

			// A null query leaves results empty with count 0, which publishResults treats as
			// showing everyone.
			if (constraint != null) {
				ArrayList<UserGetSet> suggestions = new ArrayList<UserGetSet>();
				for (UserGetSet customer : mCustomers) {
					// Note: change the "contains" to "startsWith" if you only
					// want starting matches
					if (customer.getUserFname().toLowerCase().contains(constraint.toString().toLowerCase())) {
						// Example: query "AN" becomes "an" and matches first names "Dan" and
						// "Joanna" but not "Lee".
						suggestions.add(customer);
					}
				}

				results.values = suggestions;
				results.count = suggestions.size();
			}

			return results;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			// clear empties the adapter's backing list; mCustomers is a separate copy, so it still
			// holds every user.
			clear();
			if (results != null && results.count > 0) {
				addAll((ArrayList<UserGetSet>) results.values);
			} else {
				addAll(mCustomers); // no filter or no matches: add entire original list back in
			}
			notifyDataSetChanged();
		}
	};

	@Override
	public Filter getFilter() {
		return mFilter;
	}

	@Override
	public int getViewTypeCount() {
		// All rows share one view type; getView sets every field of a recycled row again.
		return 1;
	}

	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	class Holder {
		TextView txtUserName;
		TextView txtUserBatch;
		TextView txtUserId;
		private ImageView imgUser;
	}
	
	/**
	 * All three callbacks are empty, so only the placeholders set in options show during and after
	 * loading.
	 */
	private SimpleImageLoadingListener imageLoaderListener = new SimpleImageLoadingListener() {

		@Override
		public void onLoadingStarted(String imageUri, View view) {
		}

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		}
	};
}
