/*
 * Shows one event and everything attached to it. The intent's event id goes into the static
 * strEventId, which the get helper puts in every URL. getEventDetails sends three independent GETs
 * (details, comments, likes), and each response fills its own view in whatever order the responses
 * arrive. The comment box suggests members from the local UserDb after an "@". Picked members pile
 * up in taggedUsers and are turned into ids when the comment is sent. A finished post clears the
 * box and the picks, then reloads all three parts.
 */
package com.PrireRen;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.MultiAutoCompleteTextView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.adapter.CustomerAdapter;
import com.adapter.EventCommentAdapter;
import com.adapter.EventLikeAdapter;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.tabs.TabLayout;
import com.models.EventCommentsGetSet;
import com.models.LikeGetSet;
import com.models.UserGetSet;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.userdatabase.UserDb;
import com.utils.Global;
import com.utils.SessionManager;
import com.zalnevan.EventFragment;
import com.zalnevan.GoingFragment;
import com.zalnevan.MayBeFragment;
import com.zalnevan.NotGoingFragment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One event: its details, its comments with a comment box that tags members, the members who
 * liked it, and its Going / Maybe / Not going lists.
 */
public class ActivityEventDetails extends AppCompatActivity {

    /** The event shown; the RSVP pages read it when their views are created. */
    public static String strEventId = "";
    private SessionManager sessionManager;
    private ListView listComments, listLikes;
    private MultiAutoCompleteTextView edtComment;
    /**
     * Grows with every pick from the dropdown and is cleared only after a comment post gets a
     * response. Picking the same member twice adds them twice, so their id is then sent twice.
     */
    private List<UserGetSet> taggedUsers = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_event_details);
        sessionManager = new SessionManager(this);
        // Static, so a later event screen overwrites it for every reader.
        strEventId = getIntent().getStringExtra("eventId");
        listComments = (ListView) findViewById(R.id.listComments);
        listLikes = (ListView) findViewById(R.id.listLikes);
        edtComment = (MultiAutoCompleteTextView) findViewById(R.id.edtComment);

        // "@" starts a member's name; a picked member is tagged in the comment.
        final CustomerAdapter customerAdapter = new CustomerAdapter(this, R.layout.layout_item_custom_spinner, new UserDb(this).fetchUsers());
        edtComment.setAdapter(customerAdapter);
        edtComment.setTokenizer(ActivityFeedDetailss.tagTokenizer);
        edtComment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only records the pick. Whether the member is really tagged is decided when the
                // comment is sent, by checking that their first name is still in the text.
                taggedUsers.add(customerAdapter.getItem(position));
            }
        });
        findViewById(R.id.txtSend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank input is ignored, and the comment is sent trimmed.
                if (edtComment.getText().toString().trim().length() > 0) {
                    postComment(edtComment.getText().toString().trim());
                }
            }
        });
        findViewById(R.id.ivback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without the slide animation that the other screens use.
                finish();
            }
        });

        ViewPager pagerRsvp = (ViewPager) findViewById(R.id.pagerRsvp);
        // With three pages, a limit of 2 keeps every created page alive, so swiping between them
        // never recreates their lists.
        pagerRsvp.setOffscreenPageLimit(2);
        pagerRsvp.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Page 0, 1 and 2 map to the going, maybe and not-going fragments, each created
                // with its own number 1, 2 or 3.
                return position == 0 ? GoingFragment.newInstance(1) : position == 1 ? MayBeFragment.newInstance(2) : NotGoingFragment.newInstance(3);
            }

            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Indexed by the same position as getItem. Its three entries must match getCount.
                return new String[]{"Going", "Maybe", "Not going"}[position];
            }
        });
        ((TabLayout) findViewById(R.id.tabsRsvp)).setupWithViewPager(pagerRsvp);
        // Loads everything after the pager is set up. The same call runs again after each posted
        // comment.
        getEventDetails();
    }

    /** Loads the event, its comments and its likers. */
    private void getEventDetails() {
        get("get", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    showEvent(EventFragment.parseEvent(new JSONObject(response).getJSONObject("data"), new UserDb(ActivityEventDetails.this)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        get("comments", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The list is created outside the try, so after a parse error the adapter still
                // gets the comments parsed so far (possibly none). It replaces the old list either
                // way.
                List<EventCommentsGetSet> comments = new ArrayList<>();
                try {
                    JSONArray data = new JSONObject(response).getJSONArray("data");
                    for (int i = 0; i < data.length(); i++) {
                        comments.add(new EventCommentsGetSet(data.getJSONObject(i)));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                listComments.setAdapter(new EventCommentAdapter(ActivityEventDetails.this, comments));
            }
        });
        get("likes", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Same pattern as the comments: a partial or empty list still replaces the
                // adapter.
                ArrayList<LikeGetSet> likes = new ArrayList<>();
                try {
                    JSONArray data = new JSONObject(response).getJSONArray("data");
                    for (int i = 0; i < data.length(); i++) {
                        likes.add(new LikeGetSet(data.getJSONObject(i)));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                listLikes.setAdapter(new EventLikeAdapter(ActivityEventDetails.this, likes));
            }
        });
    }

    /** GET event/{strEventId}/{what}. */
    private void get(String what, Response.Listener<String> listener) {
        // The path is event/<id>/<what> plus the token in the query. For example, strEventId "42"
        // and what "likes" give event/42/likes.
        String url = Global.SERVER_URL + "event/" + strEventId + "/" + what + "?access_token=" + sessionManager.getUserAccessToken();
        StringRequest request = new StringRequest(Request.Method.GET, url, listener, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(ActivityEventDetails.this, error.toString(), Toast.LENGTH_SHORT).show();
            }
        });
        // The initial timeout is 90000 ms (90 s), with Volley's default retry count and backoff
        // multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(90000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Global.newRequestQueue(this).add(request);
    }

    private void showEvent(EventCommentsGetSet event) {
        ((TextView) findViewById(R.id.txtEventName)).setText(event.getEventName());
        ((TextView) findViewById(R.id.txtUserName)).setText(event.getUserName());
        ((TextView) findViewById(R.id.txtEventDate)).setText(event.getEventStartDate() + " - " + event.getEventEndDate());
        ((TextView) findViewById(R.id.txtEventTime)).setText(event.getEventStartTime() + " - " + event.getEventEndTime());
        ((TextView) findViewById(R.id.txtEventLocation)).setText(event.getVenue() + ", " + event.getEventLocation());
        ((TextView) findViewById(R.id.txtEventDescription)).setText(event.getDescription());
        ImageLoader.getInstance().displayImage(event.getImage(), (ImageView) findViewById(R.id.imgEvent));
        ImageLoader.getInstance().displayImage(event.getUserImage(), (ImageView) findViewById(R.id.imgUser));
    }

    /** Sends the comment with the ids of the members tagged in it, then reloads the event. */
    private void postComment(final String comment) {
        StringRequest request = new StringRequest(Request.Method.POST, Global.SERVER_URL + "event/" + strEventId + "/comment",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Any non-error response counts as success. Its body is only logged before
                        // the box is cleared and everything reloads.
                        Log.e("eventCommentResponse", response);
                        edtComment.setText("");
                        taggedUsers.clear();
                        // Reloads the details, comments and likes, so the new comment appears from
                        // the server's list.
                        getEventDetails();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(ActivityEventDetails.this, error.toString(), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Built when Volley asks for the body, so it checks the comment's text against
                // each pick then. For picks Ann (id 7) and Bo (id 9) and the comment "@Ann hi",
                // ids is "7". A first name that only appears inside another word also matches.
                String ids = "";
                for (UserGetSet user : taggedUsers) {
                    if (comment.contains(user.getUserFname())) {
                        ids += (ids.length() > 0 ? "," : "") + user.getUserId();
                    }
                }
                Map<String, String> params = new HashMap<>();
                params.put("access_token", sessionManager.getUserAccessToken());
                params.put("comment", comment);
                params.put("tagged_users", ids);
                return params;
            }
        };
        // Uses the same 90 s timeout as the loading requests.
        request.setRetryPolicy(new DefaultRetryPolicy(90000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Global.newRequestQueue(this).add(request);
    }
}
