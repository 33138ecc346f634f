/*
 * Shows the users listed as "interested" for the event whose id is held in
 * ActivityEventDetails.strEventId. onCreate creates the session manager and progress dialog.
 * onCreateView shows the dialog and sends one GET request each time the view is created. The
 * response listener parses the JSON into RSVPGetSet rows and puts a new adapter on the
 * pull-to-refresh list. The error listener only hides the dialog.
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
import com.adapter.MayBeFragmentAdapter;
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

public class MayBeFragment extends Fragment {

    /**
     * Key under which newInstance stores the page number; this class does not read it back.
     */
    public static final String ARG_PAGE = "Acc_PAGE";
    private Context ctx;
    private SessionManager sessionManager;
    private ShowProgressDialog showDialog = null;
    /**
     * Keeps the "status" text of the last response; optString gives "" when the key is absent, so
     * any value other than "true" leaves the list empty.
     */
    String status = "";
    private ArrayList<RSVPGetSet> MayBeRsvpList;
    private PullToRefreshListView lvPullToRefresh;
    private MayBeFragmentAdapter adapter;

    public static MayBeFragment newInstance(int page) {
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, page);
        MayBeFragment fragment = new MayBeFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity captured here serves as the context for the session, the progress dialog
        // and the adapter.
        ctx = getActivity();
        sessionManager = new SessionManager(ctx);
        showDialog = new ShowProgressDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_may_be, container, false);

        lvPullToRefresh = view.findViewById(R.id.lvPullToRefresh);

        // Shown before the request starts; both the response listener and the error listener
        // dismiss it.
        showDialog.showProgressBar(ctx, "");

        peopleRSVP();

        return view;
    }

    /*
     * Loads the people who are interested in the event
    */
    private void peopleRSVP() {

        // The access token is sent as a query parameter, and the log line below writes the same
        // URL without it.
        String urlPeopleRSVP = Global.SERVER_URL + "event/"+ ActivityEventDetails.strEventId+"/get/rsvp.json?access_token=" + sessionManager.getUserAccessToken();
        Log.e("RSVPurl", Global.SERVER_URL + "event/"+ ActivityEventDetails.strEventId+"/get/rsvp.json");

        StringRequest peopleRSVPReq = new StringRequest(Request.Method.GET,
                urlPeopleRSVP, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.e("RSVPResponse::", ":::" + response);
                showDialog.dismissProgressBar();
                try {
                    // A new list is made for every response, so a reply whose status is not "true"
                    // still replaces the shown adapter, with an empty one.
                    MayBeRsvpList = new ArrayList<RSVPGetSet>();

                    JSONObject jObj = new JSONObject(response);
                    status = jObj.optString("status");
                    if (status.equals("true")) {

                        JSONObject jData = jObj.getJSONObject("data");
                        // Expects a shape like
                        // {"status":"true","data":{"interested":[{"user":{"id":..,"first_name":..}}]}}.
                        // A missing "data" or "interested" throws JSONException, and no adapter is
                        // set.
                        JSONArray jInterestedArray = jData.getJSONArray("interested");

                        for (int i = 0; i < jInterestedArray.length(); i++)
                        {
                            JSONObject jUserObj = jInterestedArray.getJSONObject(i);
                            // An entry without a "user" object throws, which skips the rest of the
                            // loop and the adapter update for the whole response.
                            JSONObject jObjUser = jUserObj.getJSONObject("user");

                            RSVPGetSet rsvpGetSet = new RSVPGetSet();
                            // optString yields "" for absent user fields, so a partial user still
                            // produces a row.
                            rsvpGetSet.setId(jObjUser.optString("id"));
                            rsvpGetSet.setName(jObjUser.optString("first_name"));
                            rsvpGetSet.setBatch(jObjUser.optString("profile_description"));
                            rsvpGetSet.setImage(jObjUser.optString("image_thumb"));
                            MayBeRsvpList.add(rsvpGetSet);

                            Log.e("rsvpList3", "" + MayBeRsvpList.size());
                        }
                    }

                    // Also reached when status is not "true", giving an empty list.
                    adapter = new MayBeFragmentAdapter(ctx, MayBeRsvpList);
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

        // Adding request to request queue
        peopleRSVPReq.setRetryPolicy(new DefaultRetryPolicy(90000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // A new queue is made for each request. The retry policy above gives each attempt a
        // 90-second timeout, with Volley's default retry count and backoff.
        RequestQueue requestQueue = Global.newRequestQueue(getActivity());
        requestQueue.add(peopleRSVPReq);
    }
}
