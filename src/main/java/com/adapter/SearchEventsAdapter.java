/*
 * Binds a list of event records to list rows. Each row mixes fields from its record with per-event
 * state read from a local user database: the like flag, RSVP flags, comment and like counts, and
 * the description. getView fills a recycled Holder and attaches click listeners that open the
 * detail or edit screen, open the share and RSVP bottom sheets, and toggle likes. Each like, RSVP
 * or delete choice first updates the local database or the list, then fires a Volley POST whose
 * reply is only logged. Several string and count fields are shared scratch state that getView and
 * the listeners overwrite per row, so between calls they hold whatever was read last.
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
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.PrireRen.ActivityEventDetails;
import com.PrireRen.ActivityUpdateEvent;
import com.PrireRen.R;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.facebook.login.LoginManager;
import com.interfaces.PayInterface;
import com.interfaces.ShareInterface;
import com.models.EventCommentsGetSet;
import com.models.EventTicketsGetSet;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.userdatabase.UserDb;
import com.utils.Global;
import com.utils.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Expects its Context to be an Activity. Every click path that opens a screen or a sheet casts it
 * to Activity, which throws ClassCastException for any other Context.
 */
public class SearchEventsAdapter extends BaseAdapter {
    private Context context;
    private PayInterface payInterface;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;
    private Bitmap bitmap;
    private UserDb userDb;
    /**
     * Scratch copies of per-event flags and counts read from UserDb. Each is overwritten by
     * whichever row bind, click or dialog reads next, so no value here belongs to a fixed event
     * between calls.
     */
    private String getEventIsLiked = "";
    private String getEventComments = "";
    private String getEventLikes = "";
    private String getEventDescription = "";
    private ShareInterface shareInterface;
    private String likeAction = "";
    private String getEventGoing = "";
    private String getEventNotGoing = "";
    private String getEventInterested = "";
    private Typeface typeLatoRegular;
    private Typeface typeLatoSemiBold;
    private List<EventCommentsGetSet> eventComments;
    /**
     * Replaced by the bound event's ticket list on each getView and each pay click; it holds no
     * tickets of its own beyond the last one read.
     */
    private List<EventTicketsGetSet> listEventTickets = new ArrayList<>();
    private byte[] byteArray;
    private String imagePath = "";
    private SessionManager sessionManager;
    private LoginManager manager;
    public static Bitmap feedBitMap;
    /**
     * Ticket tallies shared across rows. getView zeroes all three before each bind, and only
     * eventTicketsAvailable is filled by the ticket loop.
     */
    int totalTicketsAvailable = 0;
    int totalTicketsCoupleAvailable = 0;
    int eventTicketsAvailable = 0;

    /**
     * Keeps the list by reference, so removals made later in the delete dialog change the caller's
     * list too. Session and database helpers are created once here and reused by every row and
     * request.
     */
    public SearchEventsAdapter(Context context, ShareInterface shareInterface, PayInterface payInterface, List<EventCommentsGetSet> eventComments) {
        this.context = context;
        this.eventComments = eventComments;
        this.shareInterface = shareInterface;
        this.payInterface = payInterface;
        // No image is shown while loading, for an empty URI or on failure, and the view is cleared
        // before each load so a recycled row does not show the previous event's picture. Images
        // are cached in memory and on disk, rotated per EXIF, and decoded as RGB_565, which takes
        // 2 bytes per pixel instead of the 4 of ARGB_8888.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(null)
                .showImageForEmptyUri(null)
                .resetViewBeforeLoading(true)
                .showImageOnFail(null)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        sessionManager = new SessionManager(context);
        userDb = new UserDb(context);
        // Fonts are loaded once per adapter and shared by every row and sheet, rather than read
        // from assets on each bind.
        typeLatoRegular = Typeface.createFromAsset(context.getAssets(), "fonts/Lato-Regular.ttf");
        typeLatoSemiBold = Typeface.createFromAsset(context.getAssets(), "fonts/Lato-Semibold.ttf");
    }

    /**
     * Swaps in the new list and makes the list view rebind every visible row, so positions
     * captured by older listeners are replaced on the next bind.
     */
    public void updateItems (List<EventCommentsGetSet> eventComments){
        this.eventComments = eventComments;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        // The list must not be null; an empty list gives zero rows, and getView is then not
        // called.
        return eventComments.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the boxed position, not the event record; code that needs the record reads
        // eventComments directly.
        return i;
    }

    @Override
    public long getItemId(int i) {
        // Ids are positions, so a row's id shifts when the delete dialog removes an earlier row.
        return i;
    }

    @Override
    public int getItemViewType(int i) {
        // All rows share one view type, so a recycled row may come from another event: getView
        // sets every field of the row again.
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // Must stay in step with getItemViewType, which only returns 0.
        return 1;
    }

    /**
     * Binds one row: it reads the record at position, queries UserDb for that event's like, RSVP,
     * count and description values, styles the row, and sets fresh listeners that capture this
     * position.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Holder holder;

        // Child views are looked up only when a row is inflated; a recycled row reuses the Holder
        // stored in its tag, so each id is resolved once per row view.
        if (convertView == null) {
            holder = new Holder();
           LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Passing parent with attachToRoot false keeps the layout params from the item XML
            // without adding the view to the list, which the adapter view does itself.
            convertView = inflater.inflate(R.layout.layout_item_event, parent, false);

            holder.ivbusinessevent = convertView
                    .findViewById(R.id.ivbusinessevent);
            holder.imgUser = convertView
                    .findViewById(R.id.ivuser);
            holder.imgDropDown = convertView
                    .findViewById(R.id.dropDownEdit);
            holder.imgLike = convertView
                    .findViewById(R.id.imgLike);
            holder.tvlikes = convertView
                    .findViewById(R.id.tvlikes);
            holder.txtRsvp = convertView
                    .findViewById(R.id.txtRsvp);
            holder.txtBatch = convertView
                    .findViewById(R.id.txtUserType);
            holder.txtUserFullName = convertView
                    .findViewById(R.id.txtUserFullName);
            holder.txtEventName = convertView
                    .findViewById(R.id.txtEventName);
            holder.txtEventDate = convertView
                    .findViewById(R.id.tvdate);
            holder.txtEventTime = convertView
                    .findViewById(R.id.tvTime);
            holder.txtEventLocation = convertView
                    .findViewById(R.id.tvlocation);
            holder.txtEventDescription = convertView
                    .findViewById(R.id.tvdescription);
            holder.txtNumPpl = convertView
                    .findViewById(R.id.txtNumPpl);
            holder.tvlikeCount = convertView
                    .findViewById(R.id.tvlikeCount);
            holder.tvlikes = convertView
                    .findViewById(R.id.tvlikes);
            holder.txtComment = convertView
                    .findViewById(R.id.txtComment);
            holder.tvcommentCount = convertView
                    .findViewById(R.id.tvcommentCount);
            holder.txtPay = convertView
                    .findViewById(R.id.txtPay);
            holder.txtPeopleGoing = convertView
                    .findViewById(R.id.txtPeopleGoing);
            holder.tvPostedtime = convertView
                    .findViewById(R.id.postTime);
            holder.eventLayout = convertView
                    .findViewById(R.id.eventLayout);
            holder.rLayoutLike = convertView
                    .findViewById(R.id.rLayoutLike);
            holder.rLayoutComment = convertView
                    .findViewById(R.id.rLayoutComment);
            holder.rLayoutShare = convertView
                    .findViewById(R.id.rLayoutShare);
            holder.txtCatType = convertView
                    .findViewById(R.id.txtCatType);
            holder.locationCatType = convertView
                    .findViewById(R.id.locationCatType);
            // The tag is the only link from a recycled view back to its Holder, and the else
            // branch depends on it.
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        try {
            // Shows the edit and delete menu only on events posted by the signed-in user. A null
            // session id throws inside the try, and the menu then keeps the visibility left from
            // the row's previous bind.
            if (sessionManager.getUserId().equals(eventComments.get(position).getUserId())) {
                holder.imgDropDown.setVisibility(View.VISIBLE);
            } else {
                holder.imgDropDown.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The like flag comes from the local database, not the event record. Only "1" and "0"
        // change the icon; any other value leaves the background set by the row's previous bind.
        getEventIsLiked = userDb.getEventIsLiked(eventComments.get(position).getId());
        Log.e("getEventIsLiked>>>>>", "getEventIsLiked>>>>>" + getEventIsLiked);
        if (getEventIsLiked.equals("1")) {
            try {
                holder.imgLike.setBackgroundResource(R.drawable.like_click);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (getEventIsLiked.equals("0")) {
            try {
                holder.imgLike.setBackgroundResource(R.drawable.ic_likeicon);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Log.e("eventIdss::::","::::"+eventComments.get(position).getId());
        // Counts are stored as strings and shown verbatim. The label is singular only for exactly
        // "1", so "0" reads "0 Comments".
        getEventComments = userDb.getTotalEventComments(eventComments.get(position).getId());
        Log.e("getEventComments::::","getEventComments::::"+getEventComments);
        holder.tvcommentCount.setText(getEventComments);
        if (getEventComments.equals("1")) {
            holder.txtComment.setText("Comment");
        } else {
            holder.txtComment.setText("Comments");
        }
        // Same singular rule as comments: "1" gives "1 Like", while "0" or "2" gives "Likes".
        getEventLikes = userDb.getTotalEventLikes(eventComments.get(position).getId());
        holder.tvlikeCount.setText(getEventLikes);

        if (getEventLikes.equals("1")) {
            holder.tvlikes.setText("Like");
        } else {
            holder.tvlikes.setText("Likes");
        }
        holder.txtRsvp.setTypeface(typeLatoSemiBold);

        // These three flags only decide the label below; showEventOptions reads them again from
        // the database when the sheet opens.
        getEventGoing = userDb.getEventIsGoing(eventComments.get(position).getId());
        getEventNotGoing = userDb.getEventIsNotGoing(eventComments.get(position).getId());
        getEventInterested = userDb.getEventIsInterested(eventComments.get(position).getId());


        // Going takes precedence over not going, and not going over maybe. If no flag is "1", the
        // row shows the plain "RSVP" of its layout.
        if (getEventGoing.equals("1")) {
            holder.txtRsvp.setText("GOING");
        } else if(getEventNotGoing.equals("1")) {
            holder.txtRsvp.setText("NOT GOING");
        }else if (getEventInterested.equals("1")) {
            holder.txtRsvp.setText("MAYBE");
        } else {
            holder.txtRsvp.setText("RSVP");
        }

        // Reset before the loop so that a row with no ticket types, or whose list throws, does not
        // inherit the previous row's count.
        totalTicketsAvailable = 0;
        totalTicketsCoupleAvailable = 0;
        eventTicketsAvailable = 0;
        try {
            // Example: ticket types with (tickets, purchased) of (0,0), (10,10) and (20,5). The
            // first is skipped, the second gives 0 and the loop goes on, and the third gives 15
            // and breaks, so 15 remains. With no stock anywhere, the value is that of the last
            // type with tickets above 0, e.g. (10,12) leaves -2. A null list or a non-numeric
            // count throws, and whatever was set before the throw is kept.
            listEventTickets = eventComments.get(position).getListEventTickets();
            Log.e("listEventTickets}}", "listEventTickets}}" + listEventTickets.size());
            // Stops at the first ticket type that still has tickets left
            for (int i = 0; i < listEventTickets.size(); i++) {
                Log.e("getTickets}}", "getTickets}}" + listEventTickets.get(i).getTickets());
                Log.e("getPurchased}}", "getPurchased}}" + listEventTickets.get(i).getPurchased());
                if (Integer.parseInt(listEventTickets.get(i).getTickets()) > 0) {
                    eventTicketsAvailable = Integer.parseInt(listEventTickets.get(i).getTickets()) - Integer.parseInt(listEventTickets.get(i).getPurchased());
                    if (eventTicketsAvailable > 0) {
                        break;
                    }
                }
            }
            Log.e("eventTicketsAvailable}}" + eventTicketsAvailable, "}}position}}" + position);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Expiry is a string flag, and only the exact text "true" counts as expired. An expired
        // event hides the pay button whatever its ticket stock.
        if (eventComments.get(position).getIsEventExpired().equals("true")) {
            holder.txtRsvp.setBackgroundResource(R.drawable.event_expired_bg);
            holder.txtRsvp.setTextColor(Color.parseColor(String.valueOf("#FFFFFF")));
            holder.txtPay.setVisibility(View.GONE);

        } else {
            // The invite style is set again here because a recycled row may still carry the
            // expired style and white text.
            holder.txtRsvp.setBackgroundResource(R.drawable.event_invite_bg);
            holder.txtRsvp.setTextColor(Color.parseColor(String.valueOf("#00A859")));
            try {
                // Only events of type "paid" (in any case) show the pay button. It is visible
                // whether or not tickets remain, and only its background marks a count above zero.
                // A null type throws, and the catch hides the button.
                if (eventComments.get(position).getType().equalsIgnoreCase("paid")) {
                    Log.e("eventTicketsAvailable>>", "eventTicketsAvailable>>" + eventTicketsAvailable);
                    boolean status = eventTicketsAvailable > 0;
                    if (status) {
                        holder.txtPay.setVisibility(View.VISIBLE);
                        holder.txtPay.setBackground(context.getResources().getDrawable(R.drawable.edit_btn_bg));
                    } else {
                        holder.txtPay.setVisibility(View.VISIBLE);
                        // The disabled background does not disable the view; a click still runs
                        // the pay handler below, which ends in the sold-out toast.
                        holder.txtPay.setBackground(context.getResources().getDrawable(R.drawable.disable_btn_bg));
                    }

                } else {
                    holder.txtPay.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
                holder.txtPay.setVisibility(View.GONE);
            }
        }
        // The row shows the local database copy of the description, while the edit screen receives
        // the record's own description field. An empty string hides the view; a null throws, and
        // the view keeps its previous visibility.
        getEventDescription = userDb.getEventDescription(eventComments.get(position).getId());
        try {
            if (getEventDescription.length() > 0) {
                holder.txtEventDescription.setVisibility(View.VISIBLE);
                holder.txtEventDescription.setText(getEventDescription);
            } else {
                holder.txtEventDescription.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Start and end values are joined with " - " exactly as stored, with no parsing or date
        // formatting.
        holder.txtEventDate.setText(eventComments.get(position).getEventStartDate() + " - " + eventComments.get(position).getEventEndDate());
        holder.txtEventTime.setText(eventComments.get(position).getEventStartTime() + " - " + eventComments.get(position).getEventEndTime());

        holder.txtEventName.setText(eventComments.get(position).getEventName());
        String location = "";
        // Builds the location from whichever parts are non-empty. For example, venue "Hall A" and
        // location "Paris" give "Hall A, Paris", the venue alone gives "Hall A", and neither gives
        // empty text. A null venue or location throws here, outside any try.
        if (eventComments.get(position).getVenue().length() > 0 && eventComments.get(position).getEventLocation().length() > 0) {
            location = eventComments.get(position).getVenue() + ", " + eventComments.get(position).getEventLocation();
        } else if (eventComments.get(position).getVenue().length() > 0) {
            location = eventComments.get(position).getVenue();
        } else if (eventComments.get(position).getEventLocation().length() > 0) {
            location = eventComments.get(position).getEventLocation();
        }
        holder.txtEventLocation.setText(location);
        holder.tvPostedtime.setText(eventComments.get(position).getEventPostedTime());
        try {
            // A non-empty category name shows its container and text; an empty one hides the whole
            // container.
            if (eventComments.get(position).getName().length() > 0) {
                holder.locationCatType.setVisibility(View.VISIBLE);
                holder.txtCatType.setText(eventComments.get(position).getName());
            } else {
                holder.locationCatType.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Listeners are set again on every bind so that each captures the current position.
        // Setting one replaces the listener from the row's earlier bind rather than adding to it.
        holder.txtPay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Recomputes availability from this row's tickets at click time. The shared field
                // may hold whichever row was bound last, not this one, so it starts again at zero.
                eventTicketsAvailable = 0;
                try {
                    listEventTickets = eventComments.get(position).getListEventTickets();
                    Log.e("listEventTickets}}", "listEventTickets}}" + listEventTickets.size());
                    for (int i = 0; i < listEventTickets.size(); i++) {
                        Log.e("getTickets}}", "getTickets}}" + listEventTickets.get(i).getTickets());
                        Log.e("getPurchased}}", "getPurchased}}" + listEventTickets.get(i).getPurchased());
                        if (Integer.parseInt(listEventTickets.get(i).getTickets()) > 0) {
                            eventTicketsAvailable = Integer.parseInt(listEventTickets.get(i).getTickets()) - Integer.parseInt(listEventTickets.get(i).getPurchased());
                            if (eventTicketsAvailable > 0) {
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Only when stock remains is the payment handed to payInterface, with the event
                // id, the position, the full ticket list and the "searchEvents" source tag;
                // otherwise only a toast is shown.
                boolean status = eventTicketsAvailable > 0;
                if (status) {
                    payInterface.onPayButtonClick(eventComments.get(position).getId(), position, eventComments.get(position).getListEventTickets(), "searchEvents");
                } else {
                    Toast.makeText(context, "Sold out! Tickets are no longer available.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Opens the details screen with request code 2, passing image URLs and user fields from
        // the record. Because startActivityForResult is called on the Activity, the result goes to
        // that Activity, not to this adapter.
        holder.eventLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ActivityEventDetails.class);
                intent.putExtra("eventId", eventComments.get(position).getId());
                intent.putExtra("bitmap", eventComments.get(position).getImage());
                intent.putExtra("userName", eventComments.get(position).getUserName());
                intent.putExtra("userBatch", eventComments.get(position).getUserBatch());
                intent.putExtra("userBitmap", eventComments.get(position).getUserImage());
                intent.putExtra("eventType", "searchEvents");
                ((Activity) context).startActivityForResult(intent, 2);
                ((Activity) context).overridePendingTransition(R.anim.trans_left_in,
                        R.anim.trans_left_out);
            }
        });
        holder.txtNumPpl.setTypeface(typeLatoSemiBold);
        // The going count is shown as stored. Exactly "1" switches the caption to the singular
        // form.
        holder.txtNumPpl.setText(eventComments.get(position).getGoing());

        if (eventComments.get(position).getGoing().equals("1")) {
            holder.txtPeopleGoing.setText("Person is going");
        } else {
            holder.txtPeopleGoing.setText("People are going");
        }

        holder.txtUserFullName.setTypeface(typeLatoSemiBold);
        holder.txtUserFullName.setText(eventComments.get(position).getUserName());
        // Visibility depends on the user's batch value, but the text shown is the profile
        // description; an empty batch hides the line even when a description exists.
        if (!eventComments.get(position).getUserBatch().equals("")) {
            holder.txtBatch.setVisibility(View.VISIBLE);
            holder.txtBatch.setText(eventComments.get(position).getUserProfileDescription());
        } else {
            holder.txtBatch.setVisibility(View.GONE);
        }
        // The event image loads only for a non-empty URI; otherwise the row shows the placeholder
        // of its layout. The user image below is always requested.
        if (!eventComments.get(position).getImage().equals("")) {
            try {
                // The listener callbacks are empty; the display options decide what the view shows
                // on start, on failure and on success.
                imageLoader.displayImage((eventComments.get(position).getImage()), holder.ivbusinessevent, options, new SimpleImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view,
                                                FailReason failReason) {
                    }

                    @Override
                    public void onLoadingComplete(String imageUri,
                                                  View view, Bitmap loadedImage) {
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            holder.ivbusinessevent.setImageResource(R.drawable.defaultplaceholder);
        }
        // Tapping the image opens the same details screen as tapping the row, but sends only the
        // event id and the source tag.
        holder.ivbusinessevent.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ActivityEventDetails.class);
                intent.putExtra("eventId", eventComments.get(position).getId());
                intent.putExtra("eventType", "searchEvents");
                ((Activity) context).startActivityForResult(intent, 2);
                ((Activity) context).overridePendingTransition(R.anim.trans_left_in,
                        R.anim.trans_left_out);
            }
        });
        try {
            imageLoader.displayImage(eventComments.get(position).getUserImage(), holder.imgUser, options, new SimpleImageLoadingListener() {

                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view,
                                            FailReason failReason) {
                }

                @Override
                public void onLoadingComplete(String imageUri,
                                              View view, Bitmap loadedImage) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        holder.rLayoutLike.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // Re-reads the flag and count at click time, because the shared fields may hold
                // another row's values by now. Example: flag "1" with count "5" gives 4, shown as
                // "4 Likes" and stored as flag "0" with count "4", and "0" is sent to the server.
                // Flag "0" with count "0" gives 1 and "1 Like". A flag other than "0" or "1" does
                // nothing, and a non-numeric count throws.
                getEventIsLiked = userDb.getEventIsLiked(eventComments.get(position).getId());
                getEventLikes = userDb.getTotalEventLikes(eventComments.get(position).getId());
                Log.e("getEventIsLiked::::", "getEventIsLiked::::" + getEventIsLiked);
                Log.e("getEventLikes::::", "getEventLikes::::" + getEventLikes);

                if (getEventIsLiked.equals("1")) {
                    int likeCount = Integer.parseInt(getEventLikes) - 1;
                    holder.tvlikeCount.setText(likeCount + "");

                    if (likeCount == 1) {
                        holder.tvlikes.setText("Like");
                    } else {
                        holder.tvlikes.setText("Likes");
                    }
                    likeAction = "0";
                    Log.e("updateValueDislike:::", "::::"
                            + userDb.updateEventLikeValue(eventComments.get(position).getId(), "0", String.valueOf(likeCount)));
                    try {
                        holder.imgLike.setBackgroundResource(R.drawable.ic_likeicon);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The server call comes after the local update. setEventLikeDislike only logs
                    // its reply or error, so a failed request leaves the local like state as
                    // already written.
                    setEventLikeDislike(eventComments.get(position).getId(), "0");

                } else if (getEventIsLiked.equals("0")) {
                    int likeCount = Integer.parseInt(getEventLikes) + 1;
                    holder.tvlikeCount.setText(likeCount + "");
                    if (likeCount == 1) {
                        holder.tvlikes.setText("Like");
                    } else {
                        holder.tvlikes.setText("Likes");
                    }
                    likeAction = "1";
                    Log.e("updateValueLike:::", "::::"
                            + userDb.updateEventLikeValue(eventComments.get(position).getId(), "1", String.valueOf(likeCount)));
                    try {
                        holder.imgLike.setBackgroundResource(R.drawable.like_click);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    setEventLikeDislike(eventComments.get(position).getId(), "1");

                }
            }
        });
        holder.txtRsvp.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // Only the id is passed, so the sheet shows the flags stored in the database
                // rather than the row's current label.
                showEventOptions(eventComments.get(position).getId());
            }
        });

        holder.imgDropDown.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                final Dialog feedDialog = new Dialog(context);
                feedDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                feedDialog.setContentView(R.layout.layout_event_options);
                // Touch-outside cancelling is off while the dialog is built and is set back to
                // true after show, so the shown dialog does close on an outside tap.
                feedDialog.setCanceledOnTouchOutside(false);
                RelativeLayout layoutDelete = feedDialog
                        .findViewById(R.id.ll_delete);
                RelativeLayout layoutEdit = feedDialog
                        .findViewById(R.id.ll_edit);
                layoutEdit.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        feedDialog.dismiss();
                        // Sends the record's own fields to the edit screen, including its
                        // description rather than the database copy shown in the row. The result
                        // returns to the host Activity under request code 2.
                        Intent i = new Intent(context,
                                ActivityUpdateEvent.class);
                        i.putExtra("strlocation",
                                eventComments.get(position).getEventLocation());
                        i.putExtra("strVenue",
                                eventComments.get(position).getVenue());
                        i.putExtra("strEventname",
                                eventComments.get(position).getEventName());
                        i.putExtra("strDescription",
                                eventComments.get(position).getDescription());
                        i.putExtra("strStartDate",
                                eventComments.get(position).getEventStartDate());
                        i.putExtra("strEndDate",
                                eventComments.get(position).getEventEndDate());
                        i.putExtra("strStartTime",
                                eventComments.get(position).getEventStartTime());
                        i.putExtra("strEndTime",
                                eventComments.get(position).getEventEndTime());
                        i.putExtra("str_image",
                                eventComments.get(position).getImage());
                        i.putExtra("eventId",
                                eventComments.get(position).getId());
                        ((Activity) context).startActivityForResult(i, 2);
                        ((Activity) context).overridePendingTransition(R.anim.trans_left_in,
                                R.anim.trans_left_out);
                    }
                });
                layoutDelete.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog.Builder deleteDialog = new AlertDialog.Builder(context);
                        deleteDialog.setTitle("Alert!!");
                        deleteDialog.setMessage("Are you sure you want to delete the feed ?");
                        // The delete request is sent, and the row is removed from the shared list
                        // at once, without waiting for the server. If the request fails, only a
                        // toast appears and the row stays gone.
                        deleteDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                feedDialog.dismiss();
                                // The id is read before remove, because removing the item shifts
                                // later records down by one index.
                                String eventId = eventComments.get(position).getId();
                                deleteEvent(eventId);
                                // Removes whatever is at the bind-time index. The list must not
                                // have changed since this row was bound, and notifyDataSetChanged
                                // then rebinds visible rows so their listeners capture the new
                                // positions.
                                eventComments.remove(position);
                                notifyDataSetChanged();
                            }
                        });
                        deleteDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                feedDialog.dismiss();
                            }
                        });
                        deleteDialog.show();
                    }
                });

                feedDialog.show();
                feedDialog.setCanceledOnTouchOutside(true);
                // Gravity and dim are set after show, on the window's attributes; setAttributes
                // pushes the 0.6 dim amount to the live window.
                feedDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
                WindowManager.LayoutParams lp = feedDialog.getWindow().getAttributes();
                lp.dimAmount = 0.6f;
                feedDialog.getWindow().setAttributes(lp);
            }
        });
        holder.rLayoutShare.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
              // Passes the bind-time position, so the share target is chosen by index in the
              // host's own data.
              shareEvent(holder, position);
            }
        });

        return convertView;
    }

    /**
     * Shows a bottom sheet with three targets. Each one hands shareInterface the platform key
     * "facebook", "twitter" or "linkedin" together with the row position, then closes the sheet.
     */
    private void shareEvent(Holder holder, final int position) {
        // Inflated with a null root, so the layout's own root params are dropped; the setLayout
        // call below supplies full width and wrapped height.
        View sheetView = ((Activity) context).getLayoutInflater().inflate(R.layout.layout_share_functionality, null);

        final TextView facebookText = sheetView.findViewById(R.id.txt_Facebook);
        final TextView twitterText = sheetView.findViewById(R.id.txt_Twitter);
        final TextView linkedinText = sheetView.findViewById(R.id.txt_LinkedIn);
        final Dialog mBottomSheetDialog = new Dialog(context, R.style.MaterialDialogSheet);
        mBottomSheetDialog.setContentView(sheetView);
        mBottomSheetDialog.setCancelable(true);
        mBottomSheetDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Bottom gravity with a full-width window gives the sheet look; the MaterialDialogSheet
        // style supplies the rest of the appearance.
        mBottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM);
        mBottomSheetDialog.show();

        facebookText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                shareInterface.onShareClick("facebook", position);
                mBottomSheetDialog.dismiss();
            }
        });
        twitterText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                shareInterface.onShareClick("twitter", position);
                mBottomSheetDialog.dismiss();
            }
        });
        linkedinText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                shareInterface.onShareClick("linkedin", position);
                mBottomSheetDialog.dismiss();
            }
        });
    }

    /**
     * Reads the three RSVP flags for this event into the shared fields, styles the selected option
     * white on the select background and the others in the invite style, then wires the clicks.
     * The dialog stays open after a choice, and the row's RSVP label only changes when getView
     * runs again.
     */
    private void showEventOptions(final String event_id) {
        getEventGoing = userDb.getEventIsGoing(event_id);
        getEventNotGoing = userDb.getEventIsNotGoing(event_id);
        getEventInterested = userDb.getEventIsInterested(event_id);
        Log.e("getEventGoing:::", ":::" + getEventGoing);
        Log.e("getEventNotGoing:::", ":::" + getEventNotGoing);
        Log.e("getEventInterested:::", ":::" + getEventInterested);

        // Inflated with a null root, like the share sheet; the window layout below sets width and
        // height.
        View sheetView = ((Activity) context).getLayoutInflater().inflate(R.layout.layout_event_attend_options,null);
        Dialog dialog = new Dialog(context, R.style.MaterialDialogSheet);
        dialog.setContentView(sheetView);
        dialog.setCancelable(true);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();

        final TextView txtEventGoing = sheetView.findViewById(R.id.txtEventGoing);
        final TextView txtEventNotGoing = sheetView.findViewById(R.id.txtEventNotGoing);
        final TextView txtEventMayBe = sheetView.findViewById(R.id.txtEventMayBe);

        txtEventGoing.setTypeface(typeLatoRegular);
        txtEventNotGoing.setTypeface(typeLatoRegular);
        txtEventMayBe.setTypeface(typeLatoRegular);

        // A flag counts as selected only when it is exactly "1"; any other value, including an
        // empty string, gets the unselected style.
        if (getEventGoing.equals("1")) {
            try {
                txtEventGoing.setBackgroundResource(R.drawable.event_select_state_bg);
                txtEventGoing.setTextColor(Color.parseColor("#FFFFFF"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                txtEventGoing.setBackgroundResource(R.drawable.event_invite_bg);
                txtEventGoing.setTextColor(Color.parseColor("#FF8D7B"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (getEventNotGoing.equals("1")) {
            try {
                txtEventNotGoing.setBackgroundResource(R.drawable.event_select_state_bg);
                txtEventNotGoing.setTextColor(Color.parseColor("#FFFFFF"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                txtEventNotGoing.setBackgroundResource(R.drawable.event_invite_bg);
                txtEventNotGoing.setTextColor(Color.parseColor("#FF8D7B"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (getEventInterested.equals("1")) {
            try {
                txtEventMayBe.setBackgroundResource(R.drawable.event_select_state_bg);
                txtEventMayBe.setTextColor(Color.parseColor("#FFFFFF"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                txtEventMayBe.setBackgroundResource(R.drawable.event_invite_bg);
                txtEventMayBe.setTextColor(Color.parseColor("#FF8D7B"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        txtEventGoing.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Status codes sent to the server are "1" for going, "2" for not going and "3" for
                // maybe. Choosing one option sets the other two to "0" here and locally, so at most one
                // is "1". A request is only sent when the chosen option was "0". Tapping the
                // already-selected option only restyles the other two.
                if (getEventGoing.equals("0")) {
                    getEventGoing = "1";
                    getEventNotGoing = getEventInterested = "0";
                    // Local flags are written before the request, so the sheet and later binds
                    // show the choice even if setEventGoing fails.
                    userDb.updateEventGoing(event_id, getEventGoing);
                    userDb.updateEventNotGoing(event_id, "0");
                    userDb.updateEventInterested(event_id, "0");
                    try {
                        txtEventGoing.setBackgroundResource(R.drawable.event_select_state_bg);
                        txtEventGoing.setTextColor(Color.parseColor("#FFFFFF"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    setEventGoing(event_id, "1");
                }
                // The other two options are restyled as unselected on every tap, whether or not a
                // request was sent.
                try {
                    txtEventNotGoing.setBackgroundResource(R.drawable.event_invite_bg);
                    txtEventNotGoing.setTextColor(Color.parseColor("#FF8D7B"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    txtEventMayBe.setBackgroundResource(R.drawable.event_invite_bg);
                    txtEventMayBe.setTextColor(Color.parseColor("#FF8D7B"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        txtEventNotGoing.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Mirrors the going handler, with the roles of the going and not-going flags
                // swapped.
                if (getEventNotGoing.equals("0")) {
                    getEventNotGoing = "1";
                    getEventGoing = getEventInterested = "0";
                    userDb.updateEventGoing(event_id, "0");
                    userDb.updateEventNotGoing(event_id, getEventNotGoing);
                    userDb.updateEventInterested(event_id, "0");
                    try {
                        txtEventNotGoing.setBackgroundResource(R.drawable.event_select_state_bg);
                        txtEventNotGoing.setTextColor(Color.parseColor("#FFFFFF"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    setEventGoing(event_id, "2");
                }

                try {
                    txtEventGoing.setBackgroundResource(R.drawable.event_invite_bg);
                    txtEventGoing.setTextColor(Color.parseColor("#FF8D7B"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    txtEventMayBe.setBackgroundResource(R.drawable.event_invite_bg);
                    txtEventMayBe.setTextColor(Color.parseColor("#FF8D7B"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        txtEventMayBe.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Mirrors the going handler for the maybe option; the going and not-going flags
                // are both cleared locally before the request.
                if (getEventInterested.equals("0")) {
                    getEventInterested = "1";
                    getEventGoing = getEventNotGoing = "0";
                    userDb.updateEventGoing(event_id, "0");
                    userDb.updateEventNotGoing(event_id, "0");
                    userDb.updateEventInterested(event_id, getEventInterested);
                    try {
                        txtEventMayBe.setBackgroundResource(R.drawable.event_select_state_bg);
                        txtEventMayBe.setTextColor(Color.parseColor("#FFFFFF"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    setEventGoing(event_id, "3");
                }

                try {
                    txtEventGoing.setBackgroundResource(R.drawable.event_invite_bg);
                    txtEventGoing.setTextColor(Color.parseColor("#FF8D7B"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    txtEventNotGoing.setBackgroundResource(R.drawable.event_invite_bg);
                    txtEventNotGoing.setTextColor(Color.parseColor("#FF8D7B"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Posts the RSVP status as the form fields id, access_token and status to event/{id}/attend
     * under the server base URL. The reply is only logged. An error is logged and shown as a toast
     * with the error's text, and the local database already written by the caller is left
     * unchanged.
     */
    private void setEventGoing(final String event_id, final String actionType) {
        Log.e("event_id:::", ":::" + event_id);
        Log.e("actionType:::", ":::" + actionType);
        String url = Global.SERVER_URL + "event/" + event_id + "/attend";
        StringRequest request = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("eventActionResponse", response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error", error.toString());
                Toast.makeText(context, error.toString(), Toast.LENGTH_SHORT).show();

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("id", event_id);
                params.put("access_token", sessionManager.getUserAccessToken());
                params.put("status", actionType);

                return params;
            }
        };
        // First attempt waits up to 90000 ms. The one retry grows the timeout by current × 1.0, so
        // it waits up to 90000 + 90000 = 180000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(90000, 1, 1.0f));
        RequestQueue rQueue = Global.newRequestQueue(context);
        rQueue.add(request);
    }

    /**
     * Sends the access token in the URL query and an empty form body, since getParams returns no
     * fields. As in setEventGoing, the reply is only logged and an error is shown as a toast,
     * while the caller has already removed the row.
     */
    private void deleteEvent(final String eventId) {
        String url = Global.SERVER_URL + "event/" + eventId + "/delete?access_token="+sessionManager.getUserAccessToken();
        StringRequest request = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("eventDeleteResponse", response);

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error", error.toString());
                Toast.makeText(context, error.toString(), Toast.LENGTH_SHORT).show();

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(90000, 1, 1.0f));
        RequestQueue rQueue = Global.newRequestQueue(context);
        rQueue.add(request);
    }
    /**
     * Posts status "1" or "0" with the id and token to event/{id}/like.json. Errors are only
     * printed as a stack trace, with no toast, and the local like state written by the caller is
     * left unchanged.
     */
    private void setEventLikeDislike(final String id, final String likeValue) {
        String url = Global.SERVER_URL + "event/" + id + "/like.json";
        StringRequest request = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("likeEventresponse:::", "::::" + response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("access_token", sessionManager.getUserAccessToken());
                params.put("id", id);
                params.put("status", likeValue);
                return params;
            }
        };
        // Shorter timeout than the other requests: 10000 ms first, and the single retry with
        // multiplier 1.0 waits up to 20000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        RequestQueue rQueue = Global.newRequestQueue(context);
        rQueue.add(request);
    }


    /**
     * Per-row cache of child views, created once when a row is inflated and stored as that row's
     * tag, so later binds skip findViewById.
     */
    private class Holder {
        private TextView txtPay, txtUserFullName, txtBatch, txtEventName, txtEventDate, txtEventTime, txtEventLocation, txtEventDescription, txtRsvp, txtNumPpl, txtTime, tvcommentCount, tvlikeCount, tvlikes, txtComment, txtPeopleGoing, tvPostedtime, txtCatType;
        private ImageView ivbusinessevent, imgUser, imgLike, imgDropDown;
        private RelativeLayout eventLayout, rLayoutLike, rLayoutComment, rLayoutShare;
        private LinearLayout locationCatType;
    }
}
