/*
 * Shows a menu of rows. Most rows open another activity; one shares an invite text, and one asks
 * for confirmation before logging out. Logout posts the access token to the server and ends the
 * local session only when the reply's status is "true". A notification count badge and a chat
 * marker are driven by the static fields ActivityTab.pushType, ActivityTab.notiCount and
 * MyFirebaseMessagingService.count. These are read on each onResume and whenever pushReceiver gets
 * a broadcast. The receiver is registered in onCreate and unregistered in onDestroy, so it is
 * active for the whole fragment lifetime.
 */
package com.zalnevan;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.PrireRen.ActivityAboutUs;
import com.PrireRen.ActivityChatMsg;
import com.PrireRen.ActivityContactUs;
import com.PrireRen.ActivityGetAllFundRaisers;
import com.PrireRen.ActivityNotifications;
import com.PrireRen.ActivityPrivacyPolicy;
import com.PrireRen.ActivityProfile;
import com.PrireRen.ActivitySettings;
import com.PrireRen.ActivityTab;
import com.PrireRen.R;
import com.Services.MyFirebaseMessagingService;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.utils.Global;
import com.utils.SessionManager;
import com.utils.ShowProgressDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MoreFragment extends Fragment
{
    /**
     * Key under which newInstance stores the page number; this class does not read it back.
     */
    public static final String ARG_PAGE = "Acc_PAGE";

    private Context ctx;
    private SessionManager sessionManager;
    /**
     * Row containers assigned in uiInitialize; rLayoutNotiCount is the count badge, whose
     * visibility the receiver and onResume switch.
     */
    private RelativeLayout rLayoutProfile, rLayoutLogout, rLayoutNotifications, rLayoutFundRaisers, rLayoutContactUs,
            rLayoutSettings, rLayoutAboutUs, rLayoutChat, rLayoutPrivacyPolicy, rLayoutInviteFriends, rLayoutNotiCount;
    /**
     * imgChatNoti is found as a TextView, and only its visibility is changed.
     */
    private TextView txtProfile, txtNotifications, txtChat, txtSettings, txtAbout, txtPrivatePolicy,
            txtLogout, txtFundRaisers, txtContact, txtInviteFriends, txtNotiCount, imgChatNoti;
    private Typeface typeLatoRegular;

    public static MoreFragment newInstance(int page) {
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, page);
        MoreFragment fragment = new MoreFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ctx = getActivity();

        // Loaded once per onCreate and applied in uiInitialize to the ten menu labels;
        // txtNotiCount and imgChatNoti keep their layout font.
        typeLatoRegular = Typeface.createFromAsset(ctx.getAssets(), "fonts/Lato-Regular.ttf");
        sessionManager = new SessionManager(ctx);

        // filter and pushReceiver are field initializers. They already exist when onCreate
        // runs, even though they are declared further down.
        ctx.registerReceiver(pushReceiver, filter);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.layout_more, container, false);

        // Must run before the listeners below are set, because it assigns every view field they
        // use.
        uiInitialize(view);

        // Opens the profile screen in own-profile mode for the user id stored in the session.
        rLayoutProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(ctx, ActivityProfile.class);
                intent.putExtra("profileType", "ownProfile");
                intent.putExtra("userId", sessionManager.getUserId());
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
            }
        });

        // Opens a confirmation dialog; only "Yes" calls logoutUser, and "No" just closes it.
        rLayoutLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
                builder.setTitle("Alert");
                builder.setMessage("Are you sure you want to Log Out of the application?");

                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();

                        logoutUser();
                    }
                });

                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Only close the dialog
                        dialog.dismiss();
                    }
                });

                AlertDialog alert = builder.create();
                alert.show();
            }
        });

        // Besides opening the notifications screen, hides the badge and clears both static
        // counters. A later onResume or broadcast with pushType "notification" then sees "" for
        // both and keeps the badge hidden.
        rLayoutNotifications.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(ctx, ActivityNotifications.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
                rLayoutNotiCount.setVisibility(View.GONE);
                ActivityTab.notiCount = "";
                MyFirebaseMessagingService.count = "";
            }
        });

        rLayoutFundRaisers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(ctx, ActivityGetAllFundRaisers.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
            }
        });

        rLayoutContactUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(ctx, ActivityContactUs.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
            }
        });

        rLayoutSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(ctx, ActivitySettings.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
            }
        });

        rLayoutAboutUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(ctx, ActivityAboutUs.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
            }
        });

        // Clearing ActivityTab.pushType makes the next onResume take its final else branch and
        // hide the chat marker.
        rLayoutChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(ctx, ActivityChatMsg.class);
                ActivityTab.pushType="";
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
            }
        });

        rLayoutPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(ctx, ActivityPrivacyPolicy.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
            }
        });

        // Sends the invite text as a plain-text ACTION_SEND intent to whatever app handles it; no
        // slide animation is applied.
        rLayoutInviteFriends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent();
                intent.setAction(android.content.Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT, ctx.getResources().getString(R.string.invite_friend_text));
                intent.setType("text/plain");
                startActivity(intent);
            }
        });

        return view;
    }

    /**
     * Only broadcasts whose action equals this exact string reach pushReceiver.
     */
    private IntentFilter filter = new IntentFilter("com.futurEd.broad");
    /**
     * Updates the badge or chat marker whenever a matching broadcast arrives, using the same
     * static fields as onResume. Any exception, including one from view fields not yet set by
     * onCreateView, is caught and printed.
     */
    BroadcastReceiver pushReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent) {

            try
            {
                if(ActivityTab.pushType.equals("notification"))
                {
                    Log.e("notification:::", "::::");
                    try {
                        // The two counters are checked in turn, and the second check runs last, so
                        // it decides the final state. Example: notiCount "3" and count "" show the
                        // badge with "3", then hide it. notiCount "" and count "5" hide it, then
                        // show "5". A "0" leaves visibility as the previous step set it.
                        if(!ActivityTab.notiCount.equals(""))
                        {
                            Log.e("ifffff:::", "::::");
                            if(!ActivityTab.notiCount.equals("0"))
                            {
                                rLayoutNotiCount.setVisibility(View.VISIBLE);
                                txtNotiCount.setText(ActivityTab.notiCount);
                            }
                        }
                        else
                        {
                            Log.e("111111", "111111");
                            rLayoutNotiCount.setVisibility(View.GONE);
                        }
                        if(!MyFirebaseMessagingService.count.equals(""))
                        {
                            Log.e("GCMifffff:::", "::::");
                            if(!MyFirebaseMessagingService.count.equals("0"))
                            {
                                rLayoutNotiCount.setVisibility(View.VISIBLE);
                                txtNotiCount.setText(MyFirebaseMessagingService.count);
                            }
                        }
                        else
                        {
                            Log.e("elseeee:::", "::::");
                            rLayoutNotiCount.setVisibility(View.GONE);
                        }
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                else if(ActivityTab.pushType.equals("chat"))
                {
                    rLayoutNotiCount.setVisibility(View.GONE);
                    imgChatNoti.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Shows a blocking progress dialog and POSTs the access token as a form parameter. It then
     * reacts to the reply's "status" field. Both listeners dismiss the dialog first. Only "true"
     * hands off to sessionManager.logoutUser. A different status, unparseable JSON or a network
     * error shows the same toast and keeps the session.
     */
    private void logoutUser()
    {
        final ShowProgressDialog showDialog = new ShowProgressDialog();
        showDialog.showProgressBar(ctx, "Logging out User. Please wait!");

        String urlLogout = Global.SERVER_URL + "user/logout";

        StringRequest logoutReq = new StringRequest(Request.Method.POST,
                urlLogout, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                showDialog.dismissProgressBar();

                JSONObject jObj = null;
                try {
                    jObj = new JSONObject(response);
                    String status = jObj.optString("status");
                    if (status.equals("true"))
                    {
                         sessionManager.logoutUser();
                    } else
                    {
                        Toast.makeText(ctx, "Something went wrong", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(ctx, "Something went wrong", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                showDialog.dismissProgressBar();
                Toast.makeText(ctx, "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        })
        {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("access_token", sessionManager.getUserAccessToken());
                return params;
            }
        };

        // Adding request to request queue
        logoutReq.setRetryPolicy(new DefaultRetryPolicy(90000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // A new queue is made for each logout, with a 90-second timeout per attempt set by the
        // retry policy above.
        RequestQueue requestQueue = Global.newRequestQueue(ctx);
        requestQueue.add(logoutReq);
    }

    /**
     * Binds every view field from the inflated layout and applies the font to the menu labels. The
     * listeners in onCreateView depend on these fields, and so do the updates in onResume and
     * pushReceiver.
     */
    private void uiInitialize(View view)
    {
        rLayoutProfile = view.findViewById(R.id.rLayoutProfile);
        rLayoutLogout = view.findViewById(R.id.rLayoutLogout);
        rLayoutNotifications = view.findViewById(R.id.rLayoutNotifications);
        rLayoutNotiCount = view.findViewById(R.id.rLayoutNotiCount);
        rLayoutFundRaisers = view.findViewById(R.id.rLayoutFundRaisers);
        rLayoutContactUs = view.findViewById(R.id.rLayoutContactUs);
        rLayoutSettings = view.findViewById(R.id.rLayoutSettings);
        rLayoutAboutUs = view.findViewById(R.id.rLayoutAboutUs);
        rLayoutChat = view.findViewById(R.id.rLayoutChat);
        rLayoutPrivacyPolicy = view.findViewById(R.id.rLayoutPrivacyPolicy);
        rLayoutInviteFriends = view.findViewById(R.id.rLayoutInviteFriends);
        txtProfile = view.findViewById(R.id.txtProfile);
        txtNotifications = view.findViewById(R.id.txtNotifications);
        txtChat = view.findViewById(R.id.txtChat);
        txtSettings = view.findViewById(R.id.txtSettings);
        txtAbout = view.findViewById(R.id.txtAbout);
        txtPrivatePolicy = view.findViewById(R.id.txtPrivatePolicy);
        txtLogout = view.findViewById(R.id.txtLogout);
        txtNotiCount = view.findViewById(R.id.txtNotiCount);
        txtFundRaisers = view.findViewById(R.id.txtFundRaisers);
        txtContact = view.findViewById(R.id.txtContact);
        txtInviteFriends = view.findViewById(R.id.txtInviteFriends);
        imgChatNoti = view.findViewById(R.id.imgChatNoti);

        txtProfile.setTypeface(typeLatoRegular);
        txtNotifications.setTypeface(typeLatoRegular);
        txtChat.setTypeface(typeLatoRegular);
        txtSettings.setTypeface(typeLatoRegular);
        txtAbout.setTypeface(typeLatoRegular);
        txtPrivatePolicy.setTypeface(typeLatoRegular);
        txtLogout.setTypeface(typeLatoRegular);
        txtFundRaisers.setTypeface(typeLatoRegular);
        txtContact.setTypeface(typeLatoRegular);
        txtInviteFriends.setTypeface(typeLatoRegular);
    }

    /**
     * Repeats the receiver's badge logic each time the fragment resumes. It adds a final branch
     * that hides the chat marker when pushType is neither "notification" nor "chat", for example
     * after the chat row cleared it. super.onResume runs only after these updates.
     */
    @Override
    public void onResume() {

        try {
            if(ActivityTab.pushType.equals("notification"))
            {
                try {
                    if(!ActivityTab.notiCount.equals(""))
                    {
                        Log.e("000000", "00000");
                        if(!ActivityTab.notiCount.equals("0"))
                        {
                            rLayoutNotiCount.setVisibility(View.VISIBLE);
                            txtNotiCount.setText(ActivityTab.notiCount);
                        }
                    }
                    else
                    {
                        Log.e("111111", "111111");
                        rLayoutNotiCount.setVisibility(View.GONE);
                    }
                    if(!MyFirebaseMessagingService.count.equals(""))
                    {
                        Log.e("000000", "00000");
                        if(!MyFirebaseMessagingService.count.equals("0"))
                        {
                            rLayoutNotiCount.setVisibility(View.VISIBLE);
                            txtNotiCount.setText(MyFirebaseMessagingService.count);
                        }
                    }
                    else
                    {
                        Log.e("111111", "111111");
                        rLayoutNotiCount.setVisibility(View.GONE);
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
            else if(ActivityTab.pushType.equals("chat"))
            {
                rLayoutNotiCount.setVisibility(View.GONE);
                imgChatNoti.setVisibility(View.VISIBLE);
            }
            else
            {
                imgChatNoti.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Matches the registration in onCreate on the same captured activity context, so the
        // receiver stops before the fragment is gone.
        ctx.unregisterReceiver(pushReceiver);
        super.onDestroy();
    }
}
