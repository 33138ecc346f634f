/*
 * Loads every fundraiser from fundraiser/all and shows them in a list. The JSONArray field is the
 * adapter's only data: it starts empty, so the list shows nothing until the request succeeds, then
 * it is replaced and the adapter is told to redraw. Each row binds its fund's id into two click
 * handlers, which pass it through open to the next screen under the extra name that screen reads.
 * Without a connection no request is made and the list stays empty.
 */
package com.PrireRen;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.utils.ConnectionDetector;
import com.utils.Global;
import com.utils.SessionManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the fundraisers (opened from the More tab). Each row shows the name, picture and text, and
 * opens the donors (ActivityDonors, extra "fundRaiserId") or the contribute screen (ActivityContribute,
 * extra "fundId").
 */
public class ActivityGetAllFundRaisers extends AppCompatActivity
{
    private ListView listFundRaisers;
    /**
     * Starts empty so getCount is 0 before the request succeeds; it is replaced as a whole, never
     * changed in place.
     */
    private JSONArray fundRaisers = new JSONArray();
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_fund_raisers);
        // The shared loader is initialised with default settings before any row calls
        // displayImage.
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        // The placeholder stands in when a fund's image URI is empty or loading fails, and loaded
        // pictures are kept in memory.
        options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.defaultplaceholder)
                .showImageOnFail(R.drawable.defaultplaceholder).cacheInMemory(true).build();
        listFundRaisers = (ListView) findViewById(R.id.listFundRaisers);
        // adapter is a field initialised when the activity is built, so it already exists here,
        // even though it is declared further down.
        listFundRaisers.setAdapter(adapter);
        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
            }
        });
        if (new ConnectionDetector(this).isConnectingToInternet())
        {
            getAllFundRaisers();
        }
        else
        {
            Toast.makeText(this, "No Internet connection available", Toast.LENGTH_SHORT).show();
        }
    }

    private void getAllFundRaisers()
    {
        // The access token goes in the query string of a GET.
        String url = Global.SERVER_URL + "fundraiser/all?access_token=" + new SessionManager(this).getUserAccessToken();
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response)
            {
                try
                {
                    JSONObject jsonObject = new JSONObject(response);
                    // Any status other than the string "true" leaves the list unchanged, with no
                    // message.
                    if (jsonObject.optString("status").equals("true"))
                    {
                        fundRaisers = jsonObject.getJSONArray("data");
                        // The array was replaced, so the adapter must be told to reread count and
                        // rows.
                        adapter.notifyDataSetChanged();
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                Toast.makeText(ActivityGetAllFundRaisers.this, error.toString(), Toast.LENGTH_SHORT).show();
            }
        });
        // Each attempt may wait 90000 ms, with Volley's default retry count and backoff.
        request.setRetryPolicy(new DefaultRetryPolicy(90000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Global.newRequestQueue(this).add(request);
    }

    /** Starts the given screen with the fundraiser's id under the given extra name. */
    private void open(Class<?> screen, String extra, String fundId)
    {
        Intent intent = new Intent(this, screen);
        intent.putExtra(extra, fundId);
        startActivity(intent);
        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
    }

    private BaseAdapter adapter = new BaseAdapter()
    {
        @Override
        public int getCount() {
            return fundRaisers.length();
        }

        @Override
        public Object getItem(int position) {
            return fundRaisers.optJSONObject(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so every field and listener below is set again on each bind;
            // otherwise a reused row would keep the text or id of another fund.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.layout_item_fund_raiser, parent, false);
            }
            JSONObject fund = fundRaisers.optJSONObject(position);
            // Made final so both click listeners capture this row's id; a missing "id" gives an
            // empty string.
            final String fundId = fund.optString("id");
            ((TextView) convertView.findViewById(R.id.txtFundName)).setText(fund.optString("name"));
            ((TextView) convertView.findViewById(R.id.txtFundDescription)).setText(fund.optString("description"));
            imageLoader.displayImage(fund.optString("image"), (ImageView) convertView.findViewById(R.id.imgFund), options);
            convertView.findViewById(R.id.txtDonors).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ActivityDonors reads the id under "fundRaiserId", while ActivityContribute
                    // below reads it under "fundId".
                    open(ActivityDonors.class, "fundRaiserId", fundId);
                }
            });
            convertView.findViewById(R.id.txtContribute).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    open(ActivityContribute.class, "fundId", fundId);
                }
            });
            return convertView;
        }
    };
}
