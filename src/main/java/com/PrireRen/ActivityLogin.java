/*
 * Login screen that signs a user in either with email and password or through the Facebook SDK,
 * then saves the server's user data in SessionManager and moves on to the profile-completion
 * screen or the main tab screen. The email path checks the two fields, connectivity and the email
 * pattern, then posts to the login endpoint. The Facebook path runs the SDK login, reads the Graph
 * profile, asks for an email in a dialog when none comes back, and posts to the register endpoint.
 * Both network paths share the activity's string fields (status, message, the profile values,
 * isCompleteProfile): each reply overwrites them and the routing decision then reads them. The
 * remaining links open the register, forgot-password and ActivityLinkedIn screens.
 */
package com.PrireRen;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.utils.ConnectionDetector;
import com.utils.Global;
import com.utils.SessionManager;
import com.utils.ShowProgressDialog;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for every view wired in setOnClickListener, dispatching on the view
 * id in onClick.
 */
public class ActivityLogin extends AppCompatActivity implements OnClickListener
{
    /**
     * Static handle to the most recently created instance, assigned in onCreate; each new instance
     * replaces it.
     */
    public static Activity _act;
    private ConnectionDetector conDet;
    private TextView txtRegister, txtForgotPswd, txtLogin, txtConnectWith;
    private EditText etEmail, etPassword;
    private ImageView imgFacebook, imgLinkedIn;
    private String EMAIL_REGEX = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
    /**
     * Reply values reused by both network flows; status and message are overwritten by each parsed
     * reply, is_new_user only by the register reply.
     */
    private String m_email = "", m_password = "", status = "", message = "", userId = "", firstName = "", is_new_user = "";
    private Typeface typeLatoRegular, typeLatoSemiBold;
    private SessionManager sessionManager;
    /**
     * Facebook profile values filled in the Graph callback and sent by setUserInformation;
     * fbUserBday keeps its last value when the profile has no birthday.
     */
    private String fbUserId = "", fbUserEmail = "", fbUserAccessToken = "", fbUserFname = "", fbUserBday = "", UserDOB = "", userLoginId = "", userAccessToken = "";
    /**
     * isCompleteProfile starts at "0", so when a successful login reply has no data object the
     * routing still sends the user to ActivityCompleteProfile.
     */
    private String isCompleteProfile = "0", userEmail = "", userFName = "", phn_number = "", location = "", batch = "", designation = "", companyName = "", userIndustry = "", userImage = "";
    /**
     * Progress dialog of the email login; setUserInformation uses its own local dialog instead.
     */
    private ShowProgressDialog showDialog = null;
    private String userLocation = "", userLat = "", userLong = "";
    private CallbackManager callbackManager = CallbackManager.Factory.create();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_login);
        // Coloring the status bar needs FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, and both calls exist
        // only from API 21 (Lollipop), hence the version gate.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ActivityLogin.this.getResources().getColor(R.color.status_bar_color));
        }
        // Only logs the signing key hash; it has no effect on the screen.
        getKeyHash();
        conDet = new ConnectionDetector(this);
        sessionManager = new SessionManager(this);
        _act = this;
        // Order matters: uiInitialize fills the view fields that setOnClickListener and
        // setTypeFace dereference, and initializeTypeFace must load the fonts before setTypeFace
        // applies them, or the fonts would not be applied.
        uiInitialize();
        setOnClickListener();
        initializeTypeFace();
        setTypeFace();
    }

    /**
     * setting typeface
     */
    private void setTypeFace() {
        etEmail.setTypeface(typeLatoRegular);
        etPassword.setTypeface(typeLatoRegular);
        txtForgotPswd.setTypeface(typeLatoRegular);
        txtConnectWith.setTypeface(typeLatoRegular);
        txtRegister.setTypeface(typeLatoRegular);
        txtLogin.setTypeface(typeLatoSemiBold);
    }

    /**
     * initialize typeface
     */
    private void initializeTypeFace() {
        // createFromAsset throws a runtime exception when the asset file is missing, which would
        // abort onCreate.
        typeLatoRegular = Typeface.createFromAsset(getAssets(), "fonts/Lato-Regular.ttf");
        typeLatoSemiBold = Typeface.createFromAsset(getAssets(), "fonts/Lato-Semibold.ttf");
    }

    /**
     * initialize UI
     */
    private void uiInitialize() {
        txtRegister = findViewById(R.id.txtRegister);
        txtForgotPswd = findViewById(R.id.txtForgotPswd);
        txtLogin = findViewById(R.id.txtLogin);
        txtConnectWith = findViewById(R.id.txtConnectWith);
        etEmail = findViewById(R.id.etEmail);
        etPassword = findViewById(R.id.etPassword);
        imgFacebook = findViewById(R.id.imgFacebook);
        imgLinkedIn = findViewById(R.id.imgLinkedIn);
    }

    /**
     * Set Click Listeners
     */
    private void setOnClickListener() {
        txtRegister.setOnClickListener(this);
        txtForgotPswd.setOnClickListener(this);
        txtLogin.setOnClickListener(this);
        imgFacebook.setOnClickListener(this);
        imgLinkedIn.setOnClickListener(this);
    }

    /**
     * Click Event Handling
     */
    @Override
    public void onClick(View view) {
        // view.getId() is matched against resource ids; only the five views registered in
        // setOnClickListener arrive here.
        switch(view.getId())
        {
            case R.id.imgFacebook:
                fbLogin();
                break;
            case R.id.imgLinkedIn:
                // intent is declared in this case and reused by the later cases, which is legal
                // because a switch body is one scope; each case assigns it before use.
                Intent intent = new Intent(ActivityLogin.this, ActivityLinkedIn.class);
                startActivity(intent);
                // Slide transition for the screen just started; the same pair is used for every
                // navigation in this class.
                overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
                break;
            case R.id.txtForgotPswd:
                intent = new Intent(ActivityLogin.this, ActivityForgotPassword.class);
                startActivity(intent);
                overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
                break;
            case R.id.txtLogin:
                LoginUser();
                break;
            case R.id.txtRegister:
                intent = new Intent(ActivityLogin.this, ActivityRegister.class);
                startActivity(intent);
                overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
                break;
        }
    }

    /**
     * facebook login (logs out any previous session first)
     */
    private void fbLogin()
    {
        Log.e("fbLogin", "fbLogin");
        try {
            // Logging out first drops any cached Facebook session, so the SDK runs its login flow
            // again instead of silently reusing the previous account; a failure here is only
            // printed and login still proceeds.
            if (LoginManager.getInstance() != null) {
                LoginManager.getInstance().logOut();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A fresh CallbackManager per attempt, which the registration below ties to this attempt's
        // callback.
        callbackManager = CallbackManager.Factory.create();
        // Starts the SDK login asking for the email and public_profile permissions; the result
        // arrives later through onActivityResult, which is why registering the callback after this
        // call still works.
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("email", "public_profile"));
        LoginManager.getInstance()
                .registerCallback(
                        callbackManager,
                        new FacebookCallback<LoginResult>()
                        {
                            @Override
                            public void onSuccess(LoginResult result)
                            {
                                System.out.println("Success");
                                // After the SDK login succeeds, a Graph "me" request is built with
                                // the new token; its callback fills the fb fields and continues to
                                // registration.
                                GraphRequest request = GraphRequest.newMeRequest(result.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                                    @Override
                                    public void onCompleted(JSONObject object, GraphResponse response)
                                    {
                                        Log.e("loginRespons::", "" + response.toString());
                                        // On a Graph error nothing further happens: no toast, no
                                        // registration, and the login screen stays as it is.
                                        if (response.getError() != null) {
                                            // handle error
                                            System.out.println("ERROR");
                                        } else {
                                            System.out.println("Success");
                                            try {
                                                String jsonresult = String.valueOf(object);
                                                Log.e("fbResult:::", "::::" + jsonresult);
                                                System.out.println("JSON Result" + jsonresult);
                                                // getString throws JSONException when id or name is
                                                // missing, which jumps to the outer catch and ends
                                                // the flow with no message.
                                                fbUserId = object.getString("id");
                                                fbUserFname = object.getString("name");
                                                // A missing email is stored as empty, which sends
                                                // the flow through the email dialog below.
                                                if (object.has("email"))
                                                {
                                                    Log.e("emailPresent:::", "emailPresent:::");
                                                    fbUserEmail = object.getString("email");
                                                }
                                                else
                                                {
                                                    Log.e("emailNottPresent:::", "emailNottPresent:::");
                                                    fbUserEmail = "";
                                                }
                                                if (object.has("birthday")) {
                                                    fbUserBday = object.getString("birthday");
                                                }
                                                // Any missing link in work[0].employer.name throws
                                                // here (JSONException when there is no work array,
                                                // NullPointerException for an empty array or no
                                                // employer) and is caught, leaving companyName at
                                                // its previous value.
                                                try {
                                                    JSONObject workObject = object.getJSONArray("work").optJSONObject(0);
                                                    JSONObject employerObject = workObject.optJSONObject("employer");
                                                    companyName = employerObject.optString("name");
                                                    Log.e("companyName::::", "companyName::::"+companyName);
                                                }
                                                catch (Exception e)
                                                {
                                                    e.printStackTrace();
                                                }

                                                // The token comes from the SDK's current access
                                                // token, which the successful login has just set.
                                                fbUserAccessToken = AccessToken.getCurrentAccessToken().getToken();
                                                Log.e("userId:::", "userId:::" + fbUserId);
                                                Log.e("firstName:::", "firstName:::" + fbUserFname);
                                                Log.e("email:::", "email:::" + fbUserEmail);
                                                // Without an email the user must type one:
                                                // registration waits until Done passes validation,
                                                // while Cancel only closes the dialog and
                                                // registration never runs for this attempt.
                                                if (fbUserEmail.equals("")) {
                                                    final Dialog dialog = new Dialog(ActivityLogin.this);
                                                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                                    dialog.setContentView(R.layout.layout_fb_login_dialog);
                                                    // Taps outside the dialog are ignored, so it is
                                                    // meant to end through Done or Cancel.
                                                    dialog.setCanceledOnTouchOutside(false);
                                                    // This local etEmail shadows the screen's etEmail
                                                    // field and reads the dialog's own input.
                                                    final EditText etEmail = dialog.findViewById(R.id.etEmail);
                                                    TextView txtDone = dialog.findViewById(R.id.txtDone);
                                                    TextView txtCancel = dialog.findViewById(R.id.txtCancel);
                                                    txtDone.setOnClickListener(new OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            String m_email_full = etEmail.getText().toString();
                                                            if (m_email_full.length() == 0) {
                                                                Toast.makeText(ActivityLogin.this, "Email Adress is required field.", Toast.LENGTH_SHORT).show();
                                                            } else if (!(m_email_full.matches(EMAIL_REGEX))) {
                                                                Toast.makeText(ActivityLogin.this, "Enter a valid Email address", Toast.LENGTH_SHORT).show();
                                                            } else {
                                                                fbUserEmail = m_email_full;
                                                                dialog.dismiss();
                                                                setUserInformation();
                                                            }
                                                        }
                                                    });

                                                    txtCancel.setOnClickListener(new OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            dialog.dismiss();
                                                        }
                                                    });
                                                    dialog.show();
                                                } else {
                                                    setUserInformation();
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();

                                            }
                                        }
                                    }
                                });
                                Bundle parameters = new Bundle();
                                // The callback reads id, name and email from these fields;
                                // birthday and work are looked up with has() or inside a try, so
                                // their absence does not stop the flow.
                                parameters.putString("fields", "id,name,email");
                                request.setParameters(parameters);
                                // Sends the request asynchronously; the callback above fires when
                                // the response arrives.
                                request.executeAsync();
                            }

                            @Override
                            public void onCancel()
                            {
                                // A cancelled login is only logged, and onError below likewise
                                // just logs the exception; the screen stays as it was.
                                Log.e("", "On cancel");
                            }

                            @Override
                            public void onError(FacebookException error)
                            {
                                Log.e("", error.toString());
                            }
                        });
    }

    /**
     * Register / log in the Facebook user on the server
     */
    private void setUserInformation()
    {
        // This local dialog shadows the showDialog field; the listeners below capture this
        // instance, which is why it is final.
        final ShowProgressDialog showDialog = new ShowProgressDialog();
        try {
            showDialog.showProgressBar(ActivityLogin.this, "Logging in User. Please wait!");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Facebook users always go through the register endpoint, whose is_new_user value then
        // decides what happens.
        String registerUrl = Global.SERVER_URL + "user/register";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, registerUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response)
            {
                try {
                    showDialog.dismissProgressBar();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.e("responseLogin", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // status and message are fields, so if the reply is not valid JSON they keep
                    // the previous reply's values (initially empty) and the branch further down
                    // acts on those.
                    status = jsonObject.optString("status");
                    message = jsonObject.optString("message");
                    if (status.equals("true"))
                    {
                        // Profile values are saved to the session for every successful reply,
                        // before is_new_user is checked; a missing data object throws
                        // NullPointerException, caught below, leaving is_new_user unchanged.
                        JSONObject dataObject = jsonObject.optJSONObject("data");
                        userLoginId = dataObject.optString("id");
                        sessionManager.createUserId(userLoginId);
                        userEmail = dataObject.optString("email");
                        userFName = dataObject.optString("first_name");
                        phn_number = dataObject.optString("phn_number");
                        location = dataObject.optString("location");
                        batch = dataObject.optString("batch");
                        designation = dataObject.optString("designation");
                        userImage = dataObject.optString("image");
                        userLocation = dataObject.optString("location");
                        userLat = dataObject.optString("latitude");
                        userLong = dataObject.optString("longitude");
                        // Location, latitude and longitude are written to two sets of session
                        // keys, so both sets hold the same server values.
                        sessionManager.createUserLoc(userLocation);
                        sessionManager.createUserLatitude(userLat);
                        sessionManager.createUserLongitude(userLong);
                        sessionManager.createLocLat(userLat);
                        sessionManager.createLocLong(userLong);
                        isCompleteProfile = dataObject.optString("is_completed_profile");
                        sessionManager.createUserImage(userImage);
                        sessionManager.createUserEmail(userEmail);
                        sessionManager.createUserType(designation);
                        sessionManager.createUserClass(batch);
                        sessionManager.createUserPhone(phn_number);
                        sessionManager.createUserLoc(location);
                        sessionManager.createUserFName(userFName);
                        is_new_user = dataObject.optString("is_new_user");
                        sessionManager.setIsNewUser(is_new_user);
                        UserDOB = dataObject.optString("dob");
                        userAccessToken = dataObject.optString("access_token");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Routing by is_new_user: "0" and "1" only show the server message and stay on
                // this screen, "2" completes the login, and any other value, including empty, does
                // nothing visible.
                if (status.equals("true"))
                {
                    if(is_new_user.equals("0"))
                    {
                        Toast.makeText(ActivityLogin.this, ""+message, Toast.LENGTH_LONG).show();
                    }
                    else if (is_new_user.equals("1"))
                    {
                        Toast.makeText(ActivityLogin.this, ""+message, Toast.LENGTH_LONG).show();
                    }
                    else if(is_new_user.equals("2"))
                    {
                        // The Facebook name replaces the server first_name stored above, and the
                        // last name is cleared.
                        sessionManager.createUserAccessToken(userAccessToken);
                        sessionManager.createUserFbEmail(fbUserEmail);
                        sessionManager.createUserFName(fbUserFname);
                        sessionManager.createUserDOB(UserDOB);
                        sessionManager.createUserLName("");

                        // Marks the session as logged in, keyed by the Facebook email, with login
                        // type "fbLogin".
                        sessionManager.createEmailLoginSession("true");
                        sessionManager.createLoginSession(fbUserEmail);
                        sessionManager.createLoginType("fbLogin");
                        // isCompleteProfile "0" means the profile still needs details, so
                        // ActivityCompleteProfile gets the fetched values as extras; any other
                        // value, including empty, counts as complete and opens ActivityTab.
                        if (isCompleteProfile.equals("0")) {
                            Log.e("LoginuserEmail:::", "userEmail:::" + userEmail);
                            Log.e("LoginuserFName:::", "userFName:::" + userFName);
                            Log.e("Loginphn_number:::", "phn_number:::" + phn_number);
                            Log.e("Loginlocation:::", "location:::" + location);
                            Log.e("Loginbatch:::", "batch:::" + batch);
                            Intent intent = new Intent(ActivityLogin.this, ActivityCompleteProfile.class);
                            intent.putExtra("userType", "FbInUser");
                            // UserLoginId carries the Facebook id from the Graph response, not the
                            // server id.
                            intent.putExtra("UserLoginId", fbUserId);
                            intent.putExtra("userEmail", userEmail);
                            intent.putExtra("userFName", userFName);
                            intent.putExtra("phn_number", phn_number);
                            intent.putExtra("location", location);
                            intent.putExtra("batch", batch);
                            intent.putExtra("designation", designation);
                            intent.putExtra("companyName", companyName);
                            intent.putExtra("industryName", userIndustry);
                            intent.putExtra("userImage", userImage);
                            startActivity(intent);
                            overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
                        }
                        else
                        {
                            sessionManager.createIsUserCompleteProfile("true");
                            Intent intent = new Intent(ActivityLogin.this, ActivityTab.class);
                            startActivity(intent);
                            overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
                        }
                        // Finishing takes the login screen off the back stack, so Back from the
                        // next screen does not return here; the transition call after finish sets
                        // the closing animation.
                        finish();
                        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
                    }
                }
                else
                {
                    // For any status other than "true" the server message is shown, which is empty
                    // when the reply had none.
                    Toast.makeText(ActivityLogin.this, message, Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures, and timeouts once the retry is used up, end here with the
                // Volley error text as a toast.
                showDialog.dismissProgressBar();
                Log.e("error", error.toString());
                Toast.makeText(ActivityLogin.this, error.toString(), Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Sent as form fields of the POST body; the password and the other fields this
                // flow has no value for are sent as empty strings, while fb_id and fb_token carry
                // the Facebook identity.
                Map<String, String> param = new HashMap<>();
                param.put("email", fbUserEmail);
                param.put("password", "");
                param.put("first_name", fbUserFname);
                param.put("android_device_token", sessionManager.getUserDeviceId());
                param.put("ios_device_token", "");
                param.put("last_name", "");
                param.put("dob", fbUserBday);
                param.put("class", "");
                param.put("program", "");
                param.put("designation", "");
                param.put("fb_id", fbUserId);
                param.put("fb_token", fbUserAccessToken);
                param.put("linkedin_id", "");
                param.put("linkedin_token", "");
                return param;
            }
        };
        // 90000 ms initial timeout with Volley's default retry count (one retry) and backoff
        // multiplier (1), so the retry waits up to 90000 + 90000 × 1 = 180000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                90000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Adding to the queue starts the request asynchronously; this method returns at once and
        // the listeners above handle the reply.
        RequestQueue requestQueue = Global.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }


    /**
     * Login
     */
    private void LoginUser() {
        Log.e("LoginUser::::", "LoginUser::::");
        // Both fields are checked first, so an empty form never reaches the connectivity or
        // pattern checks.
        if (etEmail.getText().length() == 0 || etPassword.getText().length() == 0) {
            Toast.makeText(getApplicationContext(), "Both fields are mandatory", Toast.LENGTH_SHORT).show();
        } else {
            m_email = etEmail.getText().toString().toLowerCase();
            m_password = etPassword.getText().toString();
            // Connectivity is checked before the email pattern, so an offline user sees the
            // no-connection toast even for a malformed address.
            if (conDet.isConnectingToInternet()) {
                if (!(m_email.matches(EMAIL_REGEX))) {
                    Toast.makeText(this, "Enter a valid Email address", Toast.LENGTH_SHORT).show();
                } else {
                    // Hands over to the two-argument overload, which does the network request.
                    LoginUser(m_email, m_password);
                }
            } else {
                Toast.makeText(this, "No Internet connection available", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Login Process
     */
    private void LoginUser(final String m_email, final String m_password) {

        try {
            // Stored in the field so the response and error listeners dismiss this same dialog.
            showDialog = new ShowProgressDialog();
            showDialog.showProgressBar(ActivityLogin.this, "Logging in User. Please wait!");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Posts email, password and the device token to the login endpoint.
        String loginUrl = Global.SERVER_URL + "user/login";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, loginUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {

                    showDialog.dismissProgressBar();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.e("responseLogin", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    status = jsonObject.optString("status");
                    message = jsonObject.optString("message");
                    // On success the session is marked logged in with the typed email before the
                    // data object is read, so those values are saved even when data is missing.
                    if (status.equals("true"))
                    {
                        sessionManager.createEmailLoginSession("true");
                        sessionManager.createLoginSession(m_email);
                        sessionManager.createLoginType("fbLogin");
                        // Reading data has its own try: if data is missing, the
                        // NullPointerException is caught and routing still runs with the fields'
                        // previous values, isCompleteProfile being "0" on a first attempt.
                        try
                        {
                            JSONObject dataObject = jsonObject.optJSONObject("data");
                            userLoginId = dataObject.optString("id");
                            userEmail = dataObject.optString("email");
                            userFName = dataObject.optString("first_name");
                            phn_number = dataObject.optString("phn_number");
                            location = dataObject.optString("location");
                            batch = dataObject.optString("batch");
                            designation = dataObject.optString("designation");
                            userImage = dataObject.optString("image");
                            Log.e("Logindesignation::::", "Logindesignation::::" + designation);
                            userLocation = dataObject.optString("location");
                            userLat = dataObject.optString("latitude");
                            userLong = dataObject.optString("longitude");
                            sessionManager.createUserLoc(userLocation);
                            sessionManager.createUserLatitude(userLat);
                            sessionManager.createUserLongitude(userLong);
                            sessionManager.createLocLat(userLat);
                            sessionManager.createLocLong(userLong);

                            sessionManager.createUserPhone(phn_number);
                            sessionManager.createUserEmail(userEmail);
                            sessionManager.createUserClass(batch);
                            sessionManager.createUserLoc(location);
                            sessionManager.createUserFName(userFName);
                            sessionManager.createUserType(designation);
                            sessionManager.createUserImage(userImage);
                            isCompleteProfile = dataObject.optString("is_completed_profile");

                            // The raw server value is saved here; the complete-profile branch
                            // below also records a "true" flag.
                            sessionManager.createUserIsCompleteProfile(isCompleteProfile);
                            sessionManager.createUserId(userLoginId);
                            Log.e("userLoginId::::", "userLoginId::::" + userLoginId);
                            userAccessToken = dataObject.optString("access_token");
                            sessionManager.createUserAccessToken(userAccessToken);
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }

                        // Same routing rule as the Facebook flow, e.g. is_completed_profile "0"
                        // opens ActivityCompleteProfile, while "1" or empty opens ActivityTab.
                        if (isCompleteProfile.equals("0"))
                        {
                            Intent intent = new Intent(ActivityLogin.this, ActivityCompleteProfile.class);
                            intent.putExtra("userType", "FbInUser");
                            intent.putExtra("UserLoginId", fbUserId);
                            intent.putExtra("userEmail", userEmail);
                            intent.putExtra("userFName", userFName);
                            intent.putExtra("phn_number", phn_number);
                            intent.putExtra("location", location);
                            intent.putExtra("batch", batch);
                            intent.putExtra("designation", designation);
                            intent.putExtra("companyName", companyName);
                            intent.putExtra("industryName", userIndustry);
                            intent.putExtra("userImage", "");
                            startActivity(intent);
                        }
                        else
                        {
                            sessionManager.createIsUserCompleteProfile("true");
                            Intent intent = new Intent(ActivityLogin.this, ActivityTab.class);
                            startActivity(intent);
                        }
                        // Runs after either start, so Back from the next screen does not return to
                        // the login screen.
                        finish();
                        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
                    }
                    else if(status.equals("false"))
                    {
                        Toast.makeText(ActivityLogin.this, message, Toast.LENGTH_LONG).show();
                    }
                    // The typed email is saved for every reply that parses as JSON, whether login
                    // succeeded or not; a status other than "true" or "false" gets no toast.
                    sessionManager.createUserEmailId(m_email);
                } catch (JSONException e) {
                    // A reply that is not a JSON object lands here and gets a generic retry
                    // message.
                    e.printStackTrace();
                    Toast.makeText(ActivityLogin.this, "Could not log in, please try again", Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showDialog.dismissProgressBar();
                Log.e("error", error.toString());
                Toast.makeText(ActivityLogin.this, error.toString(), Toast.LENGTH_LONG).show();
            }
        }) {
            // Volley calls this while building the POST body; the values are the final parameters
            // captured when the overload was called.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("email", m_email);
                params.put("password", m_password);
                params.put("android_device_token", sessionManager.getUserDeviceId());
                return params;
            }
        };
        // Same timeout and retry policy as the register request.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                90000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueue requestQueue = Global.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    /**
     * get Key Hash
     */
    private void getKeyHash() {
        // Both checked exceptions are swallowed, so a failure only means that no hash is logged.
        try {
            // Reads the app's signing certificates; the Base64 of each certificate's SHA-1 digest
            // is the key hash format the Facebook SDK setup asks for.
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                // The JCA name "SHA" selects SHA-1, giving a 20-byte digest that Base64 turns into
                // a 28-character string, followed by a newline under the DEFAULT flag.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.e("Keyhash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {

        } catch (NoSuchAlgorithmException e) {

        }
    }

    /**
     * In this class only fbLogin starts anything that returns a result; the other screens are
     * opened with startActivity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the Facebook login result to the SDK; the callback registered in fbLogin only
        // fires after this forwarding. The manager used is the one from the latest fbLogin call,
        // or, before any call in this instance (e.g. after a rotation), the one made with it.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }
}
