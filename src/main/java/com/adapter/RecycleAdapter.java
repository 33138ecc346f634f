/*
 * Binds a list of image URLs, each stored under the "FEEDIMAGE" key of a map, to image tiles in a
 * RecyclerView. Images load through the shared Universal Image Loader instance, with placeholder
 * and caching options set once in the constructor. A tap on an image opens MenuFullScreenActivity
 * with the URL and the tile's position. An OnItemClickListener can also be registered, and
 * ViewHolder.onClick passes it the view and position.
 */
package com.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.PrireRen.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.utils.MenuFullScreenActivity;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

public class RecycleAdapter extends RecyclerView.Adapter<RecycleAdapter.ViewHolder> {
	/**
	 * Read live by getItemCount, by binding and by the click handler, so entries must have a
	 * "FEEDIMAGE" value for a tap to open anything.
	 */
	public ArrayList<HashMap<String, String>> feedImageList;

	/**
	 * ImageLoader is a process-wide singleton, so this and other adapters share one loader and its
	 * caches.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	
	private Activity _context;

	private int dummyImages[];

	private DisplayImageOptions options;

	OnItemClickListener mOnItemClickListener;
	
	public RecycleAdapter(Activity _context, ArrayList<HashMap<String, String>> feedImageList) {
		super();
		this._context = _context;
		this.feedImageList = feedImageList;

		Log.e("sizeeee>>>>>>>>4444::::", "sizeeee>>>>>>>>4444::::" + feedImageList);

		// ImageLoader keeps the first configuration it receives, so later adapters calling init do
		// not change it.
		imageLoader.init(ImageLoaderConfiguration.createDefault(_context));
		// One placeholder covers loading, an empty URI and failure. resetViewBeforeLoading clears
		// a recycled tile's old image, and RGB_565 stores 2 bytes per pixel with no alpha.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.defaultplaceholder).showImageForEmptyUri(R.drawable.defaultplaceholder).resetViewBeforeLoading(true)
				.showImageOnFail(R.drawable.defaultplaceholder).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
				.build();

	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_image_display, parent, false);

		return new ViewHolder(v);
	}

	class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		private ImageView im_view;

		public ViewHolder(View itemView) {
			super(itemView);

			im_view = itemView.findViewById(R.id.show_img);
		}

		@Override
		public void onClick(View v) {

			if (mOnItemClickListener != null) {
				// The position is read when the click happens.
				mOnItemClickListener.onItemClick(v, getPosition());
			}

		}
	}

	@Override
	public int getItemCount() {
		return feedImageList.size();
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, final int position) {
		Log.w("onBindViewHolder", "onBindViewHolder");

		Log.e("feedImage::::", "::::" + feedImageList.get(position).get("FEEDIMAGE"));

		try {
			// A missing "FEEDIMAGE" value shows the placeholder, because of showImageForEmptyUri.
			imageLoader.displayImage(feedImageList.get(position).get("FEEDIMAGE"), holder.im_view, options, new SimpleImageLoadingListener() {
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
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// Set on each bind with the bind-time position, so a recycled tile opens the entry it now
		// shows.
		holder.im_view.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View view) {

				Log.e("", "on item clicked:" + String.valueOf(feedImageList.get(position)));

				URL url;
				try {
					// A string that is not a valid URL throws MalformedURLException, which is only
					// printed, and no screen opens.
					url = new URL(feedImageList.get(position).get("FEEDIMAGE"));
					
					String get_url = url.toString();

					Intent i = new Intent(_context, MenuFullScreenActivity.class);
					Log.e("get_url::::", "get_url::::" + get_url);
					i.putExtra("get_url", get_url);
					// The position is an index into this adapter's feedImageList.
					i.putExtra("position", position);
					_context.startActivity(i);
					_context.overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);

				} catch (MalformedURLException e) {
					e.printStackTrace();
				}

			}
		});

	}

	/**
	 * Replaces any listener set before; passing null stops the forwarding in ViewHolder.onClick.
	 */
	public void SetOnItemClickListener(final OnItemClickListener mItemClickListener) {
		this.mOnItemClickListener = mItemClickListener;
	}

	public static interface OnItemClickListener {
		public void onItemClick(View view, int position);
	}

}
