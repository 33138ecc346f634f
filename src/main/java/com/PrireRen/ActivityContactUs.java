/*
 * A contact form: the user picks a topic from a spinner whose row 0 is a "Contact us for?" hint,
 * types a description and taps submit. onClick checks both fields and the connection, then
 * contactUs posts the access token, email, description and topic text as form fields to
 * admin/contact.json through Volley. selectedTitle is the state the handlers share: onItemSelected
 * writes it, onClick and getParams read it, and a parsed reply clears it along with the form. A
 * progress dialog is shown before the request is queued and dismissed in both the success and the
 * error callback.
 */
package com.PrireRen;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.adapter.UserTypesSelectedAdapter;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.utils.ConnectionDetector;
import com.utils.Global;
import com.utils.SessionManager;
import com.utils.ShowProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityContactUs extends AppCompatActivity implements View.OnClickListener,AdapterView.OnItemSelectedListener {

    private TextView txtSubmit;
    private Spinner spinnerTitle;
    private ArrayList<String> listTitle;
    private ArrayAdapter<String> adapterTitle;
    private EditText etDescription;
    private ImageView imgBack;
    private SessionManager sessionManager;
    /**
     * status and message are filled from the server reply. selectedTitle holds the chosen topic's
     * text, for example "Feedback", and stays empty while only the hint row is showing.
     */
    private String status = "", message = "", selectedTitle = "";
    private ConnectionDetector conDet;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_contact_us);
        // setStatusBarColor exists only from API 21, and the color is drawn only when
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.status_bar_color));
        }
        conDet = new ConnectionDetector(this);
        sessionManager = new SessionManager(this);
        txtSubmit = findViewById(R.id.txtSubmit);
        txtSubmit.setOnClickListener(this);
        spinnerTitle = findViewById(R.id.spinnerTitle);
        listTitle = new ArrayList<>();
        listTitle.add("General Enquiry");
        listTitle.add("Report a bug");
        listTitle.add("Feedback");
        listTitle.add("Schedule a Visit");
        listTitle.add("Other");
        // Kept in a field because onItemSelected reads the topic text back from this adapter, not
        // from the spinner's wrapper.
        adapterTitle = new ArrayAdapter<String>(ActivityContactUs.this, -1, listTitle);
        // onItemSelected treats position 0 of this wrapper as the hint. It maps other positions to
        // adapterTitle indexes through the wrapper's item ids, so the two must stay in step if
        // topics are added or reordered.
        spinnerTitle.setAdapter(new UserTypesSelectedAdapter(adapterTitle, -1, this, "Contact us for?", "","0"));
        spinnerTitle.setOnItemSelectedListener(this);
        etDescription = findViewById(R.id.etDescription);
        imgBack = findViewById(R.id.imgBack);
        imgBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.imgBack:
                onBackPressed();
                break;
            case R.id.txtSubmit:
                // selectedTitle stays empty until a row other than position 0 is picked, so this check
                // also rejects a spinner that was never touched.
                if (etDescription.getText().toString().length() <= 0 || selectedTitle.length() <= 0) {
                    Toast.makeText(this, "Both fields are mandatory", Toast.LENGTH_SHORT).show();
                } else if (conDet.isConnectingToInternet()) {
                    contactUs();
                } else {
                    Toast.makeText(this, "No Internet connection available", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Closes the screen and plays the slide-right animation on the way out; the back icon in
        // onClick routes through here too.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
    }

    private void contactUs() {
        // The dialog is created on each call and captured by both listeners, which dismiss it
        // whatever the outcome.
        final ShowProgressDialog showDialog = new ShowProgressDialog();
        showDialog.showProgressBar(this, "Fetching data. Please wait!");
        String url = Global.SERVER_URL + "admin/contact.json";

        StringRequest strReq = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("response:::", ":::" + response);
                showDialog.dismissProgressBar();
                try {
                    // getString throws JSONException when status or message is missing. That skips
                    // the form reset and shows the generic error instead.
                    JSONObject jObj = new JSONObject(response);
                    status = jObj.getString("status");
                    message = jObj.getString("message");
                    // A fresh wrapper adapter puts the spinner back on its first row. selectedTitle is
                    // cleared with it, so a second submit needs a new topic. This runs whatever
                    // the status value is.
                    spinnerTitle.setAdapter(new UserTypesSelectedAdapter(adapterTitle, -1, ActivityContactUs.this, "Contact us for?", "","0"));
                    etDescription.setText("");
                    selectedTitle = "";
                    Toast.makeText(ActivityContactUs.this, message, Toast.LENGTH_SHORT).show();

                } catch (JSONException e) {
                    showDialog.dismissProgressBar();
                    Toast.makeText(ActivityContactUs.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or HTTP failure only closes the dialog. No message is shown and the
                // form keeps its text, so the user can submit again.
                showDialog.dismissProgressBar();
                error.printStackTrace();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls getParams when it builds the body, so the values are read from the
                // form at send time, not when contactUs ran.
                Map<String, String> params = new HashMap<>();

                params.put("access_token", sessionManager.getUserAccessToken());
                params.put("email", sessionManager.getUserEmail());
                params.put("description", etDescription.getText().toString());
                // type carries the topic text itself, not its spinner position.
                params.put("type", selectedTitle);
                // Log the params without the access token
                Map<String, String> loggedParams = new HashMap<>(params);
                loggedParams.remove("access_token");
                Log.e("params", loggedParams.toString());
                return params;
            }

        };
        // 10,000 ms initial timeout, with Volley's default retry count and backoff multiplier.
        strReq.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Adding request to request queue
        Global.newRequestQueue(this).add(strReq);

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the hint row. Ignoring it keeps selectedTitle empty.
        if(position == 0){
            return;
        }
        if(parent.getId() == R.id.spinnerTitle){
            // The id check lets this listener serve other spinners too. The lookup goes through
            // adapterTitle, so selectedTitle is set to one of the strings in listTitle.
            selectedTitle = adapterTitle.getItem((int) parent.getItemIdAtPosition(position));
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
