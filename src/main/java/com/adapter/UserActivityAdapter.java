/*
 * Fills a list with one row per user activity record, showing the record's date and a description.
 * In each description the leading name and the first mention of a post, event or fundraiser are
 * drawn in a highlight color. getView inflates a new row or reuses an old one through a Holder
 * tag, then calls spannablePart to build the styled description. Tapping a description reads that
 * record's post type and opens the event or feed detail screen, passing the record's meta id as an
 * extra. spannablePart keeps its working range in the spanStart and spanEnd fields and resets them
 * on each call.
 */
package com.adapter;

import android.app.Activity;
import android.content.Intent;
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
import android.widget.TextView;

import com.PrireRen.ActivityEventDetails;
import com.PrireRen.ActivityFeedDetailss;
import com.PrireRen.R;
import com.models.UserActivityGetSet;

import java.util.List;

public class UserActivityAdapter extends BaseAdapter {
    private Activity mCtx;
    private List<UserActivityGetSet> userActivityList;
    private Typeface typeLatoRegular;
    /**
     * Range of the last span set by spannablePart; it only means something inside one call, since
     * each call overwrites both values.
     */
    private int spanStart=0,spanEnd=0;
    /**
     * userName only supplies a length, so the first userName.length() characters of every
     * description get the name style whatever they say.
     */
    private String userName="You";
    private String eventName="event";
    private String postName="post";
    private String fundraiserName="fundraiser";

    public UserActivityAdapter(Activity mCtx, List<UserActivityGetSet> userActivityList) {
        this.mCtx = mCtx;
        this.userActivityList = userActivityList;
        typeLatoRegular = Typeface.createFromAsset(mCtx.getAssets(),"fonts/Lato-Regular.ttf");

    }

    @Override
    public int getCount() {
        return userActivityList.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself rather than the record, so callers that want data must index
        // userActivityList.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    class Holder {
        private TextView txtDesc,txtDate;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        Holder holder;

        // A null view means no recycled row is available, so a new row is inflated and its Holder
        // is stored as the tag for later reuse.
        if (view == null) {
            holder = new Holder();
            LayoutInflater layoutInflater = (LayoutInflater) mCtx.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            view = layoutInflater.inflate(R.layout.layout_user_activity_list_item, viewGroup, false);

            //initializing views
            uiInitialize(holder,view);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        // These settings run for both new and recycled rows, because a recycled row still shows
        // the previous record's text and listener.
        holder.txtDesc.setTypeface(typeLatoRegular);
        holder.txtDate.setTypeface(typeLatoRegular);
        holder.txtDate.setText(userActivityList.get(position).getDate());
        String desc=userActivityList.get(position).getMetaData();
        holder.txtDesc.setTag(position);
        holder.txtDesc.setMovementMethod(LinkMovementMethod.getInstance());
        holder.txtDesc.setText(spannablePart(desc,position), TextView.BufferType.SPANNABLE);
        // The listener captures the final position, so each bind replaces the old listener with
        // one tied to the record this row now shows.
        holder.txtDesc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String postType=userActivityList.get(position).getPostType();
                Log.e("getType:::","::::"+postType);
                // "Event" opens the event details with the meta id as "eventId", and "Post" opens
                // the feed details with it as "feedId"; any other value starts nothing. The
                // comparison is exact and case sensitive.
                if (postType.equals("Event")){
                    Log.e("eventId??????","eventId??????"+userActivityList.get(position).getMetaId());
                    Intent intent = new Intent(mCtx, ActivityEventDetails.class);
                    intent.putExtra("eventId",userActivityList.get(position).getMetaId());
                    mCtx.startActivity(intent);
                    mCtx.overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
                }else if (postType.equals("Post")){
                    Log.e("feed_id??????","feed_id??????"+userActivityList.get(position).getMetaId());
                    Intent intent = new Intent(mCtx, ActivityFeedDetailss.class);
                    intent.putExtra("feedId",userActivityList.get(position).getMetaId());
                    mCtx.startActivity(intent);
                    mCtx.overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
                }

            }
        });

        return view;
    }


    /**
     * Wraps desc in a builder and adds ClickableSpans whose onClick bodies are empty, so they only
     * change the drawn color and remove the underline. The checks run in the order post, event,
     * fundraiser, and only the first word that matches is styled. For "You created a post", the
     * name span covers 0 to 3, and indexOf gives 14, so the post span covers 14 to 18.
     */
    private CharSequence spannablePart(String desc, int pos) {
        SpannableStringBuilder builder = new SpannableStringBuilder(desc);
        spanStart = 0;
        spanEnd = userName.length();
        ClickableSpan nameSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#01C6F0"));
                ds.setUnderlineText(false);
            }
        };
        builder.setSpan(nameSpan,spanStart, spanEnd, 0);

        // contains tests the literal "post" while indexOf searches for postName, so the two agree
        // only while postName holds that same word.
        if (desc.contains("post")){
            spanStart = desc.indexOf(postName);
            spanEnd = spanStart+postName.length();


            ClickableSpan forPost = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                }
                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(Color.parseColor("#01C6F0"));
                    ds.setUnderlineText(false);
                }
            };
            builder.setSpan(forPost, spanStart, spanEnd, 0);

        }else if (desc.contains("event")){
            spanStart = desc.indexOf(eventName);
            spanEnd = spanStart+eventName.length();


            ClickableSpan forEvent = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                }
                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(Color.parseColor("#01C6F0"));
                    ds.setUnderlineText(false);
                }
            };
            builder.setSpan(forEvent, spanStart, spanEnd, 0);

        }else if (desc.contains("fundraiser")){
            spanStart = desc.indexOf(fundraiserName);
            spanEnd = spanStart+fundraiserName.length();


            ClickableSpan forFundraiser = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                }
                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(Color.parseColor("#01C6F0"));
                    ds.setUnderlineText(false);
                }
            };
            builder.setSpan(forFundraiser, spanStart, spanEnd, 0);
        }

        return builder;
    }

    private void uiInitialize(Holder holder, View v) {

        holder.txtDesc=v.findViewById(R.id.txtDesc);
        holder.txtDate=v.findViewById(R.id.txtDate);


    }
}
