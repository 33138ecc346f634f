/*
 * Shows one image, given by the path passed to the constructor, as the only page of a ViewPager,
 * using a zoomable TouchImageView. The constructor initialises the shared ImageLoader and builds
 * the display options. instantiateItem inflates the page, starts the asynchronous load and adds
 * the page to the pager, and destroyItem removes it again.
 */
package com.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.PrireRen.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.utils.TouchImageView;

import java.util.ArrayList;

public class FullScreenImageAdapter extends PagerAdapter {

    private Activity _activity;
    ArrayList<String> _imagePaths;
    private LayoutInflater inflater;
    private DisplayImageOptions options;
    private String path = "";


    TouchImageView image_view;


    private ImageLoader imageLoader = ImageLoader.getInstance();

    public FullScreenImageAdapter(Activity activity,
                                  String path) {
        this._activity = activity;
        this.path = path;
        // Initialises the singleton with a default configuration built from the activity, before
        // any displayImage call made by this adapter.
        imageLoader.init(ImageLoaderConfiguration.createDefault(_activity));
        // No placeholders are set, so the view stays empty while loading and after a failure.
        // IN_SAMPLE_POWER_OF_2 decodes with a power-of-two sample size, so a large image is scaled
        // down while it is decoded.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(null)
                .showImageForEmptyUri(null)
                .showImageOnFail(null)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true).build();
    }

    @Override
    public int getCount() {
        // There is a single page whatever the path, so position is never used below.
        return 1;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key is the inflated view itself. The cast requires the layout's root to be a
        // RelativeLayout, which destroyItem also assumes.
        return view == ((RelativeLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        inflater = (LayoutInflater) _activity
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        // The page is inflated against the container for its layout params but not attached,
        // because the addView below attaches it.
        View view = inflater.inflate(R.layout.layout_show_img, container,
                false);
        TouchImageView imgDisplay = view.findViewById(R.id.Touchimg);

        try {

            // Any exception thrown while starting the load is swallowed, and the page is still
            // added to the pager.
            imageLoader.displayImage(path, imgDisplay,
                    options, new SimpleImageLoadingListener() {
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
        }

        ((ViewPager) container).addView(view);

        // This view becomes the key object that isViewFromObject and destroyItem receive.
        return view;
    }

    /**
     * Removes the page view that instantiateItem returned as its key.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((RelativeLayout) object);

    }


}
