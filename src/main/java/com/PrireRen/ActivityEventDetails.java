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
import com.android.volley.toolbox.Volley;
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
    private List<UserGetSet> taggedUsers = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_event_details);
        sessionManager = new SessionManager(this);
        strEventId = getIntent().getStringExtra("eventId");
        listComments = (ListView) findViewById(R.id.listComments);
        listLikes = (ListView) findViewById(R.id.listLikes);
        edtComment = (MultiAutoCompleteTextView) findViewById(R.id.edtComment);

        // "@" starts a member's name; a picked member is tagged in the comment.
        final CustomerAdapter customerAdapter = new CustomerAdapter(this, R.layout.layout_item_custom_spinner, new UserDb(this).fetchUsers());
        edtComment.setAdapter(customerAdapter);
        edtComment.setTokenizer(new MultiAutoCompleteTextView.Tokenizer() {
            @Override
            public int findTokenStart(CharSequence text, int cursor) {
                int i = cursor;
                while (i > 0 && text.charAt(i - 1) != '@' && text.charAt(i - 1) != ' ') {
                    i--;
                }
                return i > 0 && text.charAt(i - 1) == '@' ? i : cursor;
            }

            @Override
            public int findTokenEnd(CharSequence text, int cursor) {
                return cursor;
            }

            @Override
            public CharSequence terminateToken(CharSequence text) {
                return text + " ";
            }
        });
        edtComment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                taggedUsers.add(customerAdapter.getItem(position));
            }
        });
        findViewById(R.id.txtSend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (edtComment.getText().toString().trim().length() > 0) {
                    postComment(edtComment.getText().toString().trim());
                }
            }
        });
        findViewById(R.id.ivback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ViewPager pagerRsvp = (ViewPager) findViewById(R.id.pagerRsvp);
        pagerRsvp.setOffscreenPageLimit(2);
        pagerRsvp.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return position == 0 ? GoingFragment.newInstance(1) : position == 1 ? MayBeFragment.newInstance(2) : NotGoingFragment.newInstance(3);
            }

            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return new String[]{"Going", "Maybe", "Not going"}[position];
            }
        });
        ((TabLayout) findViewById(R.id.tabsRsvp)).setupWithViewPager(pagerRsvp);
        getEventDetails();
    }

    /** Loads the event with its comments and likers. */
    private void getEventDetails() {
        String url = Global.SERVER_URL + "event/" + strEventId + "/get/details.json?access_token=" + sessionManager.getUserAccessToken();
        StringRequest request = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("eventDetailsResponse", response);
                        try {
                            JSONObject data = new JSONObject(response).getJSONObject("data");
                            showEvent(EventFragment.parseEvent(data, new UserDb(ActivityEventDetails.this)));
                            List<EventCommentsGetSet> comments = new ArrayList<>();
                            JSONArray commentArray = data.getJSONArray("comment_list");
                            for (int i = 0; i < commentArray.length(); i++) {
                                JSONObject c = commentArray.getJSONObject(i);
                                EventCommentsGetSet comment = new EventCommentsGetSet();
                                comment.setFirstName(c.getJSONObject("user").optString("first_name"));
                                comment.setUserImage(c.getJSONObject("user").optString("image_thumb"));
                                comment.setComment(c.optString("comment"));
                                comment.setCommentPostedTime(c.optString("posted_time"));
                                ArrayList<HashMap<String, String>> tagged = new ArrayList<>();
                                JSONArray taggedArray = c.getJSONArray("tagged_users");
                                for (int j = 0; j < taggedArray.length(); j++) {
                                    HashMap<String, String> map = new HashMap<>();
                                    map.put("TAGGEDUSERNAME", taggedArray.getJSONObject(j).optString("first_name"));
                                    map.put("TAGGEDUSERID", taggedArray.getJSONObject(j).optString("id"));
                                    tagged.add(map);
                                }
                                comment.setArray_TaggedUser(tagged);
                                comments.add(comment);
                            }
                            listComments.setAdapter(new EventCommentAdapter(ActivityEventDetails.this, comments));
                            ArrayList<LikeGetSet> likes = new ArrayList<>();
                            JSONArray likeArray = data.getJSONArray("like_list");
                            for (int i = 0; i < likeArray.length(); i++) {
                                JSONObject u = likeArray.getJSONObject(i).getJSONObject("user");
                                LikeGetSet like = new LikeGetSet();
                                like.setfName(u.optString("first_name"));
                                like.setProfileDescription(u.optString("profile_description"));
                                like.setImage(u.optString("image_thumb"));
                                likes.add(like);
                            }
                            listLikes.setAdapter(new EventLikeAdapter(ActivityEventDetails.this, likes));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(ActivityEventDetails.this, error.toString(), Toast.LENGTH_SHORT).show();
            }
        });
        request.setRetryPolicy(new DefaultRetryPolicy(90000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Volley.newRequestQueue(this).add(request);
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
        StringRequest request = new StringRequest(Request.Method.POST, Global.SERVER_URL + "event/" + strEventId + "/comment.json",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("eventCommentResponse", response);
                        edtComment.setText("");
                        taggedUsers.clear();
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
        request.setRetryPolicy(new DefaultRetryPolicy(90000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Volley.newRequestQueue(this).add(request);
    }
}
