/*
 * Runs the sign-up screen. The user fills in text fields, picks a user type and a class year from
 * two spinners, and picks a location in a separate activity whose result fills the location field
 * and coordinates. On submit, onClick validates the form and copies it into fields. registerUser
 * then posts those fields to the server with Volley. The reply either shows a message and closes
 * the screen, or stores a session through SessionManager and opens the next screen. Views and
 * listeners are all wired in onCreate, which must run before any handler.
 */
package com.PrireRen;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.adapter.NothingSelectedSpinnerAdapter;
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
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the buttons and the location field, and as the item listener
 * for both spinners, telling them apart by view id.
 */
public class ActivityRegister extends AppCompatActivity implements View.OnClickListener,
        AdapterView.OnItemSelectedListener {

    /**
     * The location is a TextView rather than an EditText because it is filled from the location
     * picker's result, not typed.
     */
    private EditText etEmail, etPassword, etName, etPhone;
    private TextView etLocation;

    private TextView txtRegister, txtSetLogin, txtHint, txtLogin;
    private RelativeLayout rLayoutAlreadyRegistered, rLayoutClass;

    private SessionManager sessionManager;
    private ConnectionDetector conDet;
    private ProgressBar pBar;

    /**
     * Values captured from the form: m_UserType and m_Class are set by spinner selection, and the
     * rest are copied from the fields just before registering. getParams reads all of them when
     * the request body is built.
     */
    private String m_UserType = "", m_Class = "", m_Name = "", m_Email = "", m_Password = "", m_Phone = "", m_location = "";
    /**
     * status and message hold the last server reply. fbUserId and linkedInUserId are never
     * assigned here, so they are always sent as empty strings.
     */
    private String status = "", message = "", fbUserId = "", linkedInUserId = "", userType = "";

    private Spinner spClassOf, spUserType;
    private ArrayList<String> listClass;
    private ArrayAdapter<String> adapterClass;

    private ArrayList<String> listUserTypes;
    private ArrayAdapter<String> adapterUserTypes;

    private View viewClass;
    private Typeface typeLatoRegular, typeLatoSemiBold;

    private String searchValue = "";
    private String EMAIL_REGEX = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";


    private long last_text_edit = 0;
    private boolean already_queried = false;
    private Handler h = new Handler();
    private long idle_min = 2000; // 2 seconds

    private int selectLocFlag = 0;
    /**
     * userLat and userLong come from the location picker; if they are still empty at submit, fixed
     * fallback coordinates are used instead. isNewUser and isCompleteProfile come from the
     * register reply and decide where the user goes next.
     */
    private String userLat = "", userLong = "", userLocation = "", isNewUser = "", isCompleteProfile = "";
    private String userGetLoc = "";
    private Runnable input_finish_checker;
    private ArrayList<String> locPredictionsArr, locPredictionsArr1;

    private String userEmail = "", userFName = "", phn_number = "", location = "", batch = "", designation = "", companyName = "";
    private String userIndustry = "", userAccessToken = "";

    /**
     * Set once in uiInitialize and used as the upper anchor of the class-year list.
     */
    private int currentYear = 0;

    /**
     * Order matters: the layout must be set before uiInitialize looks up views, and setTypeFace
     * needs both the views and the loaded fonts. conDet and sessionManager are created before any
     * click can reach onClick or getParams.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_register);

        // setStatusBarColor exists only from API 21, so older devices keep the default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.status_bar_color));
        }

        conDet = new ConnectionDetector(ActivityRegister.this);
        sessionManager = new SessionManager(ActivityRegister.this);

        uiInitialize();
        setOnClickListener();

        initializeTypeFace();
        setTypeFace();
    }

    /**
     * Applies the regular font to the four editable fields and the semibold font to the register
     * button. It throws if called before uiInitialize or initializeTypeFace.
     */
    private void setTypeFace() {
        etEmail.setTypeface(typeLatoRegular);
        etPassword.setTypeface(typeLatoRegular);
        etName.setTypeface(typeLatoRegular);
        etPhone.setTypeface(typeLatoRegular);

        txtRegister.setTypeface(typeLatoSemiBold);
    }

    /**
     * Loads two font files from the app's assets; a missing file makes createFromAsset throw
     * during onCreate.
     */
    private void initializeTypeFace() {
        typeLatoRegular = Typeface.createFromAsset(getAssets(), "fonts/Lato-Regular.ttf");
        typeLatoSemiBold = Typeface.createFromAsset(getAssets(), "fonts/Lato-Semibold.ttf");
    }

    /**
     * Looks up every view, fills both spinners, and registers the activity as their selection
     * listener.
     */
    private void uiInitialize() {
        viewClass = findViewById(R.id.viewClass);
        rLayoutAlreadyRegistered = findViewById(R.id.rLayoutAlreadyRegistered);
        rLayoutClass = findViewById(R.id.rLayoutClass);

        // Focus is parked on the main layout so none of the text fields starts out focused.
        View mainView = findViewById(R.id.mainLayout);
        mainView.requestFocus();

        etEmail = findViewById(R.id.etEmail);
        etPassword = findViewById(R.id.etPassword);
        etName = findViewById(R.id.etName);
        etPhone = findViewById(R.id.etPhone);
        etLocation = findViewById(R.id.etLocation);
        txtHint = findViewById(R.id.txtHint);

        try {
            etPhone.clearFocus();
            etEmail.clearFocus();
            etPassword.clearFocus();
            etName.clearFocus();

        } catch (Exception e) {
            e.printStackTrace();
        }

        txtRegister = findViewById(R.id.txtRegister);
        txtSetLogin = findViewById(R.id.txtSetLogin);
        txtLogin = findViewById(R.id.txtLogin);

        spClassOf = findViewById(R.id.spinnerClass);
        spUserType = findViewById(R.id.spinnerUserType);

        // The order of these three labels sets their order in the spinner. onItemSelected compares
        // the chosen text with "Teacher", so that string must stay exactly as written.
        listUserTypes = new ArrayList<String>();
        listUserTypes.add("Alumni");
        listUserTypes.add("Teacher");
        listUserTypes.add("Student");

        // The plain adapter holds the data and is wrapped by an adapter that also receives the
        // "Type of User" placeholder text; onItemSelected reads values back from the inner
        // adapter.
        adapterUserTypes = new ArrayAdapter<String>(ActivityRegister.this, -1, listUserTypes);
        spUserType.setAdapter(new UserTypesSelectedAdapter(adapterUserTypes, -1, this, "Type of User", "", "0"));

        spUserType.setOnItemSelectedListener(ActivityRegister.this);

        // The year list runs downward from currentYear + 5 to 1987 inclusive, so it holds
        // currentYear − 1981 entries, newest first.
        currentYear = Calendar.getInstance().get(Calendar.YEAR);
        Log.e("currentYear::::", "currentYear::::" + currentYear);
        listClass = new ArrayList<>();
        for (int i = (currentYear + 5); i >= 1987; i--) {
            listClass.add(String.valueOf(i));
        }

        // Wrapped the same way as the user-type spinner, with "Class of" as the placeholder text.
        adapterClass = new ArrayAdapter<String>(ActivityRegister.this, -1, listClass);
        spClassOf.setAdapter(new NothingSelectedSpinnerAdapter(adapterClass, -1, this, "Class of", "", "0"));
        spClassOf.setOnItemSelectedListener(ActivityRegister.this);
    }

    /**
     * The password, email, name and phone fields get no click handling; only the register button,
     * the already-registered row and the location field react.
     */
    private void setOnClickListener() {
        txtRegister.setOnClickListener(this);
        txtSetLogin.setOnClickListener(this);
        rLayoutAlreadyRegistered.setOnClickListener(this);
        etLocation.setOnClickListener(this);

    }

    /**
     * Three targets are handled: submit the form, switch to login, or open the location picker.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txtRegister:

                // Teachers skip the class check because the class row is hidden for them. Any
                // other type, including none chosen yet, must have picked a year, or the shared
                // "All fields are required" message is shown.
                if (m_UserType.equals("Teacher")) {

                } else {
                    if (m_Class.length() == 0) {
                        Toast.makeText(getApplicationContext(), "All fields are required", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                // Every text field and the user type must be non-empty; length only is checked, so
                // whitespace counts as filled.
                if (etPassword.getText().length() == 0 || etEmail.getText().length() == 0 || etName.getText().length() == 0
                        || etPhone.getText().length() == 0 || etLocation.getText().length() == 0
                        || m_UserType.length() == 0) {
                    Toast.makeText(getApplicationContext(), "All fields are required", Toast.LENGTH_SHORT).show();

                } else {

                    // If the location picker never returned coordinates, fixed default latitude
                    // and longitude are sent instead of empty strings.
                    if (userLat.equals("") || userLong.equals("")) {
                        userLat = "30.7333";
                        userLong = "76.7794";
                    }

                    // The form is copied into fields here because the request's getParams reads
                    // these fields later, not the views.
                    m_Name = etName.getText().toString();
                    m_Email = etEmail.getText().toString();
                    m_Password = etPassword.getText().toString();
                    m_Phone = etPhone.getText().toString();
                    m_location = etLocation.getText().toString();

                    // Connectivity is checked before the email format. Offline users therefore see
                    // the connection message even if their email is also malformed.
                    if (conDet.isConnectingToInternet()) {

                        if (!m_Email.matches(EMAIL_REGEX)) {
                            Toast.makeText(ActivityRegister.this,
                                    "Enter a valid Email address", Toast.LENGTH_SHORT).show();

                        } else {
                            registerUser();
                        }
                    } else {
                        Toast.makeText(ActivityRegister.this, "No Internet connection available", Toast.LENGTH_SHORT).show();
                    }

                }
                break;

            // Opens login and closes this screen, so back from login does not return here.
            case R.id.rLayoutAlreadyRegistered:
                startActivity(new Intent(getApplicationContext(), ActivityLogin.class));
                this.finish();
                overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
                break;

            // Request code 2 is the value onActivityResult checks to read the chosen location.
            case R.id.etLocation:
                Intent selectLocIntent = new Intent(getApplicationContext(), ActivitySelectLoc.class);
                startActivityForResult(selectLocIntent, 2);
                overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);

                break;

            default:
                break;
        }
    }

    /**
     * Shows a progress dialog, then posts the registration form. Each callback dismisses the
     * dialog before doing anything else.
     */
    private void registerUser() {
        final ShowProgressDialog showDialog = new ShowProgressDialog();
        showDialog.showProgressBar(ActivityRegister.this, "Logging in User. Please wait!");

        // The endpoint is the shared server base plus "user/register".
        final String registerUrl = Global.SERVER_URL + "user/register";
        StringRequest request = new StringRequest(Request.Method.POST, registerUrl,
                new Response.Listener<String>() {
                    // Runs on the main thread with the raw body. It parses status and message,
                    // then narrows obj to the "data" object, which is null when that key is absent
                    // or not an object.
                    @Override
                    public void onResponse(String response) {
                        showDialog.dismissProgressBar();

                        // obj stays null if parsing fails, which the later check relies on.
                        JSONObject obj = null;
                        try {
                            obj = new JSONObject(response);
                            status = obj.optString("status");
                            message = obj.optString("message");
                            obj = obj.optJSONObject("data");

                        } catch (JSONException e) {
                            e.printStackTrace();
                            status = "";
                        }

                        // Success needs status "true" and a data object; "false" shows the
                        // server's message, and any other reply a plain failure message.
                        if (status.equals("true") && obj != null) {
                            // The user id and access token are stored for every successful reply,
                            // before the branch on is_new_user, so they are saved even when the
                            // screen just closes.
                            sessionManager.createUserId(obj.optString("id"));
                            isNewUser = obj.optString("is_new_user");
                            isCompleteProfile = obj.optString("is_completed_profile");
                            userAccessToken = obj.optString("access_token");
                            sessionManager.createUserAccessToken(userAccessToken);

                            // Company and industry are only forwarded to the complete-profile
                            // screen; both default to empty when the key is absent.
                            if (obj.has("industry")) {
                                userIndustry = obj.optString("industry");

                            } else {
                                userIndustry = "";
                            }

                            if (obj.has("company")) {
                                companyName = obj.optString("company");

                            } else {
                                companyName = "";
                            }

                            // The rest of the profile is read here and only stored into the
                            // session in the is_new_user "2" branch.
                            isCompleteProfile = obj.optString("is_completed_profile");
                            try {
                                userEmail = obj.optString("email");
                                userFName = obj.optString("first_name");
                                phn_number = obj.optString("phn_number");
                                location = obj.optString("location");
                                batch = obj.optString("batch");
                                designation = obj.optString("designation");

                            } catch (Exception jException) {
                                jException.printStackTrace();
                            }

                            // For "0" and "1" the server message is shown and the screen closes
                            // without logging in. Any value other than 0, 1 or 2 leaves the user
                            // on this screen with no message.
                            if (isNewUser.equals("0")) {
                                Toast.makeText(ActivityRegister.this, message, Toast.LENGTH_LONG).show();
                                finish();
                                overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);

                            } else if (isNewUser.equals("1")) {
                                Toast.makeText(ActivityRegister.this, message, Toast.LENGTH_LONG).show();
                                finish();
                                overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);

                            } else if (isNewUser.equals("2")) {
                                // Only "2" logs the user in: it stores the profile in the session,
                                // recording the login type as "fbLogin". The reply's designation
                                // is stored as the user type and its batch as the class.
                                sessionManager.createUserIsCompleteProfile(isCompleteProfile);
                                sessionManager.createEmailLoginSession("true");
                                sessionManager.createLoginSession(userEmail);
                                sessionManager.createLoginType("fbLogin");
                                sessionManager.createUserEmail(userEmail);
                                sessionManager.createUserType(designation);
                                sessionManager.createUserClass(batch);
                                sessionManager.createUserPhone(phn_number);
                                sessionManager.createUserLoc(location);
                                sessionManager.createUserFName(userFName);

                                // An incomplete profile ("0") goes to the complete-profile screen
                                // with company and industry as extras; any other value goes to the
                                // main tab screen.
                                if (isCompleteProfile.equals("0")) {
                                    Toast.makeText(ActivityRegister.this, message, Toast.LENGTH_LONG).show();

                                    Intent intent = new Intent(ActivityRegister.this, ActivityCompleteProfile.class);
                                    intent.putExtra("companyName", companyName);
                                    intent.putExtra("industryName", userIndustry);
                                    startActivity(intent);
                                    finish();
                                    overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);

                                } else {
                                    Intent intent = new Intent(ActivityRegister.this, ActivityTab.class);
                                    startActivity(intent);
                                    finish();
                                    overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
                                }
                            }


                        } else if (status.equals("false")) {
                            Toast.makeText(ActivityRegister.this, message, Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(ActivityRegister.this, "Could not register, please try again", Toast.LENGTH_LONG).show();
                        }
                    }

                }, new com.android.volley.Response.ErrorListener() {
            // Network failures and non-2xx replies land here, and the error's text is shown as is
            // in a toast.
            @Override
            public void onErrorResponse(VolleyError error) {
                showDialog.dismissProgressBar();
                Log.e("error", error.toString());
                Toast.makeText(ActivityRegister.this, error.toString(), Toast.LENGTH_LONG).show();

            }
        }) {

            // Volley calls this when building the body, so it sends the field values as they stand
            // at send time. They are form-encoded as key/value pairs.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("email", m_Email);
                params.put("password", m_Password);
                params.put("first_name", m_Name);
                // The device id comes from the session; the iOS token and the social tokens are
                // always empty from this screen.
                params.put("android_device_token", sessionManager.getUserDeviceId());
                params.put("ios_device_token", "");
                params.put("class", m_Class);
                params.put("designation", m_UserType);
                // The user type chosen in the spinner is sent under "designation" and the class
                // year under "class"; for teachers the class is empty unless a year was picked
                // before switching type.
                params.put("fb_id", fbUserId);
                params.put("fb_token", "");
                params.put("linkedin_id", linkedInUserId);
                params.put("linkedin_token", "");
                params.put("phone", m_Phone);
                params.put("latitude", userLat);
                params.put("longitude", userLong);
                params.put("location", m_location);

                return params;
            }
        };
        // Sets a 90-second initial timeout, keeping Volley's default retry count and backoff
        // multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(90000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Hands the request to a queue obtained from Global; the response and error listeners
        // above run when it completes.
        Global.newRequestQueue(ActivityRegister.this).add(request);
    }

    /**
     * Returns true only for a string of exactly ten characters that also matches Android's general
     * phone pattern. For example, "9876543210" passes and "12345" fails on length alone.
     */
    private boolean isValidPhoneNumber(String phoneNumber) {
        boolean validation = false;
        if (phoneNumber.length() != 10) {
            validation = false;

        } else {

            if (Patterns.PHONE.matcher(phoneNumber).matches()) {
                validation = true;
            }
        }

        return validation;
    }

    /**
     * Shared by both spinners. Position 0 is ignored, and for other positions the item id is cast
     * to an int to index the inner data adapter.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        if (position == 0) {
            return;
        }

        int viewId = adapterView.getId();
        switch (viewId) {
            case R.id.spinnerClass:
                // Stores the chosen year as text, for example "2010", which getParams later sends
                // as the class.
                m_Class = adapterClass.getItem((int) adapterView.getItemIdAtPosition(position));
                break;

            case R.id.spinnerUserType:
                m_UserType = adapterUserTypes.getItem((int) adapterView.getItemIdAtPosition(position));
                // Choosing Teacher hides the class row, its divider and the hint; any other type
                // shows them again. m_Class keeps any earlier choice, so hiding the row does not
                // clear the year.
                if (m_UserType.equals("Teacher")) {
                    rLayoutClass.setVisibility(View.GONE);
                    viewClass.setVisibility(View.GONE);
                    txtHint.setVisibility(View.GONE);
                } else {
                    rLayoutClass.setVisibility(View.VISIBLE);
                    viewClass.setVisibility(View.VISIBLE);
                    txtHint.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Nothing to reset, so the last chosen values stay in the fields.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Applies the right-side exit animation when the user leaves with the back key.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
        super.onBackPressed();
    }

    /**
     * Reads the picked location when the picker returns. Any exception, such as a null data
     * intent, is caught by the outer try and leaves the earlier location unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Matches the request code used when opening the picker; resultCode is not checked.
            if (requestCode == 2) {
                // The picker's coordinates replace the fallback values, so onClick will send them
                // instead.
                userLat = data.getStringExtra("userLat");
                userLong = data.getStringExtra("userLong");
                userLocation = data.getStringExtra("userLocation");
                userGetLoc = data.getStringExtra("getLoc");
                // The location is also saved to the session immediately, before registration
                // succeeds.
                sessionManager.createUserLoc(userLocation);
                sessionManager.createUserLatitude(userLat);
                sessionManager.createUserLongitude(userLong);

                Log.e("userLat::::", "userLat::::" + userLat);
                Log.e("userLong::::", "userLong::::" + userLong);
                Log.e("userLocation::::", "userLocation::::" + userLocation);
                Log.e("userGetLoc::::", "userGetLoc::::" + userGetLoc);

                try {
                    etPhone.clearFocus();
                    etEmail.clearFocus();
                    etPassword.clearFocus();
                    etName.clearFocus();

                    // Showing the chosen location text makes the required-field check in onClick
                    // pass for this field.
                    etLocation.setText(userLocation);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // getCurrentFocus can be null when no view has focus, which throws here. The
                    // next block hides the keyboard again using the email field's window token,
                    // which does not depend on focus.
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(ActivityRegister.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // Uses the email field's token as a fallback that works without a focused
                    // view.
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(etEmail.getWindowToken(), 0);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // These two hide attempts run for every request code, not only the location picker.
            try {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(ActivityRegister.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(etEmail.getWindowToken(), 0);

            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            // Swallows any failure from the whole handler, so a bad result never crashes the
            // screen.
            e.printStackTrace();
        }
    }

}
