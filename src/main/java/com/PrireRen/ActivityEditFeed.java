/*
 * Edits an existing post's description and hashtags. The comma-separated "hashTag" extra is split
 * into listTags and shown joined with spaces. Add-tags passes the current list to the picker
 * through Global.listTagsRecent. On return, onResume replaces listTags with Global.listTags when
 * the static hashTagFlag is set. Save posts the trimmed description and the comma-joined tags, and
 * a "true" status sets RESULT_OK and closes the screen.
 */
package com.PrireRen;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.utils.Global;
import com.utils.SessionManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Edits the text and hashtags of one's own post. The tags are picked in ActivitySelectHashTagDemo;
 * the result tells ActivityTab to reload the feed.
 */
public class ActivityEditFeed extends AppCompatActivity {

    // Set to 1 by ActivitySelectHashTagDemo when tags were picked (in Global.listTags)
    public static int hashTagFlag = 0;
    private EditText etFeedDescription;
    private TextView txtTags;
    /**
     * The id of the post being edited, taken from the intent and joined into the update URL path.
     */
    private String feedId = "";
    /**
     * The tags currently shown. After a pick it is replaced with a copy, never changed in place.
     */
    private ArrayList<String> listTags = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_edit_feed);
        etFeedDescription = (EditText) findViewById(R.id.etFeedDescription);
        txtTags = (TextView) findViewById(R.id.txtTags);
        feedId = getIntent().getStringExtra("feedId");
        etFeedDescription.setText(getIntent().getStringExtra("feedDescription"));
        String hashTag = getIntent().getStringExtra("hashTag");
        // The length check keeps an empty extra from becoming one empty tag, since splitting ""
        // yields [""]. For example, "a , b,c" splits into ["a", "b", "c"] because the spaces
        // around commas are consumed.
        if (hashTag.length() > 0) {
            listTags.addAll(Arrays.asList(hashTag.split("\\s*,\\s*")));
        }
        // The tags are shown separated by spaces, while the request sends them separated by
        // commas.
        txtTags.setText(TextUtils.join(" ", listTags));

        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
            }
        });
        findViewById(R.id.txtAddTags).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker shows the post's tags as chips to start from
                Global.listTagsRecent = new ArrayList<>(listTags);
                // The picker reports back only through Global.listTags and hashTagFlag, not
                // through an activity result.
                startActivity(new Intent(ActivityEditFeed.this, ActivitySelectHashTagDemo.class));
                overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
            }
        });
        findViewById(R.id.txtSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateFeed();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before the tags are read, so a later resume without a new pick keeps
        // the current tags. The copy keeps later changes to Global.listTags out of this list.
        if (hashTagFlag == 1) {
            hashTagFlag = 0;
            listTags = new ArrayList<>(Global.listTags);
            txtTags.setText(TextUtils.join(" ", listTags));
        }
    }

    private void updateFeed() {
        final SessionManager sessionManager = new SessionManager(this);
        // The post id goes into the path, and everything else goes in the form body built by
        // getParams.
        StringRequest request = new StringRequest(Request.Method.POST, Global.SERVER_URL + "post/" + feedId + "/update",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject resObj = new JSONObject(response);
                            // On any other status the server's message is shown and the screen
                            // stays open with the edits intact.
                            if (resObj.optString("status").equals("true")) {
                                // The result is set before finish() so the caller receives
                                // RESULT_OK.
                                setResult(RESULT_OK);
                                finish();
                                overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
                            } else {
                                Toast.makeText(ActivityEditFeed.this, resObj.optString("message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(ActivityEditFeed.this, error.toString(), Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls this when it builds the request body, so it reads the description
                // and tags as they are at that moment.
                Map<String, String> params = new HashMap<String, String>();
                params.put("access_token", sessionManager.getUserAccessToken());
                params.put("description", etFeedDescription.getText().toString().trim());
                // Joins the tags with commas and no spaces, for example ["a", "b"] becomes "a,b".
                // This is a form that the split in onCreate reads back unchanged.
                params.put("hashtags", TextUtils.join(",", listTags));
                return params;
            }
        };
        Global.newRequestQueue(this).add(request);
    }
}
