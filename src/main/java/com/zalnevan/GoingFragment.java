/*
 * Fetches the going RSVP list for the event whose id is held in ActivityEventDetails.strEventId
 * and shows the attendees in a pull-to-refresh list. onCreate prepares the session manager and
 * progress dialog. onCreateView shows the progress bar and starts peopleRSVP, and the Volley
 * callbacks dismiss the bar and install a new adapter. The request sends the stored user access
 * token as a query parameter.
 */
package com.zalnevan;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.PrireRen.ActivityEventDetails;
import com.PrireRen.R;
import com.adapter.GoingFragmentAdapter;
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

public class GoingFragment extends Fragment{

    public static final String ARG_PAGE = "Acc_PAGE";

    /**
     * Holds the status string of the latest response; it is set from the JSON before the list is
     * built.
     */
    String status="";
    private ArrayList<RSVPGetSet> GoingRsvpList;
    private PullToRefreshListView lvPullToRefresh;
    private GoingFragmentAdapter adapter;
    private SessionManager sessionManager;
    private ShowProgressDialog showDialog = null;

    private Context ctx;

    public GoingFragment() {
    }


    public static GoingFragment newInstance(int page) {

        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, page);
        GoingFragment fragment = new GoingFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The context and dialog helper are created here because onCreateView uses both, and
        // onCreate runs before it.
        ctx = getActivity();

        sessionManager = new SessionManager(ctx);
        showDialog = new ShowProgressDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.layout_going, container, false);

        lvPullToRefresh = view.findViewById(R.id.lvPullToRefresh);
        // Shown before the request starts; the response callback and the error callback each
        // dismiss it.
        showDialog.showProgressBar(ctx, "");
        peopleRSVP();
        return view;
    }

    private void peopleRSVP() {

        // The event id is read from a static field when the request is built, so it must be set
        // before this fragment's view is created.
        String url = Global.SERVER_URL + "event/" + ActivityEventDetails.strEventId + "/get/rsvp.json?access_token=" + sessionManager.getUserAccessToken();

        // the access token is left out of the logged url
        Log.e("RSVPurl", Global.SERVER_URL + "event/" + ActivityEventDetails.strEventId + "/get/rsvp.json");
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.e("RSVPResponse::",":::"+response);
                        GoingFragment.this.showDialog.dismissProgressBar();

                        try {
                            // A new list is made for each response, so repeated loads replace
                            // entries rather than append to them.
                            GoingFragment.this.GoingRsvpList = new ArrayList<>();
                            RSVPGetSet rs;
                            JSONObject mainJson = new JSONObject(response);
                            // optString gives an empty string when status is missing, so only the
                            // exact string true leads to parsing; any other value ends with an
                            // empty list on screen.
                            GoingFragment.this.status = mainJson.optString("status");
                            JSONArray userArry;
                            if (GoingFragment.this.status.equals("true")) {
                                JSONObject dataJsonObject = mainJson.getJSONObject("data");

                                  // A "true" status without data.going, or an entry without a user
                                  // object, throws JSONException and is caught below.
                                  userArry = dataJsonObject.getJSONArray("going");

                                for (int i = 0; i < userArry.length(); i++) {
                                    JSONObject userJson = userArry.getJSONObject(i);

                                    JSONObject userData = userJson.getJSONObject("user");

                                    rs = new RSVPGetSet();
                                    // optString returns an empty string for a missing field, so an
                                    // attendee without, for example, an image_thumb still gets a
                                    // row. The profile_description value is stored as the
                                    // attendee's batch.
                                    rs.setId(userData.optString("id"));
                                    rs.setName(userData.optString("first_name"));
                                    rs.setBatch(userData.optString("profile_description"));
                                    rs.setImage(userData.optString("image_thumb"));

                                    GoingFragment.this.GoingRsvpList.add(rs);

                                    Log.e("rsvpList2", GoingFragment.this.GoingRsvpList.size() + "");
                                }
                            }
                            // The adapter is set even when status is not true, which replaces any
                            // list shown before with the empty one.
                            GoingFragment.this.adapter = new GoingFragmentAdapter(GoingFragment.this.ctx, GoingFragment.this.GoingRsvpList);
                            GoingFragment.this.lvPullToRefresh.setAdapter(GoingFragment.this.adapter);

                        } catch (JSONException e) {
                            GoingFragment.this.showDialog.dismissProgressBar();
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network or server error only the progress bar goes away; the list
                        // keeps whatever adapter it already had.
                        GoingFragment.this.showDialog.dismissProgressBar();
                    }
                });
        // Allows 90000 ms for the first attempt, with Volley's default retry count and backoff
        // multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(90000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));


        RequestQueue requestQueue = Global.newRequestQueue(getActivity());
        requestQueue.add(stringRequest);
    }
}
