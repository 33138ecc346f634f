/*
 * Shows the signed-in user's own profile: it loads that user's record from the server, copies the
 * values into fields, the session and shared static lists, fills the header views, and shows one
 * of two fragments in R.id.fragment. onCreate wires the views, fonts, image options and click
 * handlers, then calls fetchUserFields with "1" (blocking progress dialog) when a connection is
 * available. A pull-down refresh, an onResume after fromUpdateProfile was set to 1, and
 * fetchUpdatedUserDetail call the same method again. The response handler rebuilds
 * listUniversities, Constants.userActivityList and Constants.userDetailsList before attaching a
 * fresh account fragment, and the edit button forwards the cached fields to ActivityEditProfile.
 */
package com.PrireRen;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.zalnevan.UserAccountFragment;
import com.zalnevan.UserActivityFragment;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.models.UserActivityGetSet;
import com.models.UserFieldsGetSet;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.utils.ConnectionDetector;
import com.utils.Constants;
import com.utils.Global;
import com.utils.SessionManager;
import com.utils.ShowProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick serves the back arrow, the profile image, both tabs and the edit button, dispatched
 * by view id.
 */
public class ActivityProfile extends AppCompatActivity implements View.OnClickListener
{
    private RelativeLayout layoutAccount, layoutActivity, rLayoutLogoImg, rLayoutEditProfile;
    /**
     * Replaced with a new list on every server response before parsing, so it holds only the
     * latest response's universities; it stays null until the first response arrives.
     */
    public static ArrayList<String> listUniversities;
    private UserAccountFragment accountFrag;
    private UserActivityFragment activityFrag;
    private TextView txtUserFullName, txtClass, txtHeading, txtEditProfile, txtClassOf, txtAboutMe, txtActivity;
    private PullToRefreshScrollView scrollView;
    private int imageHeight = 0;
    private View viewAboutMe, viewActivity;
    private ImageView imgBack, imgUserProfile;
    private Typeface typeLatoRegular, typeLatoSemiBold;
    /**
     * searchUserId is set from the session in onCreate, so the request always targets the
     * signed-in user; status keeps the last response's "status" string.
     */
    private String status = "", profileType = "", searchUserId = "", profile_description = "";
    /**
     * Replaced by a fresh transaction before each tab commit, because a FragmentTransaction can be
     * committed only once.
     */
    private FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
    private DisplayImageOptions options;
    /**
     * Read in onResume: the value 1 triggers one reload and is then reset to 0.
     */
    public static int fromUpdateProfile;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private SessionManager sessionManager;
    private ConnectionDetector conDet;
    private UserFieldsGetSet userFieldsGetSet;
    private UserActivityGetSet userActivityGetSet;
    public static Bitmap imgBitmap;
    private ShowProgressDialog showDialog;

    /**
     * Cached from the last successful response and empty until then; the edit button forwards part
     * of them as intent extras.
     */
    private String userId = "", userFirstName = "", userLastName = "", userEmail = "", userCourse = "", userBatch = "",
            phone_privacy = "", userDesignation = "", userDOB = "", userLocation = "", userUniv = "", userIndustry = "",
            userPhone = "", userCompany = "";



    /**
     * Set to the current screen in onCreate, so other code can reach fetchUpdatedUserDetail
     * through getInstance.
     */
    public static ActivityProfile instance;

    /**
     * Returns the most recently created instance, or null before any onCreate has run.
     */
    public static ActivityProfile getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_profile);

        // setStatusBarColor exists only from API 21, so older devices keep the default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = ActivityProfile.this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ActivityProfile.this.getResources().getColor(R.color.status_bar_color));
        }

        sessionManager = new SessionManager(ActivityProfile.this);
        conDet = new ConnectionDetector(ActivityProfile.this);

        instance = ActivityProfile.this;

        // Options show the userdefault drawable for an empty URI or a failed load, clear the old
        // image before loading, and decode as RGB_565 (2 bytes per pixel instead of 4 for
        // ARGB_8888).
        imageLoader.init(ImageLoaderConfiguration.createDefault(ActivityProfile.this));
        options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.userdefault)
                .resetViewBeforeLoading(true).showImageOnFail(R.drawable.userdefault).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();

        // Must run before setTypeFace and the listener calls below, which use the view fields it
        // fills; any other order would dereference null views.
        uiInitialize();
        initializeTypeFace();
        setTypeFace();

        // Neither fragment is attached here; the account fragment is attached after a successful
        // response or a tab tap.
        accountFrag = new UserAccountFragment();
        activityFrag = new UserActivityFragment();

        rLayoutEditProfile.setOnClickListener(this);
        layoutAccount.setOnClickListener(this);
        layoutActivity.setOnClickListener(this);
        imgBack.setOnClickListener(this);
        imgUserProfile.setOnClickListener(this);

        searchUserId = sessionManager.getUserId();


        // Without a connection nothing is requested and the header stays empty, but the refresh
        // listener below is still registered, so a later pull-down can retry.
        if (conDet.isConnectingToInternet())
        {
            fetchUserFields("1");
        }
        else
        {
            Toast.makeText(ActivityProfile.this, "No Internet connection available",
                    Toast.LENGTH_SHORT).show();
        }

        // Pull-down passes "2", so no dialog is shown; every response and error path calls
        // onRefreshComplete to stop the spinner.
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>()
        {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView)
            {
                fetchUserFields("2");
            }

            // Left empty because the mode set in uiInitialize allows only pulling from the start.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

            }

        });
    }

    /**
     * Only these four views get the Lato fonts; txtClassOf, txtAboutMe and txtActivity keep the
     * theme font.
     */
    private void setTypeFace()
    {
        txtHeading.setTypeface(typeLatoRegular);
        txtUserFullName.setTypeface(typeLatoSemiBold);
        txtClass.setTypeface(typeLatoRegular);
        txtEditProfile.setTypeface(typeLatoRegular);
    }


    private void initializeTypeFace()
    {
        // Both files must exist under assets/fonts, since createFromAsset cannot build a typeface
        // without them.
        typeLatoRegular = Typeface.createFromAsset(getAssets(), "fonts/Lato-Regular.ttf");
        typeLatoSemiBold = Typeface.createFromAsset(getAssets(), "fonts/Lato-Semibold.ttf");
    }


    private void uiInitialize()
    {
        viewAboutMe = findViewById(R.id.viewAboutMe);
        viewActivity = findViewById(R.id.viewActivity);
        imgUserProfile = findViewById(R.id.imgUserProfile);
        imgBack = findViewById(R.id.imgBack);
        layoutAccount = findViewById(R.id.rLayoutAccount);
        layoutActivity = findViewById(R.id.rLayoutActivity);
        rLayoutLogoImg = findViewById(R.id.rLayoutLogoImg);
        rLayoutEditProfile = findViewById(R.id.rLayoutEditProfile);

        txtUserFullName = findViewById(R.id.txtUserFullName);
        txtClass = findViewById(R.id.txtClass);
        txtClassOf = findViewById(R.id.txtClassOf);
        txtHeading = findViewById(R.id.txtHeading);
        txtEditProfile = findViewById(R.id.txtEditProfile);
        txtAboutMe = findViewById(R.id.txtAboutMe);
        txtActivity = findViewById(R.id.txtActivity);

        scrollView = findViewById(R.id.scrollView);
        // PULL_FROM_START enables only the pull-down gesture, so only onPullDownToRefresh can
        // fire.
        scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }


    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.imgBack:

                // The transition is set right after finish so the closing screen slides out to the
                // right.
                finish();
                overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);

                break;

            case R.id.imgUserProfile:

                // The viewer opens only when the view holds a BitmapDrawable with a bitmap, so
                // taps while the image loads or shows a non-bitmap drawable do nothing.
                if(imgUserProfile.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable)imgUserProfile.getDrawable()).getBitmap() != null)
                {
                    // The bitmap is handed over through the static Constants.feedEventBitMap, not
                    // as an intent extra; "ownProfile" tells the viewer where it came from.
                    Constants.feedEventBitMap = ((BitmapDrawable)imgUserProfile.getDrawable()).getBitmap();
                    Intent showImageIntent = new Intent(ActivityProfile.this, ActivityShowImage.class);
                    showImageIntent.putExtra("fromClass", "ownProfile");
                    startActivity(showImageIntent);
                    overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
                }

                break;

            case R.id.rLayoutAccount:

                // Tab state is shown by the underline views and text colours; the same four lines
                // run again after each successful fetch.
                viewAboutMe.setVisibility(View.VISIBLE);
                viewActivity.setVisibility(View.GONE);
                txtAboutMe.setTextColor(getResources().getColor(R.color.tab_color));
                txtActivity.setTextColor(getResources().getColor(R.color.profile_text_color));

                // A new fragment instance on every tap makes it rebuild from the current shared
                // data; exceptions from commit, such as committing after the state was saved, are
                // only printed.
                accountFrag = new UserAccountFragment();
                fragmentTransaction = getFragmentManager().beginTransaction();
                try
                {
                    fragmentTransaction.replace(R.id.fragment, accountFrag).commit();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                break;


            case R.id.rLayoutActivity:

                viewAboutMe.setVisibility(View.GONE);
                viewActivity.setVisibility(View.VISIBLE);
                txtAboutMe.setTextColor(getResources().getColor(R.color.profile_text_color));
                txtActivity.setTextColor(getResources().getColor(R.color.tab_color));

                // Same pattern as the account tab, with the two indicators swapped.
                activityFrag = new UserActivityFragment();
                fragmentTransaction = getFragmentManager().beginTransaction();
                try
                {
                    fragmentTransaction.replace(R.id.fragment, activityFrag).commit();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                break;

            case R.id.rLayoutEditProfile:

                Intent start = new Intent(ActivityProfile.this, ActivityEditProfile.class);

                Log.e("userIndustry::::", "userIndustry::::" + userIndustry);
                Log.e("userEmail::::", "userEmail::::" + userEmail);
                Log.e("userLocation::::", "userLocation::::" + userLocation);
                Log.e("userUniv::::", "userUniv::::" + userUniv);

                // Only these nine values travel as extras; location, university, phone, company
                // and industry are written to the session by fetchUserFields.
                start.putExtra("userId", userId);
                start.putExtra("userFirstName", userFirstName);
                start.putExtra("userLastName", userLastName);
                start.putExtra("userEmail", userEmail);
                start.putExtra("userCourse", userCourse);
                start.putExtra("userBatch", userBatch);
                start.putExtra("userDesignation", userDesignation);
                start.putExtra("userDOB", userDOB);
                start.putExtra("phone_privacy", phone_privacy);

                startActivity(start);
                overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);


                break;

            default:
                break;
        }

    }

    /**
     * type "1" shows a blocking progress dialog and dismisses it on both success and error; any
     * other value, such as "2" from a pull-down or resume, runs silently.
     */
    private void fetchUserFields(final String type)
    {
        if(type.equals("1"))
        {
            showDialog = new ShowProgressDialog();
            showDialog.showProgressBar(ActivityProfile.this, "Fetching data. Please wait!");
        }

        // The access token goes in the query string after the user id; the logged URL below leaves
        // the token out.
        String url = Global.SERVER_URL + "user/get/" + searchUserId + "?access_token=" + sessionManager.getUserAccessToken();
        Log.e("url>>>>", ">>>>" + Global.SERVER_URL + "user/get/" + searchUserId);

        StringRequest strReq = new StringRequest(Request.Method.GET,
                url, new Response.Listener<String>()
        {

            @Override
            public void onResponse(String response)
            {
                // The dialog is dismissed before parsing, so it also closes when the JSON turns
                // out to be invalid.
                if(type.equals("1"))
                {
                    showDialog.dismissProgressBar();
                }

                Log.e("responseFetchProfile", response);

                // Replaced before parsing, so after an invalid JSON body or a status other than
                // "true" it is empty.
                listUniversities = new ArrayList<>();

                try
                {
                    JSONObject jsonObj = new JSONObject(response);

                    status = jsonObj.optString("status");

                    // status is compared as the string "true"; any other value updates nothing and
                    // shows no message, only the refresh spinner is stopped below.
                    if(status.equals("true"))
                    {
                        try
                        {
                            // Cleared so the shared list holds only this response's activities; an
                            // exception from clear is printed and parsing continues.
                            Constants.userActivityList.clear();
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }

                        JSONObject jsonMessageObject = jsonObj.optJSONObject("data");

                        userFieldsGetSet = new UserFieldsGetSet();

                        userFieldsGetSet.setUserId(jsonMessageObject.optString("id"));
                        userId = jsonMessageObject.optString("id");

                        if(jsonMessageObject.has("qr_code"))
                        {
                            userFieldsGetSet.setQr_code(jsonMessageObject.optString("qr_code"));
                        }
                        else
                        {
                            userFieldsGetSet.setQr_code("");
                        }


                        userFieldsGetSet.setUserFName(jsonMessageObject.optString("first_name"));
                        userFirstName = jsonMessageObject.optString("first_name");

                        userFieldsGetSet.setUserLName(jsonMessageObject.optString("last_name"));
                        userLastName = jsonMessageObject.optString("last_name");

                        userFieldsGetSet.setUserEmail(jsonMessageObject.optString("email"));
                        userEmail = jsonMessageObject.optString("email");

                        sessionManager.createUserEmailId(userEmail);

                        userFieldsGetSet.setUserAccessToken(jsonMessageObject.optString("access_token"));

                        try
                        {
                            // A missing key and an empty string both end as "", so the getter
                            // never returns null for a missing code.
                            if(jsonMessageObject.has("membership_code"))
                            {
                                if(jsonMessageObject.optString("membership_code").length() > 0)
                                {
                                    userFieldsGetSet.setMembership_code(jsonMessageObject.optString("membership_code"));
                                }
                                else
                                {
                                    userFieldsGetSet.setMembership_code("");
                                }
                            }
                            else
                            {
                                userFieldsGetSet.setMembership_code("");
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }

                        userFieldsGetSet.setUserCourse(jsonMessageObject.optString("course"));
                        userCourse = jsonMessageObject.optString("course");

                        // The getter gets "" when "batch" is absent; the field below uses
                        // optString, which also yields "" for a missing key.
                        if(jsonMessageObject.has("batch"))
                        {
                            userFieldsGetSet.setUserBatch(jsonMessageObject.optString("batch"));
                        }
                        else
                        {
                            userFieldsGetSet.setUserBatch("");
                        }

                        userBatch = jsonMessageObject.optString("batch");

                        userFieldsGetSet.setUserDesignation(jsonMessageObject.optString("designation"));
                        userDesignation = jsonMessageObject.optString("designation");

                        userFieldsGetSet.setUserDOB(jsonMessageObject.optString("dob"));
                        userDOB = jsonMessageObject.optString("dob");

                        try
                        {
                            // membership_settings is read from the top-level object, not from
                            // "data"; if it is absent, optJSONObject returns null, the call
                            // throws, the catch prints it, and enabled and price stay unset.
                            Log.e("membership_settings}}", "membership_settings}}" + jsonObj.optJSONObject("membership_settings").toString());

                            userFieldsGetSet.setEnabled(jsonObj.optJSONObject("membership_settings").optString("enabled"));
                            userFieldsGetSet.setPrice(jsonObj.optJSONObject("membership_settings").optString("price"));
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }

                        userFieldsGetSet.setLocation(jsonMessageObject.optString("location"));
                        userLocation = jsonMessageObject.optString("location");

                        // Location, university, phone, company, industry and the description are
                        // mirrored into the session so other screens can read them without a
                        // request.
                        sessionManager.createUserLoc(userLocation);

                        userFieldsGetSet.setUniversity(jsonMessageObject.optString("university_c_s"));
                        userUniv = jsonMessageObject.optString("university_c_s");

                        sessionManager.createUserUniv(userUniv);

                        userFieldsGetSet.setUserPhone(jsonMessageObject.optString("phn_number"));
                        userPhone = jsonMessageObject.optString("phn_number");

                        sessionManager.createUserPhone(userPhone);

                        userFieldsGetSet.setUserCompany(jsonMessageObject.optString("company"));
                        userCompany = jsonMessageObject.optString("company");

                        sessionManager.createUserCompany(userCompany);

                        userFieldsGetSet.setUserIndustry(jsonMessageObject.optString("industry"));
                        userIndustry = jsonMessageObject.optString("industry");

                        sessionManager.createUserIndustry(userIndustry);

                        phone_privacy = jsonMessageObject.optString("phone_privacy");

                        userFieldsGetSet.setUserImg(jsonMessageObject.optString("image"));

                        profile_description = jsonMessageObject.optString("profile_description");

                        // The description is stored as the session's "class" value, which the
                        // header shows in txtClass below and on every resume.
                        sessionManager.createUserClass(profile_description);

                        final String imageUrl = jsonMessageObject.optString("image");

                        JSONArray activitiesArrray = jsonMessageObject.optJSONArray("activities");

                        // Each array entry becomes one UserActivityGetSet appended in response
                        // order; three entries leave the shared list with three items.
                        if(activitiesArrray != null && activitiesArrray.length() > 0)
                        {
                            for(int i = 0; i < activitiesArrray.length(); i++)
                            {
                                JSONObject activitiesObject = activitiesArrray.optJSONObject(i);

                                userActivityGetSet = new UserActivityGetSet();

                                userActivityGetSet.setMetaId(activitiesObject.optString("meta_id"));
                                userActivityGetSet.setMetaData(activitiesObject.optString("metadata"));
                                userActivityGetSet.setDate(activitiesObject.optString("date"));
                                userActivityGetSet.setPostType(activitiesObject.optString("type"));

                                Constants.userActivityList.add(userActivityGetSet);
                            }
                        }

                        JSONArray universitiesArrray = jsonMessageObject.optJSONArray("universities");

                        if(universitiesArrray != null && universitiesArrray.length() > 0)
                        {
                            for(int i = 0; i < universitiesArrray.length(); i++)
                            {
                                // Each element's toString is stored, so numbers or nested objects
                                // in the array also end up as strings.
                                listUniversities.add(universitiesArrray.get(i).toString());
                            }
                        }

                        try
                        {
                            // After this the list holds exactly one record, the one parsed from
                            // this response.
                            Constants.userDetailsList.clear();

                            Constants.userDetailsList.add(userFieldsGetSet);
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }

                        // The URL is saved to the session first and read back for display, so
                        // onResume can show the same image later; the listener callbacks do
                        // nothing.
                        sessionManager.createUserImage(imageUrl);

                        try
                        {
                            imageLoader.displayImage(sessionManager.getUserImage(), imgUserProfile, options, new SimpleImageLoadingListener() {

                                @Override
                                public void onLoadingStarted(String imageUri, View view) {

                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                                }

                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                                }
                            });
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }

                        // Built from the JSON, not the cached fields; with both names missing the
                        // view shows a single space.
                        txtUserFullName.setText(jsonMessageObject.optString("first_name") + " " + jsonMessageObject.optString("last_name"));
                        txtClass.setText(sessionManager.getUserClass());
                        // The "class of" label is shown only when the stored description is
                        // non-empty.
                        if(sessionManager.getUserClass().length() > 0)
                        {
                            txtClassOf.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            txtClassOf.setVisibility(View.GONE);
                        }


                        // Resets the tabs to the account tab and attaches a new account fragment
                        // after the shared lists are refilled.
                        viewAboutMe.setVisibility(View.VISIBLE);
                        viewActivity.setVisibility(View.GONE);
                        txtAboutMe.setTextColor(getResources().getColor(R.color.tab_color));
                        txtActivity.setTextColor(getResources().getColor(R.color.profile_text_color));

                        accountFrag = new UserAccountFragment();
                        FragmentTransaction transaction = getFragmentManager().beginTransaction();
                        try

                        {
                            transaction.replace(R.id.fragment, accountFrag).commit();
                        }
                        catch (Exception e)

                        {
                            e.printStackTrace();
                        }

                    }

                    // Reached after success and after a non-"true" status; the JSONException
                    // branch stops the spinner itself and shows a toast.
                    scrollView.onRefreshComplete();
                }
                catch (final JSONException e)
                {
                    e.printStackTrace();

                    scrollView.onRefreshComplete();

                    Toast.makeText(ActivityProfile.this, "Server Error",
                            Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener()
        {

            @Override
            public void onErrorResponse(VolleyError error)
            {
                // Errors mirror the success path: the dialog is closed only for type "1", the
                // spinner is stopped, and a toast is shown.
                if(type.equals("1"))
                {
                    showDialog.dismissProgressBar();
                }
                scrollView.onRefreshComplete();

                Log.e("error", error.toString());

                Toast.makeText(ActivityProfile.this, "Server Error", Toast.LENGTH_SHORT).show();
            }
        })
        {

            // No body parameters are sent; everything the GET request needs is in the URL.
            @Override
            protected Map<String, String> getParams()
            {
                Map<String, String> params = new HashMap<String, String>();

                return params;
            }
        };

        // Volley's default policy grows the timeout by the backoff multiplier on each retry, so
        // with the default of one retry and multiplier 1 the attempts wait 90 s and then 180 s.
        final int socketTimeout = 90000; // 90 sec.
        strReq.setRetryPolicy(new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        RequestQueue requestQueue = Global.newRequestQueue(ActivityProfile.this);
        requestQueue.add(strReq);

    }


    @Override
    public void onBackPressed()
    {
        // The slide-right transition is applied after finish, matching the back arrow in onClick.
        finish();
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
        super.onBackPressed();
    }


    @Override
    protected void onResume()
    {

        // The static flag is reset before reloading, so the fields, the image and the account
        // fragment are refreshed once per update, not on every resume.
        if (fromUpdateProfile == 1)
        {
            fromUpdateProfile = 0;
            fetchUserFields("2");

            try
            {
                // The stored image URL is shown at once, before the new response arrives; the
                // fetch started above displays it again when it completes.
                imageLoader.displayImage(sessionManager.getUserImage(), imgUserProfile, options, new SimpleImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                    }
                });
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            try
            {
                // The account fragment is attached here as well, so it shows before the fetch
                // returns and is replaced again when it does.
                accountFrag = new UserAccountFragment();
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                try
                {
                    fragmentTransaction.replace(R.id.fragment, accountFrag).commit();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        // Runs on every resume, so a description saved to the session elsewhere shows without a
        // new request.
        try
        {
            txtClass.setText(sessionManager.getUserClass());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        super.onResume();
    }


    /**
     * Public entry for other screens, reached through getInstance; it reloads with the blocking
     * progress dialog.
     */
    public void fetchUpdatedUserDetail()
    {
        fetchUserFields("1");
    }
}
