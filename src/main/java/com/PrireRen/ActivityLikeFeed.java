/*
 * Fetches the likes of the post whose id arrives in the extra "feed_id" and fills the list with
 * one LikeGetSet per entry. The request is made once in onCreate; the adapter is only attached
 * when the reply arrives, so the list is blank until then. Failures show Volley's error text.
 */
package com.PrireRen;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.adapter.FeedLikesAdapter;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.models.LikeGetSet;
import com.utils.Global;
import com.utils.SessionManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/** The members who liked a post (extra "feed_id"). */
public class ActivityLikeFeed extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_like_feed);
        final ListView listLikes = (ListView) findViewById(R.id.listLikes);
        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
            }
        });
        // The post id is part of the path and the access token goes in the query string.
        String url = Global.SERVER_URL + "post/" + getIntent().getStringExtra("feed_id") + "/likes?access_token=" + new SessionManager(this).getUserAccessToken();
        Global.newRequestQueue(this).add(new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray data = new JSONObject(response).optJSONArray("data");
                    ArrayList<LikeGetSet> likes = new ArrayList<>();
                    for (int i = 0; i < data.length(); i++) {
                        // Each JSON object of "data" is turned into a LikeGetSet, in server order.
                        likes.add(new LikeGetSet(data.optJSONObject(i)));
                    }
                    // A new adapter is built from the full list, since the reply is the only data
                    // this screen has.
                    listLikes.setAdapter(new FeedLikesAdapter(ActivityLikeFeed.this, likes));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(ActivityLikeFeed.this, error.toString(), Toast.LENGTH_SHORT).show();
            }
        }));
    }
}
