/*
 * Shows a post and its comments and lets the member comment with tags. onCreate starts two
 * independent loads. The first is the post, which on success chains into its comments. The second
 * is the member list, which becomes the comment box's suggestion adapter. postComment keeps only
 * picks whose first name is still in the text and sends their ids. On any response it then clears
 * the box, sets RESULT_OK and reloads just the comments.
 */
package com.PrireRen;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.MultiAutoCompleteTextView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.adapter.CustomerAdapter;
import com.adapter.FeedDetailAdapter;
import com.adapter.RecycleAdapter;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.models.FeedCommentGetSet;
import com.models.UserGetSet;
import com.utils.Global;
import com.utils.SessionManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One post with its comments. Typing "@" and a name offers members to tag; the ids of the
 * members tagged go with the comment, so that FeedDetailAdapter links their names.
 */
public class ActivityFeedDetailss extends AppCompatActivity {

    private TextView txtUserFullName, txtFeedDescription;
    private ListView listComments;
    private RecyclerView recyclerImages;
    private MultiAutoCompleteTextView etComment;
    private SessionManager sessionManager;
    /**
     * Taken from the intent and joined into every post URL path.
     */
    private String feedId = "";
    /**
     * Every member picked from the dropdown since the last post, duplicates included. It is
     * cleared only after a comment is sent.
     */
    private List<UserGetSet> taggedUsers = new ArrayList<>();

    // The name typed after an "@" is the text the member list is filtered by (here and in event comments)
    static final MultiAutoCompleteTextView.Tokenizer tagTokenizer = new MultiAutoCompleteTextView.Tokenizer() {
        // Walks back from the cursor until it meets an '@' or a space. For "hi @An" with the
        // cursor at 6, it stops after the '@' and returns 4, so the token is "An". For "hi An" it
        // stops at the space and returns the cursor, so the token is empty and nothing is
        // suggested.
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
            // The token always ends at the cursor, so any text after the cursor is left alone.
            return cursor;
        }

        @Override
        public CharSequence terminateToken(CharSequence text) {
            // A space is appended after the picked text. That closes the name, and a later '@'
            // starts a fresh token. The '@' itself stays, because replacement begins after it.
            return text + " ";
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_feed_detail);
        sessionManager = new SessionManager(this);
        feedId = getIntent().getStringExtra("feedId");
        txtUserFullName = (TextView) findViewById(R.id.txtUserFullName);
        txtFeedDescription = (TextView) findViewById(R.id.txtFeedDescription);
        listComments = (ListView) findViewById(R.id.listComments);
        recyclerImages = (RecyclerView) findViewById(R.id.recyclerImages);
        recyclerImages.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        etComment = (MultiAutoCompleteTextView) findViewById(R.id.etComment);
        etComment.setTokenizer(tagTokenizer);
        // Suggestions appear after one character typed after the '@'.
        etComment.setThreshold(1);
        etComment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is read from the dropdown's adapter at the clicked position. The cast
                // holds because getUsers fills that adapter with UserGetSet objects.
                taggedUsers.add((UserGetSet) parent.getItemAtPosition(position));
            }
        });
        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
            }
        });
        findViewById(R.id.txtSend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!etComment.getText().toString().trim().equals("")) {
                    postComment(etComment.getText().toString().trim());
                }
            }
        });
        // The two loads run in parallel. Suggestions stay empty until the member list arrives,
        // whatever happens to the post.
        getFeedDetail();
        getUsers();
    }

    private void getFeedDetail() {
        // The access token is sent in the query string.
        String url = Global.SERVER_URL + "post/" + feedId + "/get?access_token=" + sessionManager.getUserAccessToken();
        Global.newRequestQueue(this).add(new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject resObj = new JSONObject(response);
                    if (resObj.optString("status").equals("true")) {
                        txtUserFullName.setText(resObj.optJSONObject("data").optString("firstName"));
                        txtFeedDescription.setText(resObj.optJSONObject("data").optString("feed_description"));
                        // The post's pictures, shown as the feed shows a gallery
                        JSONArray images = resObj.optJSONObject("data").optJSONArray("images");
                        // Each image URL becomes a one-entry map under the key FEEDIMAGE, which is
                        // the row shape passed to RecycleAdapter.
                        ArrayList<HashMap<String, String>> pictures = new ArrayList<>();
                        for (int i = 0; i < images.length(); i++) {
                            HashMap<String, String> map = new HashMap<>();
                            map.put("FEEDIMAGE", images.optString(i));
                            pictures.add(map);
                        }
                        recyclerImages.setAdapter(new RecycleAdapter(ActivityFeedDetailss.this, pictures));
                        // Comments are requested only after the post loads with status "true".
                        getComments();
                    } else {
                        Toast.makeText(ActivityFeedDetailss.this, resObj.optString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, errorListener));
    }

    private void getComments() {
        String url = Global.SERVER_URL + "post/" + feedId + "/comments?access_token=" + sessionManager.getUserAccessToken();
        Global.newRequestQueue(this).add(new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray data = new JSONObject(response).optJSONArray("data");
                    List<FeedCommentGetSet> list = new ArrayList<>();
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject obj = data.optJSONObject(i);
                        FeedCommentGetSet comment = new FeedCommentGetSet();
                        comment.setComment(obj.optString("comment"));
                        comment.setCommentPostedTime(obj.optString("commentPostedTime"));
                        comment.setUserCommentId(obj.optString("userCommentId"));
                        comment.setFirstName(obj.optString("firstName"));
                        comment.setThumbImage(obj.optString("thumbImage"));
                        // Each tagged member of a comment becomes a map with TAGGEDUSERID and
                        // TAGGEDUSERNAME and is added to the comment's tagged list, which
                        // FeedDetailAdapter receives.
                        JSONArray tagged = obj.optJSONArray("array_TaggedUser");
                        for (int j = 0; j < tagged.length(); j++) {
                            HashMap<String, String> map = new HashMap<>();
                            map.put("TAGGEDUSERID", tagged.optJSONObject(j).optString("TAGGEDUSERID"));
                            map.put("TAGGEDUSERNAME", tagged.optJSONObject(j).optString("TAGGEDUSERNAME"));
                            comment.getArray_TaggedUser().add(map);
                        }
                        list.add(comment);
                    }
                    // A new adapter is set on every load, so the reload after a post replaces the
                    // whole list.
                    listComments.setAdapter(new FeedDetailAdapter(ActivityFeedDetailss.this, list));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, errorListener));
    }

    // The members who can be tagged
    private void getUsers() {
        Global.newRequestQueue(this).add(new StringRequest(Request.Method.GET, Global.SERVER_URL + "user/all", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray data = new JSONObject(response).optJSONArray("data");
                    List<UserGetSet> users = new ArrayList<>();
                    for (int i = 0; i < data.length(); i++) {
                        UserGetSet user = new UserGetSet();
                        user.setUserId(data.optJSONObject(i).optString("id"));
                        user.setUserFname(data.optJSONObject(i).optString("first_name"));
                        user.setUserBatch(data.optJSONObject(i).optString("batch"));
                        user.setUserImg(data.optJSONObject(i).optString("image"));
                        users.add(user);
                    }
                    // Setting the adapter is what turns suggestions on. Before this response,
                    // typing "@" shows nothing.
                    etComment.setAdapter(new CustomerAdapter(ActivityFeedDetailss.this, R.layout.layout_item_custom_spinner, users));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, errorListener));
    }

    private void postComment(final String comment) {
        // Members picked whose names are still in the text
        final List<String> ids = new ArrayList<>();
        for (UserGetSet user : taggedUsers) {
            // Checked once at tap time, so ids is fixed before the request leaves. For picks Ann
            // (id 7) and Bo (id 9) and the text "@Ann hi", only "7" is sent.
            if (comment.contains(user.getUserFname())) {
                ids.add(user.getUserId());
            }
        }
        Global.newRequestQueue(this).add(new StringRequest(Request.Method.POST, Global.SERVER_URL + "post/" + feedId + "/comment", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Any non-error response clears the box and the picks.
                etComment.setText("");
                taggedUsers.clear();
                // Tells the caller that a comment was added. Only the comments are reloaded, not
                // the post.
                setResult(RESULT_OK);
                getComments();
            }
        }, errorListener) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("access_token", sessionManager.getUserAccessToken());
                params.put("comment", comment);
                // Sent as a comma-separated list. It is an empty string when no pick's name
                // remains in the text.
                params.put("tagged_users", TextUtils.join(",", ids));
                return params;
            }
        });
    }

    /**
     * A field initialiser, so it exists before onCreate starts the requests that use it. All three
     * GETs and the comment POST report failures through it as a toast.
     */
    private Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Toast.makeText(ActivityFeedDetailss.this, error.toString(), Toast.LENGTH_SHORT).show();
        }
    };
}
