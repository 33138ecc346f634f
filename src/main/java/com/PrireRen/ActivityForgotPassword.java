/*
 * Sends the typed e-mail address to user/forgot_password as a POST form field and shows the
 * server's "message" in a toast. Clicks are checked for an empty field first, then for a
 * connection, and only then is a request made. A progress dialog covers the request and is
 * dismissed on both success and failure.
 */
package com.PrireRen;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.utils.ConnectionDetector;
import com.utils.Global;
import com.utils.ShowProgressDialog;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Forgot password screen: the member enters the e-mail address of the account and the server is asked to
 * send a new password to it. The server's message is shown.
 */
public class ActivityForgotPassword extends AppCompatActivity implements View.OnClickListener {

    private EditText etEmail;
    private ConnectionDetector conDet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_forgot_password);
        conDet = new ConnectionDetector(this);
        etEmail = (EditText) findViewById(R.id.etEmail);
        ((TextView) findViewById(R.id.txtSend)).setOnClickListener(this);
        ((ImageView) findViewById(R.id.imgBack)).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgBack:
                onBackPressed();
                break;
            case R.id.txtSend:
                // The address is trimmed before the check, so spaces alone count as empty; there
                // is no format check beyond this.
                if (etEmail.getText().toString().trim().length() <= 0) {
                    Toast.makeText(this, "Enter your Email address", Toast.LENGTH_SHORT).show();
                } else if (conDet.isConnectingToInternet()) {
                    forgotPassword();
                } else {
                    Toast.makeText(this, "No Internet connection available", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
    }

    private void forgotPassword() {
        // A new dialog per request, captured by both listeners so whichever answers dismisses it.
        final ShowProgressDialog showDialog = new ShowProgressDialog();
        showDialog.showProgressBar(this, "Fetching data. Please wait!");
        StringRequest strReq = new StringRequest(Request.Method.POST, Global.SERVER_URL + "user/forgot_password", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                showDialog.dismissProgressBar();
                try {
                    // A reply without "message", or one that is not JSON, throws JSONException;
                    // that is only logged, so no toast appears, though the dialog is already gone.
                    Toast.makeText(ActivityForgotPassword.this, new JSONObject(response).getString("message"), Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showDialog.dismissProgressBar();
                // Volley failures (timeouts, error status codes, no route) show the error's own
                // text.
                Toast.makeText(ActivityForgotPassword.this, error.toString(), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("email", etEmail.getText().toString().trim().toLowerCase());
                return params;
            }
        };
        Global.newRequestQueue(this).add(strReq);
    }
}
