/*
 * Supplies ListView rows for a feed item's comments, each with the commenter's photo, the posted
 * time and a "Name: comment" line in which the name and any tagged user names are tappable links.
 * getView binds a row and stores that row's tagged-user list in a shared field. It also puts the
 * row position in the comment view's tag. It then calls alreadyCommentClickablePart, which builds
 * the spans from that field. Every tap, whether on the photo, the name or a tagged name, compares
 * the target id with the session user id and opens either the own-profile screen or the other-user
 * profile screen with a left slide transition.
 */
package com.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.PrireRen.ActivityOtherUserProfile;
import com.PrireRen.ActivityProfile;
import com.PrireRen.R;
import com.models.FeedCommentGetSet;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.utils.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FeedDetailAdapter extends BaseAdapter {

    private ImageLoader imageLoader = ImageLoader.getInstance();
    private Activity context;
    private List<FeedCommentGetSet> list;
    /**
     * Shared display options. The default user drawable shows while loading, for an empty URI and
     * on failure. The view is reset before loading, so a recycled row does not keep the previous
     * commenter's photo. RGB_565 uses two bytes per pixel instead of four.
     */
    private DisplayImageOptions options;
    private SessionManager sessionManager;
    private Typeface typeLatoRegular, typeLatoSemiBold;
    private String taggedUserName = "";
    /**
     * Holds the tagged users of the row being bound, as maps keyed by TAGGEDUSERNAME and
     * TAGGEDUSERID. getView overwrites it for every row, and a tagged-name tap overwrites it again
     * with the tapped row's list.
     */
    private ArrayList<HashMap<String, String>> comment_taggedUserList;
    private ArrayList<HashMap<String, String>> recent_arrayList;
    private String taggedUserId = "";
    String getThumbImage;
    /**
     * These are fields rather than locals, so their values only mean something during a single
     * alreadyCommentClickablePart call.
     */
    private int tagIndex = 0, spanStart = 0, spanEnd = 0;

    /**
     * Loads both Lato faces from the assets once per adapter and creates the session manager whose
     * user id decides which profile screen a tap opens. The list is kept by reference, so rows
     * reflect the caller's changes after notifyDataSetChanged.
     */
    public FeedDetailAdapter(Activity activity,
                             List<FeedCommentGetSet> list) {
        this.context = activity;
        this.list = list;
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.userdefault)
                .showImageForEmptyUri(R.drawable.userdefault)
                .resetViewBeforeLoading(true)
                .showImageOnFail(R.drawable.userdefault).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        sessionManager = new SessionManager(context);
        typeLatoRegular = Typeface.createFromAsset(activity.getAssets(), "fonts/Lato-Regular.ttf");
        typeLatoSemiBold = Typeface.createFromAsset(activity.getAssets(), "fonts/Lato-Semibold.ttf");

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the comment model, so callers that need the
        // comment must index the list themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        Holder holder;
        // Inflates and looks up the child views only for a fresh row; a recycled row reuses the
        // Holder stored in its tag.
        if (convertView == null) {

            holder = new Holder();
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(
                    R.layout.layout_item_feed_detail_layout, null, true);

            holder.textViewTime = convertView
                    .findViewById(R.id.textViewTime);
            holder.textViewComment = convertView.findViewById(R.id.comment);
            holder.profile_pic = convertView.findViewById(R.id.profile_pic);
            holder.rLayoutComments = convertView.findViewById(R.id.rLayoutComments);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // This must run before alreadyCommentClickablePart, because that method reads this field
        // instead of taking the list as an argument.
        comment_taggedUserList = list.get(position).getArray_TaggedUser();
        Log.e("size::::", ":::::" + comment_taggedUserList.size());
        try {
            // Loads the photo asynchronously; the listener callbacks do nothing. Any exception
            // thrown while starting the load is printed, and the row still gets its text and time.
            imageLoader.displayImage(list.get(position).getThumbImage(), holder.profile_pic, options,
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
        // For example, first name "Ann " and comment "hi Bob" give "Ann: hi Bob". The name is
        // trimmed so that the span length computed later matches the characters actually in the
        // text.
        String text = list.get(position).getFirstName().trim() + ": "
                + list.get(position).getComment();
        // The span click handlers read the position from this tag when tapped, so they use the row
        // the view currently shows rather than the one it showed when the spans were made.
        holder.textViewComment.setTag(position);
        // Without LinkMovementMethod the TextView does not deliver taps to its ClickableSpans.
        holder.textViewComment.setMovementMethod(LinkMovementMethod.getInstance());
        holder.textViewComment.setText(alreadyCommentClickablePart(text, position), TextView.BufferType.SPANNABLE);


        holder.textViewTime.setText(list.get(position).getCommentPostedTime());
        // Each bind replaces the listener with one that captures this row's final position, so a
        // recycled view opens the profile of its current commenter.
        holder.profile_pic.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                String userCommentId = list.get(position).getUserCommentId();

                // Matching ids mean the signed-in user wrote the comment, so the own-profile
                // screen opens with the session id; otherwise the commenter's id goes to the
                // other-user screen.
                if (sessionManager.getUserId().equals(userCommentId)){
                    Intent profileActivity = new Intent(context, ActivityProfile.class);
                    profileActivity.putExtra("profileType", "ownProfile");
                    profileActivity.putExtra("userId", sessionManager.getUserId());
                    context.startActivity(profileActivity);
                    context.overridePendingTransition(R.anim.trans_left_in,
                            R.anim.trans_left_out);
                }else {
                    Intent profileActivity = new Intent(context, ActivityOtherUserProfile.class);
                    profileActivity.putExtra("profileType", "userProfile");
                    profileActivity.putExtra("userId", userCommentId);
                    context.startActivity(profileActivity);
                    context.overridePendingTransition(R.anim.trans_left_in,
                            R.anim.trans_left_out);
                }

            }
        });

        return convertView;
    }

    /**
     * Builds the styled comment text. spanStart and spanEnd are fields reused for every span, so each
     * span's range is taken right after they are set.
     */
    private CharSequence alreadyCommentClickablePart(String text, final int position) {
        SpannableStringBuilder commentBuilder = new SpannableStringBuilder(
                text);
        spanStart = 0;
        // The name span covers only the trimmed first name. For "Ann: hi Bob" it is 0 to 3,
        // leaving out the ": ".
        spanEnd = list.get(position).getFirstName().trim().length();
        commentBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                // This position shadows the method parameter and comes from the tapped view's tag
                // set in getView.
                int position = (Integer) textView.getTag();

                String userCommentId = list.get(position).getUserCommentId();
                if (sessionManager.getUserId().equals(userCommentId)) {
                    Intent profileActivity = new Intent(context, ActivityProfile.class);
                    profileActivity.putExtra("profileType", "ownProfile");
                    profileActivity.putExtra("userId", sessionManager.getUserId());
                    context.startActivity(profileActivity);
                    context.overridePendingTransition(R.anim.trans_left_in,
                            R.anim.trans_left_out);
                }else {
                    Intent profileActivity = new Intent(context, ActivityOtherUserProfile.class);
                    profileActivity.putExtra("profileType", "userProfile");
                    profileActivity.putExtra("userId", userCommentId);
                    context.startActivity(profileActivity);
                    context.overridePendingTransition(R.anim.trans_left_in,
                            R.anim.trans_left_out);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Draws the name in a fixed colour without underline and keeps the view's
                // typeface; tagged names additionally use the semibold face.
                ds.setColor(Color.parseColor("#308BE6"));
                ds.setUnderlineText(false);
            }
        }, spanStart, spanEnd, 0);


        Log.e("???comment_taggedUserList????","????"+comment_taggedUserList);
        // Make every tagged user name found in the comment a clickable link
        for (tagIndex = 0; tagIndex < comment_taggedUserList.size(); tagIndex++) {
            taggedUserName = comment_taggedUserList.get(tagIndex).get("TAGGEDUSERNAME");
            taggedUserId = comment_taggedUserList.get(tagIndex).get("TAGGEDUSERID");

            Log.e("text::" + text + "::::", "getUserName::" + taggedUserName);
            Log.e("getTaggedUserId????", "????" + taggedUserId);
            Log.e("text????", "????" + text);


            // The search runs over the whole text, including the commenter's name prefix. A name
            // not found gets no span, and indexOf links only the first occurrence of a name that
            // appears more than once.
            if (text.contains(taggedUserName)) {
                Log.e("containsText????", "????" + taggedUserName);

                spanStart = text.indexOf(taggedUserName);
                // Example: in "Ann: hi Bob" the name "Bob" gives spanStart = 8 and spanEnd = 11.
                spanEnd = spanStart + taggedUserName.length();

                // clickString is captured for each span. taggedUserId is a field that later
                // iterations and rows overwrite, so the id is looked up again when the link is
                // tapped.
                final String clickString = text.substring(spanStart,
                        spanEnd);
                commentBuilder.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View textView) {
                        Log.e("clickString:::", "::::" + clickString);

                        int position = (Integer) textView.getTag();
                        // The field may by now hold another row's list, so the tapped row's list
                        // is fetched again before matching.
                        comment_taggedUserList = list.get(position).getArray_TaggedUser();

                        // The first tagged entry whose name equals the clicked text supplies the
                        // id to open.
                        for (int k = 0; k < comment_taggedUserList.size(); k++) {
                            if (clickString.equals(comment_taggedUserList.get(k).get("TAGGEDUSERNAME"))) {
                                taggedUserId = comment_taggedUserList.get(k).get("TAGGEDUSERID");
                                break;
                            }
                        }
                        Log.e("TAGGEDUSERID:::", "::::" + taggedUserId);

                        // The same own-profile versus other-user choice as for the commenter's
                        // name, here keyed on the tagged user's id.
                        if (taggedUserId.equals(sessionManager.getUserId())) {
                            Intent profileActivity = new Intent(context, ActivityProfile.class);
                            profileActivity.putExtra("profileType", "ownProfile");
                            profileActivity.putExtra("userId", sessionManager.getUserId());
                            context.startActivity(profileActivity);
                            context.overridePendingTransition(R.anim.trans_left_in,
                                    R.anim.trans_left_out);
                        } else {
                            Intent profileActivity = new Intent(context, ActivityOtherUserProfile.class);
                            profileActivity.putExtra("profileType", "userProfile");
                            profileActivity.putExtra("userId", taggedUserId);
                            context.startActivity(profileActivity);
                            context.overridePendingTransition(R.anim.trans_left_in,
                                    R.anim.trans_left_out);

                        }
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(Color.parseColor("#2f8be6"));
                        // Tagged names are drawn in semibold, which sets them apart from the
                        // commenter's name span.
                        ds.setTypeface(typeLatoSemiBold);
                        ds.setUnderlineText(false);
                    }
                }, spanStart, spanEnd, 0);


            }
        }
        // getView sets this builder with BufferType.SPANNABLE, so the spans stay attached to the
        // displayed text.
        return commentBuilder;
    }

    /**
     * Caches a row's child views in the row tag, so findViewById runs only once per inflated row.
     */
    private class Holder {

        private ImageView profile_pic;
        private TextView textViewTime, textViewComment;
        private RelativeLayout rLayoutComments;


    }


}
