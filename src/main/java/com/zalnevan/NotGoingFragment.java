/*
 * Shows the users who answered "not going" to the event whose id is in
 * ActivityEventDetails.strEventId. onCreate sets up the session and progress-dialog helpers, and
 * onCreateView inflates the layout, shows the dialog and starts one Volley GET. The response
 * listener parses the JSON into RSVPGetSet rows and installs a new NotGoingAdapter on the
 * pull-to-refresh list. ctx and showDialog must be set in onCreate before onCreateView uses them,
 * and the request runs once each time the view is created.
 */
package com.zalnevan;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.PrireRen.ActivityEventDetails;
import com.PrireRen.R;
import com.adapter.NotGoingAdapter;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.models.RSVPGetSet;
import com.utils.Global;
import com.utils.SessionManager;
import com.utils.ShowProgressDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotGoingFragment extends Fragment {

    private PullToRefreshListView lvPullToRefresh;
    /**
     * Bundle key under which newInstance stores the page position; nothing in this class reads it
     * back.
     */
    public static final String ARG_PAGE = "Acc_PAGE";
    /**
     * Holds the "status" string of the last response; optString gives "" when the key is absent,
     * so a missing status counts as not "true".
     */
    String status = "";
    private SessionManager sessionManager;
    private NotGoingAdapter adapter;
    private Context ctx;
    private ShowProgressDialog showDialog = null;
    /**
     * Replaced with a new list on every response, so a repeated load replaces the rows instead of
     * adding to them.
     */
    private ArrayList<RSVPGetSet> NotGoingRsvpList;


    public static NotGoingFragment newInstance(int position) {
        Bundle arguments = new Bundle();
        arguments.putInt(ARG_PAGE, position);
        NotGoingFragment fragment = new NotGoingFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity is cached here because the response callback later needs a Context for
        // the adapter.
        ctx = getActivity();
        sessionManager = new SessionManager(ctx);
        showDialog = new ShowProgressDialog();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.layout_not_going, container, false);
        lvPullToRefresh = v.findViewById(R.id.lvPullToRefresh);
        // The dialog is shown before the request starts. The success, JSON-error and network-error
        // paths all dismiss it.
        showDialog.showProgressBar(ctx,"");
        peopleRSVP();
        return v;
    }


    private void peopleRSVP() {
        // Built from the static event id, with the token as a query parameter; event id 42 gives
        // SERVER_URL + "event/42/get/rsvp.json?access_token=" + token.
        String rsvpUrl = Global.SERVER_URL + "event/"+ActivityEventDetails.strEventId + "/get/rsvp.json?access_token=" + sessionManager.getUserAccessToken();
        StringRequest strRequest = new StringRequest(Request.Method.GET, rsvpUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("RSVPResponse::", ":::" + response);
                        showDialog.dismissProgressBar();
                        try {

                            JSONObject jResponse;
                            JSONArray jdetArray;
                            JSONObject jdetail;
                                // The list is created before parsing, so a response whose status
                                // is not "true" still installs an adapter and leaves the view
                                // empty.
                                NotGoingRsvpList = new ArrayList<RSVPGetSet>();
                                jResponse = new JSONObject(response);
                                status = jResponse.optString("status");

                                if (status.equals("true")) {

                                    // getJSONObject and getJSONArray throw JSONException when the
                                    // key is missing. Control then jumps to the catch, no adapter
                                    // is set, and the earlier list stays shown.
                                    jResponse = jResponse.getJSONObject("data");
                                    jdetArray = jResponse.getJSONArray("notgoing");

                                    for (int i = 0; i < jdetArray.length(); i++) {
                                        // Each array element must wrap its user in a "user"
                                        // object. If one lacks it, the whole parse stops and the
                                        // rows already added are never shown.
                                        jdetail = jdetArray.getJSONObject(i).getJSONObject("user");
                                        RSVPGetSet rsvp = new RSVPGetSet();
                                        rsvp.setId(jdetail.optString("id"));
                                        rsvp.setName(jdetail.optString("first_name"));
                                        // profile_description is stored in the batch field of the
                                        // row.
                                        rsvp.setBatch(jdetail.optString("profile_description"));
                                        rsvp.setImage(jdetail.optString("image_thumb"));

                                        NotGoingRsvpList.add(rsvp);
                                        Log.e("rsvpList1",""+NotGoingRsvpList.size());
                                    }
                                }

                                // The adapter is installed after the loop, so rows appear only
                                // once the whole array has parsed.
                                adapter = new NotGoingAdapter(ctx, NotGoingRsvpList);
                                lvPullToRefresh.setAdapter(adapter);


                        } catch (JSONException e) {
                            showDialog.dismissProgressBar();
                            e.printStackTrace();
                        }
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showDialog.dismissProgressBar();
            }
        });
        // Each attempt may take up to 90000 ms, with Volley's default retry count and backoff
        // multiplier.
        strRequest.setRetryPolicy(new DefaultRetryPolicy(90000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueue queue = Global.newRequestQueue(getActivity());
        queue.add(strRequest);
    }

}
