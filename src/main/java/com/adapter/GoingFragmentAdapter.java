/*
 * Turns a list of RSVPGetSet into rows that show name, batch and photo. Each row keeps a Holder in
 * its tag, so views are looked up once per inflated row. Fonts are loaded during inflation and
 * applied on every bind. The shared ImageLoader is never initialised here, so displayImage depends
 * on an earlier init by other code. MayBeFragmentAdapter and NotGoingAdapter reuse all of this
 * unchanged.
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
import com.models.RSVPGetSet;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Members of one RSVP list of an event: photo, name and profile description in the RSVP row.
 */
public class GoingFragmentAdapter extends BaseAdapter {

	private ImageLoader imageLoader = ImageLoader.getInstance();
	private Context context;
	private ArrayList<RSVPGetSet> rsvpList;
	private DisplayImageOptions options;
	/**
	 * Set only when getView inflates a row, so they stay null until the first row exists; every
	 * bind comes after an inflate, so they are set by the time they are read.
	 */
	private Typeface typeLatoRegular, typeLatoSemiBold;

	public GoingFragmentAdapter(Context context, ArrayList<RSVPGetSet> rsvpList) {
		this.context = context;
		this.rsvpList = rsvpList;

		// resetViewBeforeLoading clears a reused row's old photo and shows the placeholder until
		// the new one arrives. Disk caching keeps photos across restarts, and EXIF orientation is
		// applied.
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
		return rsvpList.size();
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
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// With a null parent, the XML root's layout_ attributes are not applied and the row
			// takes the list's default size; attachToRoot is ignored when there is no root.
			convertView = inflater.inflate(R.layout.layout_item_rsvp, null, true);
			holder.txtPeopleName = (TextView) convertView.findViewById(R.id.txtPeopleName);
			holder.txtPeoplebatch = (TextView) convertView.findViewById(R.id.txtPeopleBatch);
			holder.imgPeoplePic = (ImageView) convertView.findViewById(R.id.imgUser);
			typeLatoRegular = Typeface.createFromAsset(context.getAssets(), "fonts/Lato-Regular.ttf");
			typeLatoSemiBold = Typeface.createFromAsset(context.getAssets(), "fonts/Lato-Semibold.ttf");
			// The tag carries the Holder, and that is how the else branch finds the views of a
			// reused row.
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Fonts are reapplied on every bind, reused rows included.
		holder.txtPeopleName.setTypeface(typeLatoSemiBold);
		holder.txtPeoplebatch.setTypeface(typeLatoRegular);
		imageLoader.displayImage(rsvpList.get(position).getImage(), holder.imgPeoplePic, options);

		holder.txtPeopleName.setText(rsvpList.get(position).getName());
		holder.txtPeoplebatch.setText(rsvpList.get(position).getBatch());
		return convertView;
	}

	/**
	 * Caches the three views of one row; one is created per inflated row.
	 */
	private class Holder {
		public TextView txtPeopleName, txtPeoplebatch;
		public ImageView imgPeoplePic;
	}

}
