/*
 * Signs a user in with LinkedIn through OAuth 2 inside a WebView, then registers that user with
 * the app's own server. onCreate loads the authorization URL with a fresh random state. When the
 * WebView reaches the configured redirect with a matching state and a code, PostRequestAsyncTask
 * exchanges the code for an access token off the main thread. A successful exchange starts a chain
 * of Volley requests: fetchUserInfo reads the id and names, fetchEmailAddress reads the email, and
 * setUserInformation posts them and routes the user. Activity fields carry the token and profile
 * values between these steps, and the dialog from onPreExecute stays up until a failure or the
 * server reply closes it.
 */
package com.PrireRen;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.ParseException;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.utils.Global;
import com.utils.SessionManager;
import com.utils.ShowProgressDialog;

import java.io.IOException;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.XML;

public class ActivityLinkedIn extends AppCompatActivity {

    private SessionManager sessionManager;
    private WebView webView;
    /**
     * Set by doInBackground from the token response, or null when the response lacks access_token.
     * It is then appended to both LinkedIn API URLs and sent as linkedin_token at registration.
     */
    private String accessToken = "";

    // These constants are used for authorisation and retrieving an access token
    private static final String STATE = "E3ZYKC1T6H2yP4z";
    private static final String STATE_PARAM = "state";
    /**
     * Generated once per activity instance when the field initializes, sent as state in the
     * authorization URL and compared with the redirect's state. A recreated activity gets a new
     * value, so a redirect answering an earlier instance is ignored.
     */
    private final String oauthState = newOAuthState();

    /**
     * Serves as the response_type value in the authorization URL and also as the name of the query
     * parameter carrying the authorization code, both in the redirect and in the token request.
     */
    private static final String RESPONSE_TYPE_VALUE = "code";
    private static final String RESPONSE_TYPE_PARAM = "response_type";
    private static final String GRANT_TYPE_PARAM = "grant_type";
    private static final String GRANT_TYPE = "authorization_code";
    private static final String CLIENT_ID_PARAM = "client_id";
    private static final String REDIRECT_URI_PARAM = "redirect_uri";
    private static final String SECRET_KEY_PARAM = "client_secret";
    private static final String QUESTION_MARK = "?";
    private static final String AMPERSAND = "&";
    private static final String EQUALS = "=";

    private static final String AUTHORIZATION_URL = "https://www.linkedin.com/oauth/v2/authorization";
    private static final String ACCESS_TOKEN_URL = "https://www.linkedin.com/oauth/v2/accessToken";

    private ProgressDialog pd;
    /**
     * Filled by fetchUserInfo and fetchEmailAddress and read at send time by the registration
     * request's getParams, so those two requests must finish before setUserInformation runs.
     */
    private String linkedinId = "";
    private String linkedInUserFName = "";
    private String linkedInUserLName = "";
    private String linkedInUserEmail = "";
    /**
     * Holds the last registration reply. Because these are fields, a reply that fails to parse
     * leaves the earlier values (empty at first, "0" for isCompleteProfile) in place for the
     * routing checks.
     */
    private String status = "";
    private String message = "";
    private String is_new_user = "";
    private String isCompleteProfile = "0";
    private String userEmail = "";
    private String userFName = "";
    private String phn_number = "";
    private String location = "";
    private String batch = "";
    private String designation = "";
    private String companyName="";
    private String userIndustry="";

    private String userLoginId = "";
    private String userImage = "";

    private String userLocation="";
    private String userLat="";
    private String userLong="";

    /**
     * Created in onPreExecute, so the listeners that dismiss it rely on the task having run first.
     */
    private ShowProgressDialog showDialog;

    @SuppressLint({"AddJavascriptInterface", "SetJavaScriptEnabled"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_linkd_in);

        // setStatusBarColor exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            // let the window draw the system bar backgrounds:
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // finally change the color
            window.setStatusBarColor(getResources().getColor(R.color.status_bar_color));
        }


        sessionManager=new SessionManager(ActivityLinkedIn.this);

        // capturing the reference of our webview and initialising it
        webView = findViewById(R.id.webView);
        webView.requestFocus(View.FOCUS_DOWN);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        // Turns off StrictMode's thread checks, so disk or network calls made on the main thread
        // are not flagged.
        StrictMode.ThreadPolicy policy= new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        WebViewClient webViewClient = new WebViewClient() {

            @Override
            public void onReceivedSslError(final WebView view, final SslErrorHandler handler, SslError error) {

                // Never load a page whose certificate fails validation
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Only URLs with the redirect prefix trigger the token exchange. Every other URL
                // is loaded back into this same WebView, and returning true below tells the
                // WebView that loading was handled here.
                if (url.startsWith(getString(R.string.linkedin_redirect))){

                    /* All this block is executed after the user
                    authorises the access */

                    Uri uri = Uri.parse(url);

                    /* Check the state parameter to determine if the response corresponds to the
                    authorisation request */

                    String stateToken = uri.getQueryParameter(STATE_PARAM);

                    /* When the state doesn't match, return true, to indicate
                    that the the url loading has been overridden */

                    if (stateToken==null || !stateToken.equals(oauthState)){
                        // A missing or mismatched state means the redirect does not answer this
                        // instance's request, so it is swallowed without any exchange.
                        return true;
                    }

                    // The code arrives under the parameter name held by RESPONSE_TYPE_VALUE, that
                    // is "code".
                    String authorizationToken = uri.getQueryParameter(RESPONSE_TYPE_VALUE);

                    if (authorizationToken == null){
                        // The user didn't authorise the access
                        Intent intent=new Intent(ActivityLinkedIn.this, ActivityLogin.class);
                        // This activity is not finished, so it stays on the back stack below the
                        // login screen.
                        startActivity(intent);
                        return true;
                    }

                    /* The user authorised the access
                    Get an access token using the authorization token. */

                    String accessTokenUrl = getAccessTokenUrl(authorizationToken);
                    // The exchange is a blocking HTTP call, so it runs in the AsyncTask. The
                    // redirect page itself is never loaded, because true is returned.
                    new PostRequestAsyncTask().execute(accessTokenUrl);

                }
                else{
                    // Any other url is loaded in the webview
                    Log.e("Auth Url",url);
                    webView.loadUrl(url);
                }

                return true;

        }

            @Override
            public void onPageFinished(WebView view, String url) {

            }
    };

        webView.setWebViewClient(webViewClient);

        // An authorisation URL is required by the webview to login user and get authorisation for
        // specified permissions
        String authUrl = getAuthorizationUrl();
        Log.e("Authorisation Url",authUrl);
        // Loading this URL starts the flow; every later step is driven by shouldOverrideUrlLoading
        // when LinkedIn redirects.
        webView.loadUrl(authUrl);

    }


    // This url is required to retrieve an access token upon successful authorisation
    private String getAccessTokenUrl(String authorizationToken){

        // Values are concatenated without URL-encoding, so the code and resources go out exactly
        // as stored. Example: code abc gives
        // accessToken?grant_type=authorization_code&code=abc&client_id=...&redirect_uri=...&client_secret=....
        // The redirect must match the one in getAuthorizationUrl for OAuth 2 to accept the
        // exchange.
        return ACCESS_TOKEN_URL
                +QUESTION_MARK
                +GRANT_TYPE_PARAM+EQUALS+GRANT_TYPE
                +AMPERSAND
                + RESPONSE_TYPE_VALUE +EQUALS+authorizationToken
                +AMPERSAND
                +CLIENT_ID_PARAM+EQUALS+getString(R.string.linkedin_clientId)
                +AMPERSAND
                +REDIRECT_URI_PARAM+EQUALS+getString(R.string.linkedin_redirect)
                +AMPERSAND
                +SECRET_KEY_PARAM+EQUALS+getString(R.string.linkedin_clientSecret);
    }

    private static String newOAuthState(){
        // Draws 130 random bits and writes them in base 32, five bits per digit, giving at most 26
        // characters (fewer when the top bits are zero). The digits 0-9 and a-v need no
        // URL-encoding.
        return new BigInteger(130, new SecureRandom()).toString(32);
    }

    private String getAuthorizationUrl(){

        // Requests response_type=code with the client id, this instance's state and the redirect.
        // It asks for the r_liteprofile and r_emailaddress scopes, which the later /v2/me and
        // /v2/emailAddress calls depend on.
        return AUTHORIZATION_URL
                +QUESTION_MARK
                + RESPONSE_TYPE_PARAM+EQUALS+ RESPONSE_TYPE_VALUE
                +AMPERSAND
                +CLIENT_ID_PARAM+EQUALS+getString(R.string.linkedin_clientId)
                +AMPERSAND
                +STATE_PARAM+EQUALS+oauthState
                +AMPERSAND
                +REDIRECT_URI_PARAM+EQUALS+getString(R.string.linkedin_redirect)
                +AMPERSAND
                +"scope=r_liteprofile,r_emailaddress";
    }


    @Override
    public void onPause() {
        super.onPause();

    }


    @Override
    public void onResume() {
        super.onResume();

    }



    /**
     * Exchanges the code for a token. A result of true means the profile request has been queued,
     * not that the user is known yet.
     */
    @SuppressLint("StaticFieldLeak")
    private class PostRequestAsyncTask extends AsyncTask<String, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            try {
                // The dialog shown here is dismissed by a failed exchange in onPostExecute, by the
                // error listeners of the profile and email requests, and by the listeners of the
                // registration request in setUserInformation.
                showDialog=new ShowProgressDialog();
                // Any exception while showing the dialog is logged, and the login continues
                // without it.
                showDialog.showProgressBar(ActivityLinkedIn.this,"Logging in User. Please wait!");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected Boolean doInBackground(String... urls) {
            // Only the first URL is used; a call with none falls through to false.
            if (urls.length > 0) {
                String url = urls[0];
                HttpClient httpclient = new DefaultHttpClient();
                // A POST whose parameters all travel in the query string from getAccessTokenUrl;
                // no body is set.
                HttpPost httppost = new HttpPost(url);



                try {

                    HttpResponse response = httpclient.execute(httppost);

                    if (response!=null){

                        Log.e("ressssppponse",""+response);

                        // Any status other than 200, like a null response, skips parsing and ends
                        // in false.
                        if (response.getStatusLine().getStatusCode()==HttpURLConnection.HTTP_OK){

                            String result = EntityUtils.toString(response.getEntity());

                            JSONObject jsonObject = new JSONObject(result);

                            int expires = 0;
                            if (jsonObject.has("expires_in"))
                                expires = jsonObject.getInt("expires_in");
                            if (jsonObject.has("access_token")){
                                accessToken = jsonObject.getString("access_token");
                            }
                            else
                                accessToken = null;

                            // Both a positive expiry and a token are required. Example:
                            // {"access_token":"t","expires_in":5183999} passes, while a body
                            // without expires_in keeps expires at 0 and fails even if it holds a
                            // token.
                            if (expires > 0 && accessToken != null){

                                // obtain user's basic information
                                fetchUserInfo();
                                // fetchUserInfo only queues a Volley request, so the dialog stays
                                // open for the rest of the chain.
                                return true;

                            }

                        }

                    }

                } catch (IOException | ParseException | JSONException e) {
                }

            }
            // Reached after any failed check, and after an IO, parse or JSON exception, which is
            // dropped without logging.
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {

            Log.e("hitPost","OnPost");
            // Only failure is handled here; on success the Volley listeners close the dialog
            // later.
            if (!result) {
                showDialog.dismissProgressBar();
                Toast.makeText(ActivityLinkedIn.this,"Could not sign in with LinkedIn, please try again",Toast.LENGTH_SHORT).show();
            }

        }
    }

    private void fetchEmailAddress(){

        // The reply nests the primary email as elements[0]."handle~".emailAddress.
        String url ="https://api.linkedin.com/v2/emailAddress?q=members&projection=(elements*(handle~))&oauth2_access_token="+ accessToken;

        StringRequest stringRequest=new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.e("emailResponse",response);

                try {


                    JSONObject jsonObj=new JSONObject(response);
                    JSONArray jsonArray=jsonObj.optJSONArray("elements");

                    JSONObject elementObj = jsonArray.optJSONObject(0);
                    JSONObject handleObj = elementObj.optJSONObject("handle~");
                    linkedInUserEmail=handleObj.optString("emailAddress");

                    Log.e("linkedInUserEmail}}}","linkedInUserEmail}}}" + linkedInUserEmail);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Registration is called after the try, so it goes ahead even when no email could
                // be read.
                setUserInformation();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // A failed email request ends the chain here, and registration is not sent.
                showDialog.dismissProgressBar();
                Toast.makeText(ActivityLinkedIn.this,error.toString(),Toast.LENGTH_SHORT).show();
            }
        }){
            @Override
            protected Map<String, String> getParams() {
                // Volley sends getParams only in the body of POST and PUT requests, so this empty
                // map adds nothing to the GET.
                Map<String, String> params = new HashMap<>();

                return params;
            }
        };

        int socketTimeout = 90000;//90 seconds
        // 90 s initial timeout, one retry and a backoff multiplier of 1, so the retry's timeout
        // grows to 90 + 90 = 180 s.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1f);
        stringRequest.setRetryPolicy(policy);

        RequestQueue requestQueue= Global.newRequestQueue(this);
        requestQueue.add(stringRequest);

    }

    private void fetchUserInfo(){

        // Requests the id, the localized first and last names, and the profile picture streams;
        // the picture is not read below.
        String url ="https://api.linkedin.com/v2/me?projection=(id,firstName,lastName,profilePicture(displayImage~:playableStreams))&oauth2_access_token="+ accessToken;

        StringRequest stringRequest=new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.e("linkedinLoginResponse",response);

                try {
                    XML.toJSONObject(response);
                } catch (JSONException je) {
                    je.printStackTrace();
                }


                try {

                    // Names come only from the en_US entry of each localized map, so a profile
                    // without that locale gives empty names through optString. A missing firstName
                    // or lastName object throws, and the catch logs it.
                    JSONObject jsonObj=new JSONObject(response);
                    linkedinId=jsonObj.optString("id");

                    JSONObject fNameJSONObj=jsonObj.optJSONObject("firstName");
                    JSONObject fNameLocalizedObj=fNameJSONObj.optJSONObject("localized");
                    linkedInUserFName=fNameLocalizedObj.optString("en_US");
                    Log.e("linkedInUserFName}}","linkedInUserFName}}" + linkedInUserFName);

                    JSONObject lNameJSONObj=jsonObj.optJSONObject("lastName");
                    JSONObject lNameLocalizedObject=lNameJSONObj.optJSONObject("localized");
                    linkedInUserLName=lNameLocalizedObject.optString("en_US");

                    Log.e("linkedInUserLName}}","linkedInUserLName}}" + linkedInUserLName);


                    // Reached only after the id and both names parse. An exception above skips
                    // this call, and with it the email and registration steps.
                    fetchEmailAddress();

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // A failed profile request stops the chain before the email and registration
                // steps.
                showDialog.dismissProgressBar();
                Toast.makeText(ActivityLinkedIn.this,error.toString(),Toast.LENGTH_SHORT).show();
            }
        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                return params;
            }
        };

        int socketTimeout = 90000;//90 seconds
        // Same timeout and single-retry policy as the email request.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1f);
        stringRequest.setRetryPolicy(policy);

        RequestQueue requestQueue= Global.newRequestQueue(this);
        requestQueue.add(stringRequest);

    }

    private void setUserInformation() {

        // Registration endpoint on the app's server. The form fields come from getParams, which
        // reads the LinkedIn values when the request is sent.
        String registerUrl= Global.SERVER_URL+"user/register";

        StringRequest stringRequest=new StringRequest(Request.Method.POST, registerUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    // The dialog closes first, whatever the reply holds; any exception from
                    // closing it is only logged.
                    showDialog.dismissProgressBar();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Log.e("responseLinkedInLogin",response);

                String userAccessToken="";

                // Getting Data From Api Response-------------------------
                try {
                    // Values go into the session as soon as they are read, before status is
                    // checked, so a rejected reply with a data object still overwrites them. A
                    // failure midway keeps whatever was saved before it.
                    JSONObject jsonObj=new JSONObject(response);

                    status=jsonObj.optString("status");
                    message=jsonObj.optString("message");
                    JSONObject dataObj=jsonObj.optJSONObject("data");

                    isCompleteProfile=dataObj.optString("is_completed_profile");
                    sessionManager.createUserIsCompleteProfile(isCompleteProfile);
                    userLoginId=dataObj.optString("id");
                    sessionManager.createUserId(userLoginId);
                    userEmail=dataObj.optString("email");
                    sessionManager.createUserEmail(userEmail);
                    userFName=dataObj.optString("first_name");

                    phn_number=dataObj.optString("phn_number");
                    location=dataObj.optString("location");
                    batch=dataObj.optString("batch");
                    designation=dataObj.optString("designation");

                    is_new_user=dataObj.optString("is_new_user");

                    userImage=dataObj.optString("image");

                    userLocation=dataObj.optString("location");
                    userLat=dataObj.optString("latitude");
                    userLong=dataObj.optString("longitude");

                    sessionManager.createUserLoc(userLocation);
                    sessionManager.createUserLatitude(userLat);
                    sessionManager.createUserLongitude(userLong);

                    sessionManager.createLocLat(userLat);
                    sessionManager.createLocLong(userLong);
                    sessionManager.setIsNewUser(is_new_user);

                    sessionManager.createUserImage(userImage);

                    // The server's own token, stored only on the is_new_user "2" path below.
                    userAccessToken = dataObj.optString("access_token");

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Getting Data From Api Response-------------------------

                if (status.equals("true")){
                    // With status "true", is_new_user "0" and "1" only show the message and close
                    // the screen. "2" saves a LinkedIn login session and routes on
                    // is_completed_profile, and any other value does nothing more.
                    if (is_new_user.equals("0")){
                        Toast.makeText(ActivityLinkedIn.this,""+message,Toast.LENGTH_LONG).show();
                        finish();
                        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
                    }
                    else if (is_new_user.equals("1")){
                        Toast.makeText(ActivityLinkedIn.this,""+message,Toast.LENGTH_LONG).show();
                        finish();
                        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);

                    }
                    else if (is_new_user.equals("2")){

                        // All session writes happen before either screen starts, with
                        // linkedInUserEmail as the login value and "linkedInLogin" as the login
                        // type.
                        sessionManager.createUserAccessToken(userAccessToken);
                        sessionManager.createUserLinkedInEmail(linkedInUserEmail);
                        sessionManager.createUserFName(linkedInUserFName);
                        sessionManager.createUserLName(linkedInUserLName);
                        sessionManager.createEmailLoginSession("true");
                        sessionManager.createLoginSession(linkedInUserEmail);
                        sessionManager.createLoginType("linkedInLogin");

                        sessionManager.createUserIndustry(userIndustry);
                        sessionManager.createUserCompany(companyName);

                        if (isCompleteProfile.equals("0")){
                            // An incomplete profile ("0") opens the complete-profile screen. The
                            // UserLoginId extra carries linkedinId, the LinkedIn member id, not
                            // the server id held in userLoginId.
                            Intent intent=new Intent(ActivityLinkedIn.this,ActivityCompleteProfile.class);
                            intent.putExtra("userType","LinkedInUser");
                            intent.putExtra("UserLoginId",linkedinId);
                            intent.putExtra("userEmail",userEmail);
                            intent.putExtra("userFName",userFName);
                            intent.putExtra("phn_number",phn_number);
                            intent.putExtra("location",location);
                            intent.putExtra("batch",batch);
                            intent.putExtra("designation",designation);
                            intent.putExtra("companyName",companyName);
                            intent.putExtra("industryName",userIndustry);
                            intent.putExtra("userImage","");
                            startActivity(intent);
                            try {
                                // Closes the login screen through its static reference. Any
                                // exception here is logged, and navigation goes on.
                                ActivityLogin._act.finish();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            finish();
                            overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
                        }
                        else{
                            try {
                                ActivityLogin._act.finish();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Any value other than "0" counts as complete and leads to the tab
                            // screen.
                            sessionManager.createIsUserCompleteProfile("true");
                            Intent intent=new Intent(ActivityLinkedIn.this,ActivityTab.class);
                            startActivity(intent);
                            finish();
                            overridePendingTransition(R.anim.trans_left_in,R.anim.trans_left_out);
                        }
                    }
                }
                else {
                    // A status other than "true", including the empty initial value when the reply
                    // could not be parsed, shows the message and closes this screen.
                    Toast.makeText(ActivityLinkedIn.this,message,Toast.LENGTH_LONG).show();
                    finish();
                    overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
                }



            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                try {
                    showDialog.dismissProgressBar();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // A failed registration shows the error but, unlike the reply path, leaves this
                // screen open.
                Log.e("error",error.toString());
                Toast.makeText(ActivityLinkedIn.this,error.toString(),Toast.LENGTH_SHORT).show();

            }
        }){
            @Override
            protected Map<String, String> getParams() {
                // registration parameters sent to the server
                Map<String, String> params = new HashMap<>();
                // Empty strings fill the fields that LinkedIn sign-in has no value for, such as
                // password and the Facebook ones. linkedin_token carries the LinkedIn access
                // token, not the server's.
                params.put("email",linkedInUserEmail);
                params.put("password","");
                params.put("first_name",linkedInUserFName);
                params.put("android_device_token",sessionManager.getUserDeviceId());
                params.put("ios_device_token","");
                params.put("last_name",linkedInUserLName);
                params.put("dob","");
                params.put("class","");
                params.put("program","");
                params.put("designation","");
                params.put("fb_id","");
                params.put("fb_token","");
                params.put("linkedin_id",linkedinId);
                params.put("linkedin_token",accessToken);

                return params;
            }
        };

        int socketTimeout = 90000;//90 seconds
        // Same 90 s timeout with one retry as the LinkedIn calls.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1f);
        stringRequest.setRetryPolicy(policy);

        RequestQueue requestQueue= Global.newRequestQueue(this);
        requestQueue.add(stringRequest);


    }



}
