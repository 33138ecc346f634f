/*
 * Supplies ListView rows listing the users who liked a feed item, each with a profile photo, the
 * first name in Lato semibold and the profile description in Lato regular. getView inflates the
 * row layout only when no view is recycled and caches its views in a Holder. It then starts an
 * asynchronous photo load through the shared ImageLoader and sets both texts from the LikeGetSet
 * at that position.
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

public class FeedLikesAdapter extends BaseAdapter {

    private ImageLoader imageLoader = ImageLoader.getInstance();
    private ArrayList<LikeGetSet> likeGetSets;
    private Typeface typeLatoRegular, typeLatoSemiBold;
    private Context context;
    private DisplayImageOptions options;

    public FeedLikesAdapter(Context context, ArrayList<LikeGetSet> likeGetSets) {

        this.likeGetSets = likeGetSets;

        this.context = context;
        // The default user drawable covers loading, an empty URI and failure. The view is reset
        // before each load, so a recycled row drops the previous liker's photo.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.userdefault)
                .showImageForEmptyUri(R.drawable.userdefault)
                .resetViewBeforeLoading(true).showImageOnFail(R.drawable.userdefault)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

    }

    @Override
    public int getCount() {
        return likeGetSets.size();
    }


    @Override
    public Object getItem(int position) {
        // Returns the position, not the LikeGetSet, so callers must index the list themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        Holder holder;
        // Only a fresh row is inflated and looked up; a recycled one takes its Holder from the
        // tag.
        if (convertView == null) {
            holder = new Holder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.layout_item_rsvp, null, true);
            holder.txtPeopleName = convertView.findViewById(R.id.txtPeopleName);
            holder.txtPeoplebatch = convertView.findViewById(R.id.txtPeopleBatch);
            holder.imgPeoplePic = convertView.findViewById(R.id.imgUser);

            // The faces are reloaded each time a row is inflated and stored in fields shared by
            // all rows, so both are set before the first bind.
            typeLatoRegular = Typeface.createFromAsset(context.getAssets(), "fonts/Lato-Regular.ttf");
            typeLatoSemiBold = Typeface.createFromAsset(context.getAssets(), "fonts/Lato-Semibold.ttf");

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // The typefaces are set on every bind, so recycled rows get them as well.
        holder.txtPeopleName.setTypeface(typeLatoSemiBold);
        holder.txtPeoplebatch.setTypeface(typeLatoRegular);

        // Exceptions thrown while starting the load are printed, and the texts below are still
        // set.
        try {
            imageLoader.displayImage(likeGetSets.get(position).getImage(), holder.imgPeoplePic, options,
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
                    }
            );
        } catch (Exception e) {
            e.printStackTrace();
        }

        holder.txtPeopleName.setText(likeGetSets.get(position).getfName());
        holder.txtPeoplebatch.setText(likeGetSets.get(position).getProfileDescription());


        return convertView;
    }

    private class Holder {
        public TextView txtPeopleName, txtPeoplebatch;
        public ImageView imgPeoplePic;

    }

}
