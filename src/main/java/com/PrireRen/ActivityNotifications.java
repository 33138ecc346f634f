/*
 * Fetches the first page of the user's notifications from the server and lists them. onCreate
 * tints the status bar, binds views in uiInitialize, then starts fetchNotifications, which sends a
 * Volley GET carrying the access token from SessionManager while a progress dialog shows. The
 * response handler parses the JSON into NotificationsGetSet items and hands them to a
 * NotificationsAdapter on the ListView, or shows a "no notifications" label when the server
 * reports a false status. The back icon and the back key both close the screen with a slide
 * animation.
 */
package com.PrireRen;

import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.adapter.NotificationsAdapter;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.models.NotificationsGetSet;
import com.utils.Global;
import com.utils.SessionManager;
import com.utils.ShowProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityNotifications extends AppCompatActivity implements View.OnClickListener {
    private TextView tv_notifications;
    private Typeface typeLatoRegular;
    private SessionManager sessionManager;
    private ListView listNotifications;
    private NotificationsAdapter notificationsAdapter;
    private ArrayList<NotificationsGetSet> listArrayNotifications;
    private NotificationsGetSet notificationsGetSet;
    /**
     * Hold the last response's "status" and "count" strings; "status" decides which branch the
     * handler takes.
     */
    private String status = "", notiCount = "";
    private TextView txtNoNotification;
    private ImageView imgBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_notifications);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.status_bar_color));
        }

        // Created before fetchNotifications, which reads the access token from it to build the
        // URL.
        sessionManager = new SessionManager(ActivityNotifications.this);
        typeLatoRegular = Typeface.createFromAsset(getAssets(), "fonts/Lato-Regular.ttf");

        uiInitialize();
        // Called after uiInitialize because the response handler writes to listNotifications and
        // txtNoNotification, which must already be bound.
        fetchNotifications();

        // Registered after uiInitialize, since imgBack is only assigned there.
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
            }
        });

    }

    private void fetchNotifications() {
        final ShowProgressDialog showProgressDialog = new ShowProgressDialog();
        // The dialog is dismissed as the first step of both the success and the error callback, so
        // it closes whatever the outcome.
        showProgressDialog.showProgressBar(ActivityNotifications.this, "Fetching data. Please wait!");

        // Only page 1 is requested. The token travels in the query string because the request is a
        // GET.
        String url = Global.SERVER_URL + "notification/get?access_token=" + sessionManager.getUserAccessToken() + "&page=1";
        Log.e("url:::", "::::" + Global.SERVER_URL + "notification/get");

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        showProgressDialog.dismissProgressBar();
                        Log.e("responseFetchNotifications", response);
                        // A new list per response, so results never pile onto an older list.
                        listArrayNotifications = new ArrayList<>();

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            status = jsonObject.optString("status");
                            notiCount = jsonObject.optString("count");

                            // optString gives "" for a missing status, and any value other than
                            // "true" or "false" leaves both the list and the label untouched.
                            if (status.equals("true")) {
                                txtNoNotification.setVisibility(View.GONE);

                                JSONArray jsonArrayNoti = jsonObject.optJSONArray("notifications");
                                // With an empty array the loop is skipped but the adapter is still
                                // set, so the list shows zero rows while the label stays hidden.
                                if (jsonArrayNoti.length() > 0) {
                                    for (int i = 0; i < jsonArrayNoti.length(); i++) {
                                        // The field is reassigned on each pass, so every list
                                        // entry is a separate object; "metadata" fills the message
                                        // and "notification_sent_time" the time.
                                        notificationsGetSet = new NotificationsGetSet();
                                        JSONObject jsonNotification = jsonArrayNoti.optJSONObject(i);
                                        notificationsGetSet.setNotiType(jsonNotification.optString("type"));
                                        notificationsGetSet.setNotiTime(jsonNotification.optString("notification_sent_time"));
                                        notificationsGetSet.setNotiMsg(jsonNotification.optString("metadata"));

                                        // An item without "user" or "clickable_data" objects
                                        // (a system notification) reads them as empty.
                                        JSONObject jsonUser = jsonNotification.optJSONObject("user") != null ? jsonNotification.optJSONObject("user") : new JSONObject();
                                        notificationsGetSet.setUserId(jsonUser.optString("id"));
                                        notificationsGetSet.setUserFullName(jsonUser.optString("full_name"));
                                        notificationsGetSet.setUserImage(jsonUser.optString("image"));

                                        JSONObject jsonClickable = jsonNotification.optJSONObject("clickable_data") != null ? jsonNotification.optJSONObject("clickable_data") : new JSONObject();
                                        notificationsGetSet.setNotiClickType(jsonClickable.optString("metaType"));
                                        notificationsGetSet.setNotiId(jsonClickable.optString("metaId"));
                                        listArrayNotifications.add(notificationsGetSet);
                                    }
                                }

                                notificationsAdapter = new NotificationsAdapter(ActivityNotifications.this, listArrayNotifications);
                                listNotifications.setAdapter(notificationsAdapter);
                            } else if (status.equals("false")) {
                                txtNoNotification.setVisibility(View.VISIBLE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        showProgressDialog.dismissProgressBar();
                        Log.e("error", error.toString());
                        // The failure reaches the user as a short toast with the VolleyError text.
                        Toast.makeText(ActivityNotifications.this, error.toString(), Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                // Returns an empty map; every input travels in the URL.
                Map<String, String> params = new HashMap<>();
                return params;
            }
        };
        // Allows 90 seconds per attempt and one retry. With the default backoff multiplier of 1,
        // the retry's timeout doubles to 180 seconds, so a stalled request can keep the dialog up
        // for about 270 seconds before the error callback runs.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(90000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueue requestQueue = Global.newRequestQueue(ActivityNotifications.this);
        requestQueue.add(stringRequest);

    }

    private void uiInitialize() {
        listNotifications = findViewById(R.id.listNotifications);
        imgBack = findViewById(R.id.imgBack);
        txtNoNotification = findViewById(R.id.txtNoNotification);
        tv_notifications = findViewById(R.id.tv_notifications);
        tv_notifications.setTypeface(typeLatoRegular);
        txtNoNotification.setTypeface(typeLatoRegular);
    }

    @Override
    public void onBackPressed() {
        // finish and the transition run before super.onBackPressed, so the right-slide animation
        // is set for this screen's exit.
        finish();
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {

    }
}
