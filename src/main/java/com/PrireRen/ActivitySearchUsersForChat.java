/*
 * Shows a searchable list of users held in a local UserDb cache, and opens a user's profile when
 * one is tapped. On create it reads the cached users; if there are none, fetchUsers shows a
 * progress dialog and fetchDbUsers empties the user table, downloads every user from the server
 * and passes the JSON array to AsyncTaskRunner. That task writes each user and their universities
 * to the database off the main thread, then reloads the list and closes the dialog. Typing in the
 * search box re-queries the database and replaces userList, which the item click handler indexes
 * into, so the list on screen and userList must stay in step.
 */
package com.PrireRen;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.adapter.SearchUsersAdapter;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.models.UserGetSet;
import com.userdatabase.UserDb;
import com.utils.Constants;
import com.utils.Global;
import com.utils.SessionManager;
import com.utils.TransparentProgressDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivitySearchUsersForChat extends AppCompatActivity {

    private UserDb userDb;
    /**
     * Always the list the current adapter was built from; the click handler reads userId by index
     * from it, so any code that replaces the adapter's data must replace this list too.
     */
    private List<UserGetSet> userList = new ArrayList<UserGetSet>();
    private PullToRefreshListView listUsers;
    private EditText etSearch;
    private SessionManager sessionManager;
    private SearchUsersAdapter searchUsersAdapter;

    private String searchText = "";
    private String searchedUserId = "";
    private ImageView imgBack;

    /**
     * Created in fetchUsers and dismissed by whichever path ends the download: the error listener,
     * a non-"true" status, a JSON parse failure, or AsyncTaskRunner.onPostExecute.
     */
    private TransparentProgressDialog progressDialog;
    private String status = "";

    /**
     * These per-user string fields are scratch values that AsyncTaskRunner overwrites for each
     * JSON record on its background thread, before passing them to UserDb.insertUserData.
     */
    private String userCompany = "";
    private String userUniversity = "";
    /**
     * Stays empty unless assigned elsewhere; calculateDistance only gets a value when both of
     * these parse as doubles.
     */
    private String currentLat = "";
    private String currentLong = "";

    private String userId = "";
    private String userFirstname = "";
    private String userBatch = "";
    private String userImg = "";
    private String userCity = "";
    private String userIndustry = "";
    private String userLocation = "";
    private String userLat = "";
    private String userLong = "";
    private String userDesignation = "";
    private String userProfileDescription = "";
    private List<String> items;
    private String subString = "";

    private long insertedRowId;

    UserGetSet userGetSet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_search_users_for_chat);

        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // finally change the color
            window.setStatusBarColor(getResources().getColor(R.color.status_bar_color));
        }

        userDb = new UserDb(ActivitySearchUsersForChat.this);
        sessionManager = new SessionManager(ActivitySearchUsersForChat.this);

        uiInitialize();

        // The database is the only source for the list; the server is contacted only when the
        // cache holds zero users.
        userList = userDb.fetchUsers();
        Log.e("userList.size()::::","::::"+userList.size());
        if(userList.size()>0){
            searchUsersAdapter = new SearchUsersAdapter(ActivitySearchUsersForChat.this, userList);
            listUsers.setAdapter(searchUsersAdapter);
        }else{
            fetchUsers();
        }

        etSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {

                    // Every edit, including clearing the box, runs a fresh database query. The old
                    // adapter is detached first, so no matches gives an empty list rather than
                    // stale rows.
                    searchText = s.toString();
                    userList = userDb.fetchSearchusers(searchText);
                    listUsers.setAdapter(null);
                    if(userList.size()>0){
                        searchUsersAdapter = new SearchUsersAdapter(ActivitySearchUsersForChat.this, userList);
                        listUsers.setAdapter(searchUsersAdapter);
                    }


            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }
        });

        //Goto selected user, other user...
        listUsers.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                try {

                    // The list's positions are one greater than the matching userList index, so
                    // position 1 is userList.get(0).
                    Log.e("position::::","position::::"+(position-1));
                }
                catch (Exception e){
                    e.printStackTrace();
                }
                // Position 0 makes get(-1) throw. The catch keeps searchedUserId at its previous
                // value, which starts as the empty string.
                try {
                    Log.e("onItemClick","onItemClick"+userList.get(position-1).getUserId());
                    searchedUserId = userList.get(position-1).getUserId();
                }
                catch (Exception e){
                    e.printStackTrace();
                }
                Log.e("searchedUserId::::","searchedUserId::::"+searchedUserId);
                Log.e("searchedUserId::::","searchedUserId::::"+sessionManager.getUserId());

                // Tapping the signed-in user's own row opens ActivityProfile as "ownProfile". Any
                // other id opens ActivityOtherUserProfile with that id.
                if(searchedUserId.equals(sessionManager.getUserId())){
                    Intent intProfile = new Intent(ActivitySearchUsersForChat.this,
                            ActivityProfile.class);
                    intProfile.putExtra("profileType", "ownProfile");
                    intProfile.putExtra("userId", sessionManager.getUserId());
                    startActivity(intProfile);
                    overridePendingTransition(R.anim.trans_left_in,
                            R.anim.trans_left_out);
                }else {
                    Intent intProfile = new Intent(ActivitySearchUsersForChat.this,
                            ActivityOtherUserProfile.class);
                    intProfile.putExtra("profileType", "userProfile");
                    intProfile.putExtra("userId", searchedUserId);
                    startActivity(intProfile);
                    overridePendingTransition(R.anim.trans_left_in,
                            R.anim.trans_left_out);
                }

            }
        });

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.trans_right_in,
                        R.anim.trans_right_out);
            }
        });
    }

    private void uiInitialize() {
        listUsers = findViewById(R.id.listUsers);
        etSearch = findViewById(R.id.etSearch);
        imgBack = findViewById(R.id.imgBack);
    }

    /**
     * The dialog is shown before the request is queued, so every outcome of fetchDbUsers has to
     * dismiss it; each step catches its own exception so a failure to show the dialog does not
     * stop the download.
     */
    private void fetchUsers() {
        try {
            progressDialog = new TransparentProgressDialog(
                    ActivitySearchUsersForChat.this, R.drawable.spinner_outer);
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            fetchDbUsers();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * Fetch all the users from the server and store them in the local db
     */

    public void fetchDbUsers() {

        String url = Global.SERVER_URL + "user/all";
        Log.e("url????", "?????" + url);

        try {
            // The table is dropped before the request is sent, so the old local rows are gone
            // whether or not the download succeeds.
            userDb.dropUserTable();
        } catch (Exception e) {
            e.printStackTrace();
        }

        StringRequest strReq = new StringRequest(Request.Method.GET,
                url, new Response.Listener<String>() {

            @Override
            public void onResponse(String responseUserFetch) {
                Log.e("responseUserFetch:::", "::::" + responseUserFetch);
                items = new ArrayList<>();
                try {
                    JSONObject resObj = new JSONObject(responseUserFetch);
                    status = resObj.optString("status");
                    // Only the exact string "true" starts the import, whose
                    // AsyncTaskRunner.onPostExecute dismisses the progress dialog shown in
                    // fetchUsers; any other answer dismisses it here.
                    if (status.equals("true")) {
                        JSONArray jsonArray = resObj.optJSONArray("data");
                        // Records the number of users in the response as a string, for example
                        // "42" for a 42-element array.
                        Constants.UserSize = String.valueOf(jsonArray.length());
                        new AsyncTaskRunner(jsonArray).execute();
                    } else {
                        progressDialog.dismiss();
                    }
                } catch (JSONException e) {
                    progressDialog.dismiss();
                    Log.e("exception:::", "::::" + e.toString());
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(ActivitySearchUsersForChat.this, "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Returns an empty map, so the request carries no form parameters.
                Map<String, String> params = new HashMap<String, String>();

                return params;
            }
        };
        // Each attempt may wait 90,000 ms, 90 seconds, with Volley's default retry count and
        // backoff multiplier on top.
        int socketTimeout = 90000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        strReq.setRetryPolicy(policy);
        RequestQueue requestQueue = Global.newRequestQueue(this);
        requestQueue.add(strReq);
    }

    /**
     * Runs the database import off the main thread because one insert per user, plus university
     * lookups, could take too long for the UI thread; the result string is unused and always null.
     */
    private class AsyncTaskRunner extends AsyncTask<String, String, String> {

        JSONArray jsonArray;


        public AsyncTaskRunner(JSONArray jsonArray) {
            this.jsonArray = jsonArray;
        }

        @Override
        protected String doInBackground(String... params) {

            for (int i = 0; i < jsonArray.length(); i++) {

                // Each element is read with opt methods, so a missing key gives an empty string
                // rather than an exception.
                JSONObject jsonObj = jsonArray.optJSONObject(i);

                userGetSet = new UserGetSet();
                userGetSet.setUserId(jsonObj.optString("id"));
                userGetSet.setUserFname(jsonObj.optString("first_name"));
                userGetSet.setUserName(jsonObj.optString("first_name"));
                userGetSet.setUserBatch(jsonObj.optString("batch"));
                userGetSet.setUserImg(jsonObj.optString("image"));
                userGetSet.setUserCity(jsonObj.optString("city"));
                userGetSet.setUserIndustry(jsonObj.optString("industry"));
                userGetSet.setUserLocation(jsonObj.optString(
                        "location"));
                userGetSet.setDesignation(jsonObj.optString(
                        "designation"));
                userGetSet.setUserprofileDescription(jsonObj.optString("profile_description"));
                // company and university_c_s are checked with has, so a missing key stores an
                // explicit empty string in both the UserGetSet and the scratch field.
                if (jsonObj.has("company")) {
                    userGetSet.setUserCompany(jsonObj.optString("company"));
                    userCompany = jsonObj.optString("company");
                } else {
                    userGetSet.setUserCompany("");
                    userCompany = "";
                }
                if (jsonObj.has("university_c_s")) {
                    userGetSet.setUserUniversity(jsonObj.optString("university_c_s"));
                    userUniversity = jsonObj.optString("university_c_s");
                } else {
                    userGetSet.setUserUniversity("");
                    userUniversity = "";
                }

                userId = jsonObj.optString("id");
                userFirstname = jsonObj.optString("first_name");
                userBatch = jsonObj.optString("batch");
                userImg = jsonObj.optString("image");
                userCity = jsonObj.optString("city");
                userIndustry = jsonObj.optString("industry");
                userLocation = jsonObj.optString("location");
                userLat = jsonObj.optString("latitude");
                userLong = jsonObj.optString("longitude");
                userDesignation = jsonObj.optString("designation");
                userProfileDescription = jsonObj.optString("profile_description");

                String currentStudentDistance = "";

                // If any of the four coordinates fails to parse, the exception is caught, the
                // distance stays the empty string, and the user is still inserted with that empty
                // distance.
                try {
                    // calculate the user's distance from the current location
                    currentStudentDistance = String.valueOf(calculateDistance(
                            Double.parseDouble(currentLat),
                            Double.parseDouble(currentLong),
                            Double.parseDouble(userLat),
                            Double.parseDouble(userLong)));

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Values are trimmed only after the distance step and before the insert, so stored
                // text carries no surrounding whitespace.
                userFirstname = userFirstname.trim();
                userBatch = userBatch.trim();
                userImg = userImg.trim();
                userCity = userCity.trim();
                userIndustry = userIndustry.trim();
                userLocation = userLocation.trim();
                userLat = userLat.trim();
                userLong = userLong.trim();
                userCompany = userCompany.trim();
                userDesignation = userDesignation.trim();
                userUniversity = userUniversity.trim();

                userUniversity.contains("'");
                Log.e("userUniversity>>>??????", ">>>?????" + userUniversity);

                userProfileDescription = userProfileDescription.trim();

                // One row per JSON record; since the table was dropped before the download, the
                // rows reflect only this response.
                insertedRowId = userDb.insertUserData(userId, userFirstname, userBatch,
                        userImg, userCity, userIndustry,
                        userLocation, userLat, userLong,
                        userCompany,
                        userDesignation, currentStudentDistance, userProfileDescription, userUniversity);

                items = new ArrayList<String>();

                List<String> universities = new ArrayList<String>();

                // a user may belong to several comma separated universities
                if (userUniversity.contains(",")) {

                    // The regex also removes spaces around each comma. For example, "A , B,,C"
                    // splits to [A, B, "", C]. Arrays.asList returns a fixed-size list, so it is
                    // copied into an ArrayList before removeAll strips the empty entry, leaving
                    // [A, B, C].
                    items = Arrays.asList(userUniversity.split("\\s*,\\s*"));
                    universities = new ArrayList<String>(items);
                    universities.removeAll(Arrays.asList(null, ""));


                } else if (userUniversity.length() > 0) {
                    universities.add(userUniversity);
                }

                for (int k = 0; k < universities.size(); k++) {

                    String univ = universities.get(k);
                    universities.get(k).contains("'");

                    // A result of 0 means the university is not yet stored; it is then inserted
                    // and its new id is used. Each university name is stored once and shared
                    // across users.
                    long storedUnivId = userDb.getUserUniv(univ);

                    long univId;
                    if (storedUnivId == 0) {
                        univId = userDb.insertUserUniv(univ);
                    } else {

                        univId = storedUnivId;
                    }
                    // Links this user's id to the university id, once for each entry in the
                    // cleaned list.
                    userDb.insertUserUnivData(univId, userId);
                }

            }
            return null;
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            userList = userDb.fetchUsers();

            if (userList.size() > 0) {
                searchUsersAdapter = new SearchUsersAdapter(
                        ActivitySearchUsersForChat.this, userList);
                listUsers.setAdapter(searchUsersAdapter);
            }
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /*
     * Find user's distance method
     */

    private double calculateDistance(double lat1, double lon1, double lat2,
                                     double lon2) {
        double theta = lon1 - lon2;
        double dist = Math.sin(deg2rad(lat1)) * Math.sin(deg2rad(lat2))
                + Math.cos(deg2rad(lat1)) * Math.cos(deg2rad(lat2))
                * Math.cos(deg2rad(theta));
        dist = Math.acos(dist);
        dist = rad2deg(dist);
        dist = dist * 60 * 1.1515;

        dist = dist * 1.609344;

        return (dist);
    }

    @Override
    public void onBackPressed() {
        // Uses the right-side transition, the reverse of the left-side one used when a profile is
        // opened from this screen.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.trans_right_in,
                R.anim.trans_right_out);
    }

    /*
     * This function converts decimal degrees to radians
     */
    private double deg2rad(double deg) {
        return (deg * Math.PI / 180.0);
    }

    /*
     * This function converts radians to decimal degrees
     */
    private static double rad2deg(double rad) {
        return (rad * 180.0 / Math.PI);
    }
}
