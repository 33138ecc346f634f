/*
 * Shows the donors of one fundraiser whose id comes from the launching intent. onCreate finds the
 * views, then calls getAllDonors only when a connection is available. That call starts an animated
 * loading image and sends a GET for the fundraiser's donors.json, with the access token in the
 * query string. On a "true" status it turns each entry of data into a DonorGetSet and binds a
 * DonorsAdapter to the pull-to-refresh list. The loading image is hidden on success, on a parse
 * failure and on a network error alike.
 */
package com.PrireRen;

import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.adapter.DonorsAdapter;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.models.DonorGetSet;
import com.utils.ConnectionDetector;
import com.utils.Global;
import com.utils.SessionManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityDonors extends AppCompatActivity implements View.OnClickListener
{
    /**
     * imgGif1 is the loading indicator shown while the request runs.
     */
    private ImageView imgBack, imgGif1;
    private PullToRefreshListView listView;
    private DonorsAdapter adapter;
    private SessionManager sessionManager;
    private ConnectionDetector conDet;
    /**
     * Holds the reply's status string, which must equal "true" exactly for the list to be filled.
     */
    private String status = "";
    private ArrayList<DonorGetSet> donorArrayList;
    String fundRaiserId;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_donors);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(this.getResources().getColor(R.color.status_bar_color));
        }
        conDet = new ConnectionDetector(this);
        // Must run before getAllDonors, which reads fundRaiserId and sessionManager set here.
        initialization();
        if(conDet.isConnectingToInternet())
        {
            getAllDonors();
        }
        else
        {
            Toast.makeText(ActivityDonors.this, "No Internet connection available", Toast.LENGTH_SHORT).show();
        }
    }

    private void initialization()
    {
        imgBack = findViewById(R.id.imgBack);
        imgGif1 = findViewById(R.id.imgGif1);
        sessionManager = new SessionManager(this);
        imgBack.setOnClickListener(this);
        listView = findViewById(R.id.lvPullToRefresh);
        // Null when the extra is absent, in which case the request path contains the text null.
        fundRaiserId = getIntent().getStringExtra("fundRaiserId");
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.imgBack:
                finish();
                overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
                break;
        }
    }

    private void getAllDonors()
    {
        try
        {
            // If the drawable is not an AnimationDrawable, the cast throws and is caught. The
            // image then stays visible without animating, and the request is still sent.
            imgGif1.setVisibility(View.VISIBLE);
            imgGif1.setBackgroundResource(R.drawable.gif_animation);
            AnimationDrawable gif = (AnimationDrawable) imgGif1.getBackground();
            gif.start();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // The token is appended to the query string as is; the log line below leaves it off.
        String donorsUrl = Global.SERVER_URL+"fundraiser/"+fundRaiserId+"/get/donors.json?access_token=" + sessionManager.getUserAccessToken();
        // Log the URL without the access token
        Log.e("donorUrl:", Global.SERVER_URL+"fundraiser/"+fundRaiserId+"/get/donors.json");
        final StringRequest request = new StringRequest(Request.Method.GET, donorsUrl, new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response)
            {
                imgGif1.setVisibility(View.GONE);
                // A fresh list per response, so each load replaces the donors rather than
                // appending to them.
                donorArrayList = new ArrayList<>();
                try
                {
                    JSONObject jsonObject = new JSONObject(response);
                    // optString gives an empty string when status is missing, which just fails the
                    // check below instead of throwing.
                    status = jsonObject.optString("status");
                    if(status.equals("true"))
                    {
                        JSONArray jsonArray = jsonObject.optJSONArray("data");
                        for(int i = 0; i < jsonArray.length(); i++)
                        {
                            DonorGetSet donorGetSet = new DonorGetSet();
                            JSONObject jsonDonor = jsonArray.getJSONObject(i);
                            // optString turns missing fields into empty strings; first_name is
                            // what fills the name.
                            donorGetSet.setId(jsonDonor.optString("id"));
                            donorGetSet.setName(jsonDonor.optString("first_name"));
                            donorGetSet.setProfile_description(jsonDonor.optString("profile_description"));
                            donorGetSet.setImage(jsonDonor.optString("image"));
                            donorArrayList.add(donorGetSet);
                        }
                        // With zero donors no adapter is set, so the list keeps any earlier
                        // content or stays empty, with no message.
                        if(donorArrayList.size() != 0)
                        {
                            adapter = new DonorsAdapter(ActivityDonors.this, donorArrayList);
                            listView.setAdapter(adapter);
                        }
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                    imgGif1.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                // A failed request only hides the indicator; no message is shown.
                imgGif1.setVisibility(View.GONE);
            }
        });
        // 90,000 ms initial timeout, with Volley's default retries and backoff multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(90000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Global.newRequestQueue(ActivityDonors.this).add(request);

    }
}
