/*
 * Binds a list of feed posts to reusable rows for a ListView-style adapter, inflating a row layout
 * once and caching its views in a Holder that is rebound on every getView call. Each row mixes
 * fields from the HomeFeedGetSet model (name, time, images, link data, type) with per-post state
 * read from the local UserDb (liked and commented flags, like and comment totals, hashtags,
 * description). Taps open detail, edit, likers, profile, video or browser screens through the host
 * Activity. Like toggles write UserDb first and then queue a Volley POST, and deletes queue a POST
 * and remove the row at once. Sharing goes back to the host through ShareInterface after the user
 * picks a platform in a bottom sheet. The feed list, the Activity and feedImages are static and
 * each constructor call resets them, so all instances share them.
 */
package com.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.StrictMode;
import android.text.util.Linkify;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.PrireRen.ActivityEditFeed;
import com.PrireRen.ActivityFeedDetailss;
import com.PrireRen.ActivityLikeFeed;
import com.PrireRen.ActivityOtherUserProfile;
import com.PrireRen.ActivityProfile;
import com.PrireRen.ActivityYouTube;
import com.PrireRen.R;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.share.widget.ShareDialog;
import com.zalnevan.HomeFragment;
import com.interfaces.ShareInterface;
import com.models.HomeFeedGetSet;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.userdatabase.UserDb;
import com.utils.Global;
import com.utils.ProportionalImageView;
import com.utils.SessionManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Click handlers keep the position they were bound with and read _listHomeFeeds at that index when
 * tapped, so the list order has to match what the rows last showed, which notifyDataSetChanged
 * keeps in step.
 */
public class HomeFeedsAdapter extends BaseAdapter {
    /**
     * Static and public, so every instance and other classes see the same list; getView, the click
     * handlers and the delete confirmation all index into it by position, and delete removes from
     * it directly.
     */
    public static List<HomeFeedGetSet> _listHomeFeeds;
    /**
     * Image maps of the row bound most recently, each holding its URL under the key FEEDIMAGE;
     * none of the click handlers read it, so it only reflects the latest getView call.
     */
    private ArrayList<HashMap<String, String>> feedImageList;
    /**
     * Hashtag maps, each keyed FEEDHASHTAG; reassigned from the model in getView and again inside
     * the comment and detail click handlers.
     */
    private ArrayList<HashMap<String, String>> hashTagList;
    /**
     * Static host Activity used to inflate rows, load fonts, build dialogs, show toasts and start
     * screens; a newer adapter replaces it for all instances.
     */
    private static Activity _ctx;
    private Typeface typeLatoRegular, typeLatoSemiBold;
    private UserDb userDb;
    private SessionManager sessionManager;
    /**
     * options serves post and link images and optionsUsers serves avatars; the two differ only in
     * their placeholder drawable.
     */
    private DisplayImageOptions options, optionsUsers;
    /**
     * Hashtags split from the UserDb string of the row bound last; getView rebuilds it for each
     * row before filling flow_container.
     */
    private List<String> listTags;
    /**
     * Replaced with a fresh adapter every time a row with more than one image is bound.
     */
    private RecycleAdapter recycleAdapter;
    /**
     * Universal Image Loader singleton; displayImage loads asynchronously and caches according to
     * the DisplayImageOptions passed in.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();
    public static Bitmap feedBitMap;
    private LoginManager manager;
    private static final int RECOVERY_REQUEST = 1;
    private ShareInterface shareInterface;
    /**
     * Space-joined hashtag string built inside the comment and detail click handlers.
     */
    private String hashTags = "";
    /**
     * Static, so getView and the share handler write the same slot; holds the type of the last row
     * bound or shared.
     */
    private static String getType = "";
    private static String imagePath = "";
    private static String feedDescription = "";
    private String resultUrl = "";
    private ShareDialog shareDialog;
    /**
     * Scratch strings overwritten from UserDb on each bind or tap. Flags are compared with "1" and
     * "0", and totals are decimal strings that the like handler parses as integers.
     */
    private String getFeedIsLiked = "", getFeedIsCommented = "";
    private String getFeedLikes = "", getFeedComments = "";
    /**
     * likeAction records the last value sent by the like toggle; images is the comma-joined URL
     * string of the most recently bound row that had images.
     */
    private String likeAction = "", images = "";
    private String getFeedDescription = "", getFeedHashTags = "";
    /**
     * Static list of URLs of the last bound row that had images; each constructor call replaces it
     * with an empty list.
     */
    public static ArrayList<String> feedImages;

    /**
     * Stores the shared list, Activity and share callback, then builds the helpers getView needs
     * on every bind: session, local database, image options, fonts and the share dialog.
     */
    public HomeFeedsAdapter(Activity context, ShareInterface shareInterface, List<HomeFeedGetSet> listHomeFeeds) {
        // Assigning a static through this still changes it for every instance, not just this one.
        this._ctx = context;
        this._listHomeFeeds = listHomeFeeds;
        this.shareInterface = shareInterface;
        sessionManager = new SessionManager(_ctx);
        userDb = new UserDb(_ctx);
        listTags = new ArrayList<String>();
        // Configures the shared loader with default settings before any displayImage call in
        // getView runs.
        imageLoader.init(ImageLoaderConfiguration.createDefault(_ctx));
        // Post images show the placeholder while loading, for an empty URI and on failure.
        // resetViewBeforeLoading clears a recycled ImageView so the previous post's picture does
        // not linger while the new one loads, and RGB_565 stores 2 bytes per pixel instead of 4.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.defaultplaceholder)
                .showImageForEmptyUri(R.drawable.defaultplaceholder).resetViewBeforeLoading(true)
                .showImageOnFail(R.drawable.defaultplaceholder).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();


        // Same settings as options but with the default user drawable, for avatars.
        optionsUsers = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.userdefault)
                .showImageForEmptyUri(R.drawable.userdefault).resetViewBeforeLoading(true)
                .showImageOnFail(R.drawable.userdefault).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        // Fonts are loaded from assets once here and reused by uiInitialize and createLayouts
        // instead of once per row.
        typeLatoRegular = Typeface.createFromAsset(_ctx.getAssets(), "fonts/Lato-Regular.ttf");
        typeLatoSemiBold = Typeface.createFromAsset(_ctx.getAssets(), "fonts/Lato-Semibold.ttf");
        // Replaces the shared static list for every instance.
        this.feedImages = new ArrayList<>();

        //fb share
        FacebookSdk.sdkInitialize(_ctx);
        shareDialog = new ShareDialog(_ctx);
        // Lifts all StrictMode thread checks on the thread that builds the adapter, so disk or
        // network work done on it is not flagged.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
    }

    @Override
    public int getCount() {
        // Row count is the live size of the shared list, so removing an item and calling
        // notifyDataSetChanged shrinks the list view.
        return _listHomeFeeds.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the model; callers must read _listHomeFeeds themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they shift after a row is deleted.
        return position;
    }

    /**
     * Views looked up once by uiInitialize when a row is inflated, then kept as the row's tag so a
     * recycled row skips findViewById.
     */
    private class Holder {
        private ImageView imgComment, imgShare, ic_play_youtube, ic_play_vimeo, imgLink, imgLike, imgUser, dropDownEdit;
        private ProportionalImageView imgFeed;
        private RelativeLayout rLayoutComment, rLayoutShare, rLayoutLinkImage, rLayoutHashTag,
                         rLayoutFeedImg, rLayoutRecycleView, rLayoutLike, rLayoutLikes, feedDetailLayout,rLayoutPostTime;
        private TextView txtUserType, txtTime, txtLikeCount, txtLinkTitle, txtLinkDescription, txtLikes,
                txtUserFullName, txtCommentCount, txtFeedDescription, txtLink, txtComment,txtContinueReading;
        private RelativeLayout rLayoutLink;
        private ViewGroup flow_container;
        private ProgressBar pBarLinkImage;
        private RecyclerView myRecycler;
    }

    /**
     * Binds one post to a row. Every visibility, text and listener is set or cleared on each call,
     * because a recycled row still carries whatever the previous post left on it. The handlers
     * capture position and holder and read the list and UserDb again when tapped, so they act on
     * counts and flags as they are at tap time.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // A null convertView means the list has no row to recycle, so a new one is inflated and
        // its Holder filled.
        if (convertView == null) {
            holder = new Holder();
            LayoutInflater inflater = (LayoutInflater) _ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // attachToRoot is false because the ListView attaches the row itself.
            convertView = inflater.inflate(R.layout.layout_home_feed_items, parent, false);
            uiInitialize(holder, convertView);
            //Share On Facebook
            FacebookSdk.sdkInitialize(_ctx);

            convertView.setTag(holder); //set ViewHolder Object as Tag of Views
        }
        // If we have Old View then no need to inflate New View, use old view and change its data.
        else {
            // A recycled row already carries its Holder as tag.
            holder = (Holder) convertView.getTag();   //get ViewHolder stored on the recycled view
        }

        // Setting Values to Views

        holder.txtUserFullName.setText(_listHomeFeeds.get(position).getFirstName());
        Log.e("getFirstName", _listHomeFeeds.get(position).getFirstName());
        Log.e("linkDesc::::::", "linkDesc::::::" + _listHomeFeeds.get(position).getUserProfileDescription());
        // The model's profile description must be non-null; an empty string hides the subtitle so
        // a recycled row doesn't show another user's text.
        if (!_listHomeFeeds.get(position).getUserProfileDescription().equals("")) {
            holder.txtUserType.setVisibility(View.VISIBLE);
            holder.txtUserType.setText(_listHomeFeeds.get(position).getUserProfileDescription());
        } else {
            holder.txtUserType.setVisibility(View.GONE);
        }
        Log.e("getBatch", _listHomeFeeds.get(position).getBatch());

        // Only the author of a post gets the edit and delete menu, opened from the post time area.
        if (sessionManager.getUserId().equals(_listHomeFeeds.get(position).getUserId())) {
            holder.dropDownEdit.setVisibility(View.VISIBLE);
            // Tapping the post time opens a small untitled dialog with delete and edit choices.
            holder.rLayoutPostTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final Dialog dialog = new Dialog(_ctx);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.layout_delete_feed);
                    dialog.setCanceledOnTouchOutside(false);
                    RelativeLayout deleteLayoutButton = dialog.findViewById(R.id.ll_delete);
                    RelativeLayout rLayoutEdit = dialog.findViewById(R.id.ll_edit);
                    deleteLayoutButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Delete asks for confirmation in a second dialog before anything
                            // changes.
                            final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(_ctx);
                            alertDialogBuilder.setTitle("Delete");
                            alertDialogBuilder
                                    .setMessage("Are you sure you want to delete the post?")
                                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialogInterface, int id) {
                                            // Both the confirmation and the menu dialog close
                                            // before the row goes away.
                                            dialogInterface.dismiss();
                                            dialog.dismiss();
                                            // position is the one bound when this listener was
                                            // attached, so the row must still be at that index.
                                            String feedId = _listHomeFeeds.get(position).getFeedId();
                                            // deleteFeed only queues the request; the row is
                                            // removed locally right away without waiting for the
                                            // reply, and a failed request just shows a toast.
                                            deleteFeed(feedId);
                                            _listHomeFeeds.remove(position);
                                            // Refreshes the list so getCount drops by one and the
                                            // rows after it rebind at their new positions.
                                            notifyDataSetChanged();
                                        }
                                    })
                                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialogInterface, int id) {
                                            dialogInterface.dismiss();
                                            dialog.dismiss();
                                        }
                                    });
                            alertDialogBuilder.show();
                        }
                    });
                    rLayoutEdit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Edit reads the hashtag string from UserDb by feed id rather than
                            // from the model.
                            dialog.dismiss();
                            getFeedHashTags = userDb.getFeedHashTag(_listHomeFeeds.get(position).getFeedId());
                            if (getFeedHashTags.length() > 0) {
                                // A leading comma is stripped before splitting. For example
                                // ",travel , food" becomes "travel , food", and the pattern eats
                                // the spaces around each comma, giving [travel, food]. The
                                // stripped string is what goes to the editor.
                                if (getFeedHashTags.substring(0, 1).equals(",")) {
                                    getFeedHashTags = getFeedHashTags.substring(1, getFeedHashTags.length());
                                }
                                listTags = Arrays.asList(getFeedHashTags.split("\\s*,\\s*"));
                            }
                            Log.e("aftergetHashTags>>>", ">>>>" + getFeedHashTags);
                            Intent intent = new Intent(_ctx, ActivityEditFeed.class);
                            intent.putExtra("feedDescription", _listHomeFeeds.get(position).getFeed_description());
                            intent.putExtra("hashTag", getFeedHashTags);
                            intent.putExtra("feedId", _listHomeFeeds.get(position).getFeedId());
                            // Request code 2 sends the editor's result back to the host Activity's
                            // onActivityResult.
                            _ctx.startActivityForResult(intent, 2);
                            // Slide-in animation used for every screen opened from this adapter.
                            _ctx.overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
                        }
                    });
                    dialog.show();
                    // The earlier setCanceledOnTouchOutside(false) is overridden here after show,
                    // so a tap outside does dismiss the menu.
                    dialog.setCanceledOnTouchOutside(true);
                    // wmlp and lp are the same attributes object, so the centred gravity and the
                    // dimAmount of 0.6 both take effect through setAttributes.
                    final WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
                    wmlp.gravity = Gravity.CENTER;
                    WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                    lp.dimAmount = 0.6f;
                    dialog.getWindow().setAttributes(lp);
                }
            });
        } else {
            // Clearing the listener matters for recycled rows: without it, a row reused for
            // someone else's post would still open the owner's menu.
            holder.dropDownEdit.setVisibility(View.GONE);
            holder.rLayoutPostTime.setOnClickListener(null);
        }
        try {
            // Avatar load; optionsUsers already shows the default user image while loading, for an
            // empty URI and on failure, so the listener callbacks are left empty.
            imageLoader.displayImage(_listHomeFeeds.get(position).getThumbImage(), holder.imgUser, optionsUsers, new SimpleImageLoadingListener() {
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
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("position::::", "position::::" + position);
        // Later code calls size() on this list outside any try block, so the model must return a
        // list, possibly empty.
        feedImageList = _listHomeFeeds.get(position).getArray_feed_img();
        try {
            if (feedImageList.size() > 0) {
                // The shared feedImages is cleared and refilled only for rows with images; a row
                // with none leaves it holding the URLs of the last row that had some.
                feedImages.clear();
                for (int i = 0; i < feedImageList.size(); i++) {
                    feedImages.add(feedImageList.get(i).get("FEEDIMAGE"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        hashTagList = _listHomeFeeds.get(position).getArray_feed_hash_tag();
        // Comment icon: only "1" selects the highlighted drawable, and any other value shows the
        // default.
        getFeedIsCommented = userDb.getFeedIsCommented(_listHomeFeeds.get(position).getFeedId());
        if (getFeedIsCommented.equals("1")) {
            holder.imgComment.setBackgroundResource(R.drawable.comment_selected);
        } else {
            holder.imgComment.setBackgroundResource(R.drawable.ic_commentsicon);
        }
        // Like icon: only "1" and "0" are handled, and any other value leaves the drawable from
        // the row's previous bind.
        getFeedIsLiked = userDb.getFeedIsLiked(_listHomeFeeds.get(position).getFeedId());
        Log.e("getFeedIsLiked>>>>>", "getFeedIsLiked>>>>>" + getFeedIsLiked);
        if (getFeedIsLiked.equals("1")) {
            try {
                holder.imgLike.setBackgroundResource(R.drawable.like_click);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (getFeedIsLiked.equals("0")) {
            try {
                holder.imgLike.setBackgroundResource(R.drawable.ic_likeicon);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The comment total is shown as stored; the label is singular only for exactly "1", so "0"
        // reads "0 Comments".
        getFeedComments = userDb.getTotalFeedCommnets(_listHomeFeeds.get(position).getFeedId());
        holder.txtCommentCount.setText(getFeedComments);
        if (getFeedComments.equals("1")) {
            Log.e("likessssss", getFeedComments + " Comments");
            holder.txtComment.setText("Comment");
        } else {
            Log.e("Commentssss", getFeedComments);
            holder.txtComment.setText("Comments");
        }

        // The like total follows the same singular rule as comments.
        getFeedLikes = userDb.getTotalFeedLikes(_listHomeFeeds.get(position).getFeedId());
        Log.e("getFeedLikes>>>>>", "getFeedLikes>>>>>" + getFeedLikes);
        holder.txtLikeCount.setText(getFeedLikes);
        if (getFeedLikes.equals("1")) {
            Log.e("likessssss", getFeedLikes + " Like");
            holder.txtLikes.setText("Like");
        } else {
            Log.e("llllllikessssss", getFeedLikes);
            holder.txtLikes.setText("Likes");
        }
        // Opens the likers screen unless the current total in UserDb is "0"; the total is reread
        // at tap time, not taken from the bind.
        holder.rLayoutLikes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getFeedLikes = userDb.getTotalFeedLikes(_listHomeFeeds.get(position).getFeedId());
                Log.e("getFeedLikes::::", "" + getFeedLikes);
                if (!getFeedLikes.equals("0")) {
                    Intent intent = new Intent(_ctx, ActivityLikeFeed.class);
                    intent.putExtra("feed_id", _listHomeFeeds.get(position).getFeedId());
                    _ctx.startActivity(intent);
                    _ctx.overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
                }
            }
        });
        // Toggles the like. Flag and total are reread from UserDb, the count and icon change on
        // screen, the new flag and total are written to UserDb, and then the server is told. The
        // stored total must parse as an integer, or parseInt throws.
        holder.rLayoutLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getFeedIsLiked = userDb.getFeedIsLiked(_listHomeFeeds.get(position).getFeedId());
                getFeedLikes = userDb.getTotalFeedLikes(_listHomeFeeds.get(position).getFeedId());
                Log.e("getFeedIsLiked::::", "getFeedIsLiked::::" + getFeedIsLiked);
                Log.e("getFeedLikes::::", "getFeedLikes::::" + getFeedLikes);
                if (getFeedIsLiked.equals("1")) {
                    // Unlike: a total of "5" becomes 4 and the label reads "Likes"; a total of 2
                    // becomes 1 and reads "Like".
                    int likesCount = Integer.parseInt(getFeedLikes) - 1;
                    holder.txtLikeCount.setText("" + likesCount);
                    if (likesCount == 1) {
                        holder.txtLikes.setText("Like");
                    } else {
                        holder.txtLikes.setText("Likes");
                    }
                    // Writes flag "0" and the new total, so the next tap or bind sees the post as
                    // not liked.
                    likeAction = "0";
                    Log.e("updateValueDislike:::", "::::" + userDb.updateFeedLikeValue(_listHomeFeeds.get(position).getFeedId(), "0", String.valueOf(likesCount)));
                    try {
                        holder.imgLike.setBackgroundResource(R.drawable.ic_likeicon);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Sent after the local update; the screen and UserDb keep the new state even
                    // if the request fails.
                    setFeedLikeDislike(_listHomeFeeds.get(position).getFeedId(), "0");
                } else if (getFeedIsLiked.equals("0")) {
                    // Like: a total of "0" becomes 1, which the string compare below turns into
                    // the singular label.
                    int likesCount = Integer.parseInt(getFeedLikes) + 1;
                    holder.txtLikeCount.setText("" + likesCount);
                    if (String.valueOf(likesCount).equals("1")) {
                        holder.txtLikes.setText("Like");
                    } else {
                        holder.txtLikes.setText("Likes");
                    }
                    likeAction = "1";
                    Log.e("updateValueLike:::", "::::" + userDb.updateFeedLikeValue(_listHomeFeeds.get(position).getFeedId(), "1", String.valueOf(likesCount)));
                    try {
                        holder.imgLike.setBackgroundResource(R.drawable.like_click);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Sends "1" as the status form field.
                    setFeedLikeDislike(_listHomeFeeds.get(position).getFeedId(), "1");
                }
            }
        });

        // Hashtags come from UserDb as one comma-separated string; a leading comma is dropped and
        // the rest split, so ",a, b" gives [a, b].
        getFeedHashTags = userDb.getFeedHashTag(_listHomeFeeds.get(position).getFeedId());
        if (getFeedHashTags.length() > 0) {
            if (getFeedHashTags.substring(0, 1).equals(",")) {
                getFeedHashTags = getFeedHashTags.substring(1, getFeedHashTags.length());
            }
            listTags = Arrays.asList(getFeedHashTags.split("\\s*,\\s*"));
        } else {
            // no tags for this feed, so don't show the previous row's tags
            listTags = new ArrayList<String>();
        }
        // Old chips are removed before new ones are added, since a recycled row's flow_container
        // still holds the previous post's tags.
        if (listTags.size() > 0) {
            holder.flow_container.setVisibility(View.VISIBLE);
            holder.flow_container.removeAllViews();
            if (listTags.size() > 0) {
                for (int i = 0; i < listTags.size(); i++) {
                    String getHashTag = listTags.get(i);
                    // Each tag becomes a chip view; tagId is always passed as an empty string from
                    // here.
                    holder.flow_container.addView(createLayouts(getHashTag, ""), new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                }
            }
        } else {
            holder.flow_container.setVisibility(View.GONE);
        }


        // Post time is shown as the model gives it.
        holder.txtTime.setText(_listHomeFeeds.get(position).getTime());
        Log.e("feed__arrlist::::!!!!!", "::::!!!!" + feedImageList.size());
        // One image shows in imgFeed; more than one shows the horizontal RecyclerView; zero
        // touches neither here. The type switch below runs afterwards and sets the containers
        // again, so type "image" hides rLayoutRecycleView even when the list holds several images.
        if (feedImageList.size() == 1) {
            holder.imgFeed.setVisibility(View.VISIBLE);
            holder.rLayoutRecycleView.setVisibility(View.GONE);
            try {
                imageLoader.displayImage(feedImageList.get(0).get("FEEDIMAGE"), holder.imgFeed, options, new SimpleImageLoadingListener() {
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
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (feedImageList.size() > 1) {
            Log.e("sizeeee>>>>>>>>1111::::", "sizeeee>>>>>>>>1111::::");
            holder.rLayoutRecycleView.setVisibility(View.VISIBLE);
            holder.imgFeed.setVisibility(View.GONE);
            // A fresh adapter per bind, so a recycled row's RecyclerView shows this post's images
            // and not the previous post's.
            recycleAdapter = new RecycleAdapter(_ctx, feedImageList);
            holder.myRecycler.setAdapter(recycleAdapter);
        }

        // Written to the static getType, so the value is shared across instances until the next
        // bind or share tap.
        getType = _listHomeFeeds.get(position).getType();
        // The description comes from UserDb by feed id, not from the model, so locally saved edits
        // show here; web URLs in it become tappable links.
        getFeedDescription = userDb.getFeedDescription(_listHomeFeeds.get(position).getFeedId());
        Log.e("EVAAAA::::", getFeedDescription);
        if (!getFeedDescription.equals("")) {
            holder.txtFeedDescription.setVisibility(View.VISIBLE);
            holder.txtFeedDescription.setText(getFeedDescription);
            Linkify.addLinks(holder.txtFeedDescription, Linkify.WEB_URLS);
            // getLineCount is only meaningful after the TextView has been laid out, so the check
            // is posted to run after layout; more than 3 lines shows the continue-reading label.
            holder.txtFeedDescription.post(new Runnable() {
                @Override
                public void run() {
                    int lineCount = holder.txtFeedDescription.getLineCount();
                    Log.e("lineCount::", "" + lineCount);
                    if (lineCount > 3) {
                        Log.e("lineCount::", "more");
                        holder.txtContinueReading.setVisibility(View.VISIBLE);
                    } else {
                        Log.e("lineCount::", "less");
                        holder.txtContinueReading.setVisibility(View.GONE);
                    }
                }
            });
        } else {
            holder.txtFeedDescription.setVisibility(View.GONE);
            holder.txtContinueReading.setVisibility(View.GONE);
        }
        // Layout per post type: "image" shows the single-image area, "gallery" the RecyclerView,
        // "youtube", "vimeos", "website" and "link" the link card, and an empty type hides all
        // three. Any other type string leaves the containers as the recycled row had them.
        if (getType.equals("image")) {

            holder.rLayoutFeedImg.setVisibility(View.VISIBLE);
            holder.rLayoutRecycleView.setVisibility(View.GONE);
            holder.rLayoutLink.setVisibility(View.GONE);
        } else if (getType.equals("")) {

            holder.rLayoutFeedImg.setVisibility(View.GONE);
            holder.rLayoutRecycleView.setVisibility(View.GONE);
            holder.rLayoutLink.setVisibility(View.GONE);
        } else if (getType.equals("gallery")) {

            holder.rLayoutFeedImg.setVisibility(View.GONE);
            holder.rLayoutRecycleView.setVisibility(View.VISIBLE);
            holder.rLayoutLink.setVisibility(View.GONE);
        } else if (getType.equals("youtube")) {
            holder.rLayoutFeedImg.setVisibility(View.GONE);
            holder.rLayoutRecycleView.setVisibility(View.GONE);
            holder.rLayoutLink.setVisibility(View.VISIBLE);
            Log.e("linkImage::::", ":::::" + _listHomeFeeds.get(position).getLink_image());
            // The link preview image is optional: an empty URL hides its frame and the ImageView.
            if (!_listHomeFeeds.get(position).getLink_image().equals("")) {
                holder.rLayoutLinkImage.setVisibility(View.VISIBLE);
                holder.imgLink.setVisibility(View.VISIBLE);
                try {
                    imageLoader.displayImage(_listHomeFeeds.get(position).getLink_image(), holder.imgLink, options, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view,
                                                    FailReason failReason) {
                            // Only the youtube card hides the preview when loading fails; the
                            // other link types keep the placeholder from options.
                            holder.imgLink.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view,
                                                      Bitmap loadedImage) {
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                holder.rLayoutLinkImage.setVisibility(View.GONE);
                holder.imgLink.setVisibility(View.GONE);
            }
            // Title, description and URL for the link card come straight from the model.
            holder.txtLinkTitle.setText(_listHomeFeeds.get(position).getLink_title());
            holder.txtLinkDescription.setText(_listHomeFeeds.get(position).getLink_description());
            holder.txtLink.setText(_listHomeFeeds.get(position).getUrl());
        } else if (getType.equals("vimeos")) {
            holder.rLayoutFeedImg.setVisibility(View.GONE);
            holder.rLayoutRecycleView.setVisibility(View.GONE);
            holder.rLayoutLink.setVisibility(View.VISIBLE);
            Log.e("linkImage::::", ":::::" + _listHomeFeeds.get(position).getLink_image());
            if (!_listHomeFeeds.get(position).getLink_image().equals("")) {
                holder.rLayoutLinkImage.setVisibility(View.VISIBLE);
                holder.imgLink.setVisibility(View.VISIBLE);
                try {
                    imageLoader.displayImage(_listHomeFeeds.get(position).getLink_image(), holder.imgLink, options, new SimpleImageLoadingListener() {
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
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                holder.rLayoutLinkImage.setVisibility(View.GONE);
                holder.imgLink.setVisibility(View.GONE);
            }
            holder.txtLinkTitle.setText(_listHomeFeeds.get(position).getLink_title());
            holder.txtLinkDescription.setText(_listHomeFeeds.get(position).getLink_description());
            holder.txtLink.setText(_listHomeFeeds.get(position).getUrl());
        } else if (getType.equals("website") || getType.equals("link")) {
            // "website" and "link" share one card layout and, below, one tap action.
            holder.rLayoutFeedImg.setVisibility(View.GONE);
            holder.rLayoutRecycleView.setVisibility(View.GONE);
            holder.rLayoutLink.setVisibility(View.VISIBLE);
            Log.e("linkImage::::", ":::::" + _listHomeFeeds.get(position).getLink_image());
            if (!_listHomeFeeds.get(position).getLink_image().equals("")) {
                holder.rLayoutLinkImage.setVisibility(View.VISIBLE);
                holder.imgLink.setVisibility(View.VISIBLE);
                try {
                    imageLoader.displayImage(_listHomeFeeds.get(position).getLink_image(), holder.imgLink, options, new SimpleImageLoadingListener() {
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
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                holder.rLayoutLinkImage.setVisibility(View.GONE);
                holder.imgLink.setVisibility(View.GONE);
            }
            holder.txtLinkTitle.setText(_listHomeFeeds.get(position).getLink_title());
            holder.txtLinkDescription.setText(_listHomeFeeds.get(position).getLink_description());
            holder.txtLink.setText(_listHomeFeeds.get(position).getUrl());
        }


        // Tapping the gallery area only logs; taps on images inside the RecyclerView are up to
        // RecycleAdapter.
        holder.rLayoutRecycleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("rLayoutRecycleView", "rLayoutRecycleView");
            }
        });
        // Opens the detail screen with the feed id and the position as a string, using request
        // code 2 for the result.
        holder.rLayoutFeedImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("imgFeed", "imgFeed");
                Intent intent = new Intent(_ctx, ActivityFeedDetailss.class);
                intent.putExtra("feedId", _listHomeFeeds.get(position).getFeedId());
                intent.putExtra("position", String.valueOf(position));
                Log.e("image", images);
                _ctx.startActivityForResult(intent, 2);
                _ctx.overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
            }
        });

        //-------Code will excute when user press on Urls
        holder.rLayoutLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Log.e("urlType::::", "::::" + _listHomeFeeds.get(position).getType());

                // The type is reread from the model at tap time: "youtube" opens the in-app player
                // with the URL, "vimeos", "website" and "link" hand the URL to any app that
                // handles ACTION_VIEW, and other types do nothing.
                if (_listHomeFeeds.get(position).getType().equals("youtube")) {

                    Intent intent = new Intent(_ctx, ActivityYouTube.class);
                    intent.putExtra("url", _listHomeFeeds.get(position).getUrl());
                    _ctx.startActivity(intent);
                    _ctx.overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);

                } else if (_listHomeFeeds.get(position).getType().equals("vimeos")) {
                    // vimeos links leave the app for an external viewer rather than going to
                    // ActivityYouTube.
                    Uri webpage = Uri.parse(_listHomeFeeds.get(position).getUrl());
                    Intent myIntent = new Intent(Intent.ACTION_VIEW, webpage);
                    _ctx.startActivity(myIntent);

                } else if (_listHomeFeeds.get(position).getType().equals("website") ||
                        _listHomeFeeds.get(position).getType().equals("link")) {
                    Uri webpage = Uri.parse(_listHomeFeeds.get(position).getUrl());
                    Intent myIntent = new Intent(Intent.ACTION_VIEW, webpage);
                    _ctx.startActivity(myIntent);
                }

            }
        });


        // If list has images, join all the image URLs into one string separated by ','
        if (feedImageList.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < _listHomeFeeds.get(position).getArray_feed_img().size(); i++) {
                // The loop bound reads the same list as feedImageList. Three images give "a,b,c,"
                // and the trailing comma is cut, leaving "a,b,c".
                sb.append(feedImageList.get(i).get("FEEDIMAGE") + ",");
                Log.e("InsideLoop", feedImageList.get(i).get("FEEDIMAGE") + ",");
                Log.e("InsideLoopListSize", "" + feedImageList.size());
                images = sb.toString();
            }
            // Cuts the trailing comma; this block only runs with at least one image, so the string
            // is never empty here. A row with no images leaves images holding the previous row's
            // value.
            images = images.substring(0, images.length() - 1);
        }
        // Link-like types open the link share sheet and all others the image share sheet; the type
        // is reread from the model on tap, so it matches this row rather than the last one bound.
        holder.rLayoutShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getType = _listHomeFeeds.get(position).getType();
                if (getType.equals("link") || getType.equals("website") || getType.equals("youtube") || getType.equals("vimeos")) {
                    shareLinkOn(position);
                } else {
                    shareImageOnFb(holder, getType, position);
                }

            }
        });

        // Builds a space-joined hashtag string from the model, then opens the detail screen for
        // the post with request code 2.
        holder.rLayoutComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hashTagList = _listHomeFeeds.get(position).getArray_feed_hash_tag();
                if (hashTagList.size() > 0) {
                    Log.e("listSize", "" + hashTagList.size());
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < hashTagList.size(); i++) {
                        sb.append(hashTagList.get(i).get("FEEDHASHTAG") + " ");
                        Log.e("hashLoop", hashTagList.get(i).get("FEEDHASHTAG") + " ");
                        Log.e("hashLoopSize", "" + hashTagList.size());
                        hashTags = sb.toString();
                    }
                    Log.e("hashTags::", hashTags);
                    // Drops the trailing space: tags a and b give "a b " and then "a b". The cut
                    // only runs when the list has entries, so the string has at least one
                    // character.
                    hashTags = hashTags.substring(0, hashTags.length() - 1);
                    Log.e("hashTags:-1:", hashTags);

                }
                Intent intent = new Intent(_ctx, ActivityFeedDetailss.class);
                intent.putExtra("feedId", _listHomeFeeds.get(position).getFeedId());
                _ctx.startActivityForResult(intent, 2);
                _ctx.overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
            }
        });

        // Same hashtag join and detail screen as the comment button, for taps on the post body.
        holder.feedDetailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hashTagList = _listHomeFeeds.get(position).getArray_feed_hash_tag();
                if (hashTagList.size() > 0) {
                    Log.e("listSize", "" + hashTagList.size());
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < hashTagList.size(); i++) {
                        sb.append(hashTagList.get(i).get("FEEDHASHTAG") + " ");
                        Log.e("hashLoop", hashTagList.get(i).get("FEEDHASHTAG") + " ");
                        Log.e("hashLoopSize", "" + hashTagList.size());
                        hashTags = sb.toString();
                    }
                    Log.e("hashTags::", hashTags);
                    hashTags = hashTags.substring(0, hashTags.length() - 1);
                    Log.e("hashTags:-1:", hashTags);
                }
                Intent intent = new Intent(_ctx, ActivityFeedDetailss.class);
                intent.putExtra("feedId", _listHomeFeeds.get(position).getFeedId());
                Log.e("image", images);
                _ctx.startActivityForResult(intent, 2);
                _ctx.overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
            }
        });
        // Name and avatar both route by user id: the signed-in user's own posts open
        // ActivityProfile with profileType ownProfile, and other posts open
        // ActivityOtherUserProfile with the poster's id.
        holder.txtUserFullName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userId = _listHomeFeeds.get(position).getUserId();
                if (userId.equals(sessionManager.getUserId())) {
                    Intent intent = new Intent(_ctx, ActivityProfile.class);
                    intent.putExtra("profileType", "ownProfile");
                    intent.putExtra("userId", sessionManager.getUserId());
                    _ctx.startActivity(intent);
                    _ctx.overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
                } else {
                    Intent intent = new Intent(_ctx, ActivityOtherUserProfile.class);
                    intent.putExtra("profileType", "userProfile");
                    intent.putExtra("userId", userId);
                    _ctx.startActivity(intent);
                    _ctx.overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
                }
            }
        });
        // Same routing as the name tap.
        holder.imgUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String userId = _listHomeFeeds.get(position).getUserId();
                if (userId.equals(sessionManager.getUserId())) {
                    Intent intent = new Intent(_ctx, ActivityProfile.class);
                    intent.putExtra("profileType", "ownProfile");
                    intent.putExtra("userId", sessionManager.getUserId());
                    _ctx.startActivity(intent);
                    _ctx.overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
                } else {
                    Intent intent = new Intent(_ctx, ActivityOtherUserProfile.class);
                    intent.putExtra("profileType", "userProfile");
                    intent.putExtra("userId", userId);
                    _ctx.startActivity(intent);
                    _ctx.overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
                }
            }
        });
        // The row is returned with all its views and listeners rebound for this position.
        return convertView;
    }

    /**
     * Queues a POST that deletes the post on the server. The access token goes in the query string
     * and the form body is empty; the response is only logged, and an error is logged and shown as
     * a toast.
     */
    private void deleteFeed(final String feedId) {
        String strUrl = Global.SERVER_URL + "post/" + feedId + "/delete?access_token=" + sessionManager.getUserAccessToken();
        StringRequest postRequest = new StringRequest(Request.Method.POST, strUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("fedLikeDislikeResponse", response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("error", error.toString());
                        Toast.makeText(_ctx, error.toString(), Toast.LENGTH_SHORT).show();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }
        };

        // 90000 ms for the first attempt with one retry; with a backoff multiplier of 1.0 Volley
        // adds the current timeout again, so the retry waits up to 180000 ms.
        int socketTimeout = 90000;

        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
        postRequest.setRetryPolicy(policy);
        // Each call gets a queue from Global.newRequestQueue with the Activity context and adds
        // this request to it.
        RequestQueue requestQueue = Global.newRequestQueue(_ctx);
        requestQueue.add(postRequest);
    }

    /**
     * Sends the like state for a post as a POST to post/<feedId>/like with form fields status ("1"
     * like, "0" unlike) and access_token. Volley calls getParams when it builds the body, which is
     * why likeValue is captured as final.
     */
    private void setFeedLikeDislike(final String feedId, final String likeValue) {
        String strUrl = Global.SERVER_URL + "post/" + feedId + "/like";
        StringRequest postRequest = new StringRequest(Request.Method.POST, strUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("fedLikeDislikeResponse", response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("error", error.toString());
                        Toast.makeText(_ctx, error.toString(), Toast.LENGTH_SHORT).show();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("status", likeValue);
                params.put("access_token", sessionManager.getUserAccessToken());
                return params;
            }
        };

        // Same timeout and single retry as deleteFeed.
        int socketTimeout = 90000;

        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
        postRequest.setRetryPolicy(policy);
        RequestQueue requestQueue = Global.newRequestQueue(_ctx);
        requestQueue.add(postRequest);
    }

    /**
     * Builds one tappable hashtag chip: a RelativeLayout with a fixed background colour holding a
     * TextView in the regular font. A tap passes the trimmed text and tagId to the static
     * HomeFragment.getHashtagValue.
     */
    private View createLayouts(final String getHashTag, final String tagId) {
        Log.e("getHashTag:::" + getHashTag, "::" + "getTagId" + tagId);
        final RelativeLayout rLayout = new RelativeLayout(_ctx);
        rLayout.setBackgroundColor(Color.parseColor("#f5f5f5"));
        rLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        final TextView textView = new TextView(_ctx);
        textView.setText(getHashTag);
        textView.setTextColor(Color.parseColor("#303030"));
        // Padding values are in pixels, as setPadding takes them.
        textView.setPadding(15, 10, 15, 10);
        textView.setTypeface(typeLatoRegular);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(layoutParams);
        rLayout.addView(textView);
        rLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the text back from the view rather than from getHashTag; trim drops any
                // spaces left around the tag.
                HomeFragment.getHashtagValue(textView.getText().toString().trim(), tagId);
                Log.e("ButtonValue", "" + textView.getText());
            }
        });
        return rLayout;
    }

    /**
     * Looks up every Holder view once per inflated row and applies settings that don't change per
     * post: the RecyclerView's layout manager and the fonts.
     */
    private void uiInitialize(Holder holder, View convertView) {
        holder.imgFeed = convertView.findViewById(R.id.imgFeed);
        holder.imgLink = convertView.findViewById(R.id.imgLink);
        holder.imgLike = convertView.findViewById(R.id.imgLike);
        holder.imgComment = convertView.findViewById(R.id.imgComment);
        holder.imgShare = convertView.findViewById(R.id.imgShare);
        holder.imgUser = convertView.findViewById(R.id.imgUser);
        holder.dropDownEdit = convertView.findViewById(R.id.dropDownEdit);

        holder.rLayoutFeedImg = convertView.findViewById(R.id.rLayoutFeedImg);
        holder.rLayoutLink = convertView.findViewById(R.id.rLayoutLink);
        holder.rLayoutLinkImage = convertView.findViewById(R.id.rLayoutLinkImage);
        holder.rLayoutRecycleView = convertView.findViewById(R.id.rLayoutRecycleView);
        holder.feedDetailLayout = convertView.findViewById(R.id.feedDetailLayout);
        holder.rLayoutLikes = convertView.findViewById(R.id.rLayoutLikes);
        holder.rLayoutPostTime = convertView.findViewById(R.id.rLayoutPostTime);
        holder.rLayoutLike = convertView.findViewById(R.id.rLayoutLike);
        holder.rLayoutComment = convertView.findViewById(R.id.rLayoutComment);
        holder.rLayoutShare = convertView.findViewById(R.id.rLayoutShare);

        holder.txtLinkTitle = convertView.findViewById(R.id.txtLinkTitle);
        holder.txtLinkDescription = convertView.findViewById(R.id.txtLinkDescription);
        holder.txtLink = convertView.findViewById(R.id.txtLink);
        holder.txtFeedDescription = convertView.findViewById(R.id.txtFeedDescription);
        holder.txtLikeCount = convertView.findViewById(R.id.txtLikeCount);
        holder.txtLikes = convertView.findViewById(R.id.txtLikes);
        holder.txtContinueReading = convertView.findViewById(R.id.txtContinueReading);
        holder.txtTime = convertView.findViewById(R.id.postTime);
        holder.txtUserFullName = convertView.findViewById(R.id.txtUserFullName);
        holder.txtUserType = convertView.findViewById(R.id.txtUserType);
        holder.txtCommentCount = convertView.findViewById(R.id.txtCommentCount);
        holder.txtComment = convertView.findViewById(R.id.txtComment);
        holder.flow_container = convertView.findViewById(R.id.flow_container);

        holder.myRecycler = convertView.findViewById(R.id.myRecycler);
        // Recycler  View Initialize
        LinearLayoutManager layoutManager = new LinearLayoutManager(_ctx);
        // Horizontal layout so multi-image posts scroll sideways.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.myRecycler.setLayoutManager(layoutManager);
        // Tells the RecyclerView that adapter changes don't alter its own size, so it can skip a
        // relayout.
        holder.myRecycler.setHasFixedSize(true);

        // Fonts are set here, once per inflated row, rather than on each bind.
        holder.txtUserFullName.setTypeface(typeLatoSemiBold);
        holder.txtUserType.setTypeface(typeLatoRegular);
        holder.txtTime.setTypeface(typeLatoRegular);
        holder.txtFeedDescription.setTypeface(typeLatoRegular);
        holder.txtLikeCount.setTypeface(typeLatoRegular);
        holder.txtLikes.setTypeface(typeLatoRegular);
        holder.txtCommentCount.setTypeface(typeLatoRegular);
        holder.txtComment.setTypeface(typeLatoRegular);

    }

    /*
        Share a link on facebook, twitter or linked In
     */
    private void shareLinkOn(final int position) {
        // Overwrites the shared getFeedDescription scratch field with the static feedDescription
        // before the sheet opens.
        getFeedDescription = feedDescription;
        // Inflated with a null parent because the view becomes the dialog's whole content.
        View view = _ctx.getLayoutInflater().inflate(R.layout.layout_share_functionality, null);
        TextView txtFacebook = view.findViewById(R.id.txt_Facebook);
        TextView txtTwitter = view.findViewById(R.id.txt_Twitter);
        TextView txtLinkedIn = view.findViewById(R.id.txt_LinkedIn);
        // bottom sheet dialog with three options: share on facebook, linked in, twitter
        final Dialog mBottomSheetDialog = new Dialog(_ctx, R.style.MaterialDialogSheet);
        mBottomSheetDialog.setContentView(view);
        mBottomSheetDialog.setCancelable(true);
        // Full width and pinned to the bottom edge, so the dialog sits like a bottom sheet.
        mBottomSheetDialog.getWindow().setLayout(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mBottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM);
        mBottomSheetDialog.show();


        txtLinkedIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each option passes a platform token and the row position to onShareLinkClick and
                // then closes the sheet; what happens next is up to the ShareInterface
                // implementation.
                shareInterface.onShareLinkClick("linkedin", position);
                mBottomSheetDialog.dismiss();
            }
        });

        txtFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareInterface.onShareLinkClick("facebook", position);
                mBottomSheetDialog.dismiss();
            }
        });

        txtTwitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareInterface.onShareLinkClick("twitter", position);
                mBottomSheetDialog.dismiss();
            }
        });
    }

    /**
     * Same bottom sheet as shareLinkOn, but the choices go to onShareClick, with a platform token
     * and the row position, for posts that aren't link types.
     */
    public void shareImageOnFb(Holder holder, final String type, final int position) {
        View view = _ctx.getLayoutInflater().inflate(R.layout.layout_share_functionality, null);
        TextView txtFacebook = view.findViewById(R.id.txt_Facebook);
        TextView txtTwitter = view.findViewById(R.id.txt_Twitter);
        TextView txtLinkedIn = view.findViewById(R.id.txt_LinkedIn);

        final Dialog mBottomSheetDialog = new Dialog(_ctx, R.style.MaterialDialogSheet);
        mBottomSheetDialog.setContentView(view);
        mBottomSheetDialog.setCancelable(true);
        mBottomSheetDialog.getWindow().setLayout(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mBottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM);
        mBottomSheetDialog.show();


        txtFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareInterface.onShareClick("facebook", position);

                mBottomSheetDialog.dismiss();
            }
        });

        txtTwitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareInterface.onShareClick("twitter", position);
                mBottomSheetDialog.dismiss();
            }
        });
        txtLinkedIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareInterface.onShareClick("linkedin", position);
                mBottomSheetDialog.dismiss();
            }
        });
    }
}
