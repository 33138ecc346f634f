/*
 * Runs the profile-completion screen: it prefills a form from SessionManager values and the
 * launching intent, collects a profile photo, location, user type, class year, industry, phone
 * privacy and one or more universities, then uploads everything in one multipart request. Spinner
 * selections land in the m_* fields through onItemSelected, and the location comes back from
 * ActivitySelectLoc through onActivityResult with request code 2. The photo path chains permission
 * check, pick or capture, a square crop, a Picasso load, and a MediaStore insert that yields the
 * file path registerUser attaches. On a "true" status the session is marked complete, a flag
 * request is sent, and ActivityTab opens; on "false" ActivityLogin opens.
 */
package com.PrireRen;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.adapter.NothingSelectedSpinnerAdapter;
import com.adapter.TypeAdapter;
import com.adapter.UserTypesSelectedAdapter;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.interfaces.PermissionsInterface;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.zalneTec.CompleteProfileMultiPartRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.squareup.picasso.Picasso;
import com.sw926.imagefileselector.ErrorResult;
import com.sw926.imagefileselector.ImageCropper;
import com.sw926.imagefileselector.ImageFileSelector;
import com.utils.ConnectionDetector;
import com.utils.Global;
import com.utils.SessionManager;
import com.utils.ShowProgressDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click, spinner-selection and permission listener, so every callback
 * below writes into the shared fields that registerUser later reads; none of them is passed in as
 * a parameter.
 */
public class ActivityCompleteProfile extends AppCompatActivity implements OnClickListener, OnItemSelectedListener, PermissionsInterface {
    private ConnectionDetector conDet;
    private SessionManager sessionManager;
    private TextView etLocation, txtRegister, txtHint;
    private EditText etName, etEmail, etPhone, etOrganization, etUniv;
    private ImageView imgUserProfile, imgAddUniv;
    private RelativeLayout rLayoutClass;
    private LinearLayout lLayoutUniv;
    private Spinner spUserType, spClassOf, spIndustry, spType;
    private Typeface typeLatoRegular, typeLatoSemiBold;
    private ArrayList<String> listUserTypes, listClass, listType, listIndustry;
    private ArrayAdapter<String> adapterUserTypes, adapterType, adapterClass, adapterIndustry;
    /**
     * Values submitted by registerUser; the spinner-backed ones (m_UserType, m_Class, m_Industry)
     * start empty and are filled either by uiInitialize from session data or by onItemSelected.
     */
    private String m_UserType = "", m_Class = "", m_Name = "", m_Email = "", m_Phone = "", m_location = "", m_Industry = "", m_organization = "", phone_privacy = "", phoneType = "", m_phonePrivacy = "", m_univ = "";
    /**
     * status and message hold the last server reply; they persist across requests because they are
     * fields rather than locals.
     */
    private String status = "", message = "", fbUserId = "", linkedInUserId = "", userType = "", searchValue = "";
    private String EMAIL_REGEX = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
    private ArrayList<String> locPredictionsArr, locPredictionsArr1;
    private long last_text_edit = 0;
    private boolean already_queried = false;
    private Handler h = new Handler();
    private long idle_min = 2000;
    private Runnable input_finish_checker;
    private int selectLocFlag = 0;
    /**
     * userLat and userLong start empty and are set only by the location picker result;
     * registerUser substitutes fixed coordinates when either is still empty.
     */
    private String userLat = "", userLong = "", userLocation = "", userEmail = "", userFName = "", phn_number = "", location = "", batch = "", designation = "", company = "", userIndustry = "", userImgPath = "", userImgRealPath = "", userImage = "",
            imgFilePath = "";
    /**
     * 1 once a cropped image has been loaded and saved; registerUser builds an upload File only in
     * that case and also passes the value along with the request.
     */
    private int imageUpdateFlag = 0;
    private byte[] userImgByteArray = null;
    private Map<String, String> headers;
    /**
     * Holds every extra university field added at runtime, in insertion order; the register
     * handler joins their text, and each row's remove icon drops its own field from this list.
     */
    private List<EditText> editTextList = new ArrayList<EditText>();
    private Bitmap userBitmap;
    private ProgressBar pBar;
    private CompleteProfileMultiPartRequest req;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;
    private File imgFile;
    private PermissionsInterface permissionsInterface;
    private int currentYear = 0;

    /**
     * Three permissions are requested together before picking an image; onPermissionsDenied uses
     * the size of this collection to choose between the singular and plural message.
     */
    private Collection<String> permissions = Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE);
    /**
     * The selector delivers a picked or captured file path and the cropper delivers the cropped
     * path; both depend on onActivityResult forwarding and on the save/restore overrides below.
     */
    private ImageFileSelector mImageFileSelector;
    private File mCurrentSelectFile;
    private ImageCropper mImageCropper;

    /**
     * Setup order matters: both image helpers get their callbacks first, then views are bound
     * before typefaces and values are applied to them, and only after that the existing photo is
     * loaded into imgUserProfile.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_complete_profile_dummy);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(this.getResources().getColor(R.color.status_bar_color));
        }
        permissionsInterface = this;
        conDet = new ConnectionDetector(this);
        sessionManager = new SessionManager(this);
        // The image loader must be initialised before displayImage is used further down; the
        // options show a default drawable both for an empty URI and on failure.
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.userdefault).resetViewBeforeLoading(true)
                .showImageOnFail(R.drawable.userdefault).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        // Each session read sits in its own try so that one failing getter does not prevent the
        // others; a failed read leaves that field at its initial empty string.
        try {
            userEmail = sessionManager.getUserEmail();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            userFName = sessionManager.getUserFName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            phn_number = sessionManager.getUserPhone();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            location = sessionManager.getUserLoc();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            batch = sessionManager.getUserClass();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            designation = sessionManager.getUserType();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // These three extras come from the launching intent and are null when absent; setValues
        // and uiInitialize both check for null before using them.
        try {
            company = getIntent().getStringExtra("companyName");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            userIndustry = getIntent().getStringExtra("industryName");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            userImage = getIntent().getStringExtra("userImage");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Log.e("userEmail:::", "userEmail:::" + userEmail);
            Log.e("userFName:::", "userFName:::" + userFName);
            Log.e("phn_number:::", "phn_number:::" + phn_number);
            Log.e("location:::", "location:::" + location);
            Log.e("batch:::", "batch:::" + batch);
            Log.e("designation:::", "designation:::" + designation);
            Log.e("company:::", "company:::" + company);
            Log.e("userIndustry:::", "userIndustry:::" + userIndustry);

        } catch (Exception e) {
            e.printStackTrace();
        }
        ImageFileSelector.setDebug(true);
        mImageFileSelector = new ImageFileSelector(this);
        mImageFileSelector.setCallback(new ImageFileSelector.Callback() {
            @Override
            public void onError(ErrorResult result) {
                switch (result) {
                    case permissionDenied:
                        Toast.makeText(ActivityCompleteProfile.this, "Permission Denied", Toast.LENGTH_LONG).show();
                        break;
                    case canceled:
                        Toast.makeText(ActivityCompleteProfile.this, "Canceled", Toast.LENGTH_LONG).show();
                        break;
                    case error:
                        Toast.makeText(ActivityCompleteProfile.this, "Unknown Error", Toast.LENGTH_LONG).show();
                        break;
                }
            }

            @Override
            public void onSuccess(String filePath) {
                mCurrentSelectFile = new File(filePath);
                if (mCurrentSelectFile != null) {
                    mImageCropper.setOutPut(1000, 1000);
                    mImageCropper.setOutPutAspect(1, 1);
                    // Request code 3 identifies the crop result, distinct from 1 (camera), 4
                    // (gallery) and 2 (location), since every code arrives in the same
                    // onActivityResult.
                    mImageCropper.cropImage(ActivityCompleteProfile.this, mCurrentSelectFile.getPath(), 3);
                }
            }
        });
        mImageCropper = new ImageCropper();
        mImageCropper.setCallback(new ImageCropper.ImageCropperCallback() {
            @Override
            public void onError(ImageCropper.CropperErrorResult result) {
                switch (result) {
                    case error:
                        Toast.makeText(ActivityCompleteProfile.this, "crop image error", Toast.LENGTH_LONG).show();
                        break;
                    case canceled:
                        Toast.makeText(ActivityCompleteProfile.this, "crop image canceled", Toast.LENGTH_LONG).show();
                        break;
                    case notSupport:
                        Toast.makeText(ActivityCompleteProfile.this, "crop image not support", Toast.LENGTH_LONG).show();
                        break;
                }
            }

            @Override
            public void onSuccess(String croppedPath) {
                // Only the cropped path reaches loadImage, which is what sets imageUpdateFlag and
                // prepares the upload file.
                loadImage(imgUserProfile, croppedPath);
            }
        });
        // uiInitialize must run first because every later call here dereferences the views it
        // binds.
        uiInitialize();
        setOnClickListener();
        initializeTypeFace();
        setTypeFace();
        setValues();
        // When the userImage extra is absent the equals call throws, and the catch skips loading,
        // leaving the layout's own image in place.
        try {
            if (!userImage.equals("")) {
                imageLoader.displayImage(userImage, imgUserProfile, options, new SimpleImageLoadingListener() {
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
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The add-university icon is visible only while the main university field has text, so
        // extra rows can only be added after the first one is filled in.
        etUniv.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                Log.e("etUnivonTextChanged", "etUnivonTextChanged");
                if (etUniv.getText().toString().length() > 0) {
                    imgAddUniv.setVisibility(View.VISIBLE);
                } else {
                    imgAddUniv.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Copies the prefilled values into the form, using an empty string for any null so that the
     * required-field checks in onClick see a zero length rather than the text "null".
     */
    private void setValues() {
        if (userEmail != null) {
            etEmail.setText(userEmail);
        } else {
            etEmail.setText("");
        }
        if (userFName != null) {
            etName.setText(userFName);
        } else {
            etName.setText("");
        }
        if (phn_number != null) {
            etPhone.setText(phn_number);
        } else {
            etPhone.setText("");
        }
        if (location != null) {
            etLocation.setText(location);
        } else {
            etLocation.setText("");
        }
        if (company != null) {
            etOrganization.setText(company);
        } else {
            etOrganization.setText("");
        }
    }

    /**
     * Fire-and-forget POST sent after a successful profile update, carrying only the access token
     * as a form parameter; the reply is logged and errors are ignored.
     */
    private void updateUserFlag() {
        String flagUrl = Global.SERVER_URL + "user/update/flag";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, flagUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("response::::", "::::" + response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("access_token", sessionManager.getUserAccessToken());
                return params;
            }
        };
        // Volley's DefaultRetryPolicy takes the initial timeout in milliseconds, the retry count
        // and the backoff multiplier, so this request waits 90000 ms and is retried once.
        int socketTimeout = 90000;//90 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1);
        stringRequest.setRetryPolicy(policy);
        RequestQueue requestQueue = Global.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    /**
     * Relies on initializeTypeFace having run; calling it earlier would apply null typefaces.
     */
    private void setTypeFace() {
        etEmail.setTypeface(typeLatoRegular);
        etName.setTypeface(typeLatoRegular);
        etPhone.setTypeface(typeLatoRegular);
        txtRegister.setTypeface(typeLatoSemiBold);
    }

    private void initializeTypeFace() {
        typeLatoRegular = Typeface.createFromAsset(this.getAssets(), "fonts/Lato-Regular.ttf");
        typeLatoSemiBold = Typeface.createFromAsset(this.getAssets(), "fonts/Lato-Semibold.ttf");
    }

    /**
     * Binds the views and builds four spinners, each wrapped in an adapter that takes a hint text
     * and a "1"/"0" flag, where "1" is passed whenever a stored value is being shown as the hint.
     */
    private void uiInitialize() {
        rLayoutClass = findViewById(R.id.rLayoutClass);
        lLayoutUniv = findViewById(R.id.lLayoutUniv);
        imgUserProfile = findViewById(R.id.imgUserProfile);
        imgAddUniv = findViewById(R.id.imgAddUniv);
        etEmail = findViewById(R.id.etEmail);
        // The email comes from the session and cannot be edited here, yet it is still checked
        // against EMAIL_REGEX on submit.
        etEmail.setEnabled(false);
        etName = findViewById(R.id.etName);
        etPhone = findViewById(R.id.etPhone);
        etOrganization = findViewById(R.id.etOrganization);
        etUniv = findViewById(R.id.etUniv);
        try {
            etPhone.clearFocus();
            etEmail.clearFocus();
            etName.clearFocus();
        } catch (Exception e) {
            e.printStackTrace();
        }
        etLocation = findViewById(R.id.etLocation);
        txtRegister = findViewById(R.id.txtRegister);
        txtHint = findViewById(R.id.txtHint);

        //Spinner PhoneNo Privacy Initialize
        spClassOf = findViewById(R.id.spinnerClass);
        spUserType = findViewById(R.id.spinnerUserType);
        spIndustry = findViewById(R.id.spinnerIndustry);
        spType = findViewById(R.id.spinnerType);
        listType = new ArrayList<>();
        listType.add("Public");
        listType.add("Private");
        adapterType = new ArrayAdapter<>(this, -1, listType);
        // Matches the first privacy option so that the privacy requirement in the register check
        // passes even if the spinner is never touched.
        phoneType = "Public";
        if (phone_privacy != null) {
            if (!phone_privacy.equals("")) {
                spType.setAdapter(new TypeAdapter(adapterType, -1, this, "Public", "", "1"));
            } else {
                spType.setAdapter(new TypeAdapter(adapterType, -1, this, "Public", "", "1"));
            }
        } else {
            spType.setAdapter(new TypeAdapter(adapterType, -1, this, "Public", "", "1"));
        }
        spType.setOnItemSelectedListener(this);

        //Spinner User Type Initialize
        listUserTypes = new ArrayList<>();
        listUserTypes.add("Alumni");
        listUserTypes.add("Teacher");
        listUserTypes.add("Student");
        adapterUserTypes = new ArrayAdapter<>(this, -1, listUserTypes);
        Log.e("userdesignation:::>>", "userdesignation:::>>" + designation);
        if (designation != null) {
            if (!designation.equals("")) {
                m_UserType = designation;
                spUserType.setAdapter(new UserTypesSelectedAdapter(adapterUserTypes, -1, this, designation, "", "1"));
                spUserType.setEnabled(false);
                // Teachers have no class year, so the class row is hidden for them here and in
                // onItemSelected.
                if (m_UserType.equals("Teacher")) {
                    rLayoutClass.setVisibility(View.GONE);
                } else {
                    rLayoutClass.setVisibility(View.VISIBLE);
                }
            } else {
                spUserType.setAdapter(new UserTypesSelectedAdapter(adapterUserTypes, -1, this, "Type of User", "", "0"));
            }
        } else {
            spUserType.setAdapter(new UserTypesSelectedAdapter(adapterUserTypes, -1, this, "Type of User", "", "0"));
        }
        spUserType.setOnItemSelectedListener(this);

        //Spinner User Class Initialize
        currentYear = Calendar.getInstance().get(Calendar.YEAR);
        Log.e("currentYear::::", "currentYear::::" + currentYear);
        listClass = new ArrayList<>();
        int newCurrentYear = currentYear + 5;
        int batchLimit = 1987;
        for (int i = newCurrentYear; i >= batchLimit; i--) {
            listClass.add(String.valueOf(i));
        }
        adapterClass = new ArrayAdapter<>(this, -1, listClass);
        Log.e("userbatch:::>>", "userbatch:::>>" + batch);
        if (batch != null) {
            if (!batch.equals("")) {
                m_Class = batch;
                // A stored batch is shown as "Class of " plus the year and preloaded into m_Class;
                // the class year is not among the required fields checked on submit.
                spClassOf.setAdapter(new NothingSelectedSpinnerAdapter(adapterClass, -1, this, "Class of " + batch, "", "1"));
            } else {
                spClassOf.setAdapter(new NothingSelectedSpinnerAdapter(adapterClass, -1, this, "Class of", "", "0"));
            }
        } else {
            spClassOf.setAdapter(new NothingSelectedSpinnerAdapter(adapterClass, -1, this, "Class of", "", "0"));
        }
        spClassOf.setOnItemSelectedListener(this);

        //Spinner User Industry Initialize
        listIndustry = new ArrayList<>();
        addIndustriesToList();
        adapterIndustry = new ArrayAdapter<>(this, -1, listIndustry);
        if (userIndustry != null) {
            if (!userIndustry.equals("")) {
                m_Industry = userIndustry;
                Log.e("m_Industry::::", "m_Industry::::" + m_Industry);
                spIndustry.setAdapter(new UserTypesSelectedAdapter(adapterIndustry, -1, this, userIndustry, "", "1"));
            } else {
                spIndustry.setAdapter(new UserTypesSelectedAdapter(adapterIndustry, -1, this, "Select Industry", "", "0"));
            }
        } else {
            spIndustry.setAdapter(new UserTypesSelectedAdapter(adapterIndustry, -1, this, "Select Industry", "", "0"));
        }
        spIndustry.setOnItemSelectedListener(this);
    }

    /**
     * Fixed industry names shown in the industry spinner; the chosen string itself is what gets
     * sent as m_Industry.
     */
    private void addIndustriesToList() {
        listIndustry.add("Accounting");
        listIndustry.add("Airlines/Aviation");
        listIndustry.add("Alternative Dispute Resolution");
        listIndustry.add("Alternative Medicine");
        listIndustry.add("Animation");
        listIndustry.add("Apparel & Fashion");
        listIndustry.add("Architecture & Planning");
        listIndustry.add("Arts and Crafts");
        listIndustry.add("Automotive");
        listIndustry.add("Aviation & Aerospace");
        listIndustry.add("Banking");
        listIndustry.add("Biotechnology");
        listIndustry.add("Broadcast Media");
        listIndustry.add("Building Materials");
        listIndustry.add("Business Supplies and Equipment");
        listIndustry.add("Capital Markets");
        listIndustry.add("Chemicals");
        listIndustry.add("Civic & Social Organization");
        listIndustry.add("Civil Engineering");
        listIndustry.add("Commercial Real Estate");
        listIndustry.add("Computer & Network Security");
        listIndustry.add("Computer Games");
        listIndustry.add("Computer Hardware");
        listIndustry.add("Computer Networking");
        listIndustry.add("Computer Software");
        listIndustry.add("Construction");
        listIndustry.add("Consumer Electronics");
        listIndustry.add("Consumer Goods");
        listIndustry.add("Consumer Services");
        listIndustry.add("Cosmetics");
        listIndustry.add("Dairy");
        listIndustry.add("Defense & Space");
        listIndustry.add("Design");
        listIndustry.add("Education Management");
        listIndustry.add("E-Learning");
        listIndustry.add("Electrical/Electronic Manufacturing");
        listIndustry.add("Entertainment");
        listIndustry.add("Environmental Services");
        listIndustry.add("Events Services");
        listIndustry.add("Executive Office");
        listIndustry.add("Facilities Services");
        listIndustry.add("Farming");
        listIndustry.add("Financial Services");
        listIndustry.add("Fine Art");
        listIndustry.add("Fishery");
        listIndustry.add("Food & Beverages");
        listIndustry.add("Food Production");
        listIndustry.add("Fund-Raising");
        listIndustry.add("Furniture");
        listIndustry.add("Gambling & Casinos");
        listIndustry.add("Glass, Ceramics & Concrete");
        listIndustry.add("Government Administration");
        listIndustry.add("Government Relations");
        listIndustry.add("Graphic Design");
        listIndustry.add("Health, Wellness and Fitness");
        listIndustry.add("Higher Education");
        listIndustry.add("Hospital & Health Care");
        listIndustry.add("Hospitality");
        listIndustry.add("Human Resources");
        listIndustry.add("Import and Export");
        listIndustry.add("Individual & Family Services");
        listIndustry.add("Industrial Automation");
        listIndustry.add("Information Services");
        listIndustry.add("Information Technology and Services");
        listIndustry.add("Insurance");
        listIndustry.add("International Affairs");
        listIndustry.add("International Trade and Development");
        listIndustry.add("Internet");
        listIndustry.add("Investment Banking");
        listIndustry.add("Investment Management");
        listIndustry.add("Judiciary");
        listIndustry.add("Law Enforcement");
        listIndustry.add("Law Practice");
        listIndustry.add("Legal Services");
        listIndustry.add("Legislative Office");
        listIndustry.add("Leisure, Travel & Tourism");
        listIndustry.add("Libraries");
        listIndustry.add("Logistics and Supply Chain");
        listIndustry.add("Luxury Goods & Jewelry");
        listIndustry.add("Machinery");
        listIndustry.add("Management Consulting");
        listIndustry.add("Maritime");
        listIndustry.add("Marketing and Advertising");
        listIndustry.add("Market Research");
        listIndustry.add("Mechanical or Industrial Engineering");
        listIndustry.add("Media Production");
        listIndustry.add("Medical Devices");
        listIndustry.add("Medical Practice");
        listIndustry.add("Mental Health Care");
        listIndustry.add("Military");
        listIndustry.add("Mining & Metals");
        listIndustry.add("Motion Pictures and Film");
        listIndustry.add("Museums and Institutions");
        listIndustry.add("Music");
        listIndustry.add("Nanotechnology");
        listIndustry.add("Newspapers");
        listIndustry.add("Nonprofit Organization Management");
        listIndustry.add("Oil & Energy");
        listIndustry.add("Online Media");
        listIndustry.add("Outsourcing/Offshoring");
        listIndustry.add("Package/Freight Delivery");
        listIndustry.add("Packaging and Containers");
        listIndustry.add("Paper & Forest Products");
        listIndustry.add("Performing Arts");
        listIndustry.add("Pharmaceuticals");
        listIndustry.add("Philanthropy");
        listIndustry.add("Photography");
        listIndustry.add("Plastics");
        listIndustry.add("Political Organization");
        listIndustry.add("Primary/Secondary Education");
        listIndustry.add("Printing");
        listIndustry.add("Professional Training & Coaching");
        listIndustry.add("Program Development");
        listIndustry.add("Public Policy");
        listIndustry.add("Public Relations and Communications");
        listIndustry.add("Public Safety");
        listIndustry.add("Publishing");
        listIndustry.add("Railroad Manufacture");
        listIndustry.add("Ranching");
        listIndustry.add("Real Estate");
        listIndustry.add("Recreational Facilities and Services");
        listIndustry.add("Religious Institutions");
        listIndustry.add("Renewables & Environment");
        listIndustry.add("Research");
        listIndustry.add("Restaurants");
        listIndustry.add("Retail");
        listIndustry.add("Security and Investigations");
        listIndustry.add("Semiconductors");
        listIndustry.add("Shipbuilding");
        listIndustry.add("Sporting Goods");
        listIndustry.add("Sports");
        listIndustry.add("Staffing and Recruiting");
        listIndustry.add("Supermarkets");
        listIndustry.add("Student");
        listIndustry.add("Telecommunications");
        listIndustry.add("Textiles");
        listIndustry.add("Think Tanks");
        listIndustry.add("Tobacco");
        listIndustry.add("Translation and Localization");
        listIndustry.add("Transportation/Trucking/Railroad");
        listIndustry.add("Utilities");
        listIndustry.add("Venture Capital & Private Equity");
        listIndustry.add("Veterinary");
        listIndustry.add("Warehousing");
        listIndustry.add("Wholesale");
        listIndustry.add("Wine and Spirits");
        listIndustry.add("Wireless");
        listIndustry.add("Writing and Editing");
    }

    /**
     * Only these four views route clicks to onClick; the spinners use the item-selection listener
     * instead.
     */
    private void setOnClickListener() {
        txtRegister.setOnClickListener(this);
        etLocation.setOnClickListener(this);
        imgUserProfile.setOnClickListener(this);
        imgAddUniv.setOnClickListener(this);
    }

    /**
     * Dispatches on view id, covering location picking, photo selection, adding university rows,
     * and validating and submitting the form.
     */
    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            // The picker's answer comes back in onActivityResult under request code 2, which fills
            // etLocation and the coordinates.
            case R.id.etLocation: {
                Intent intent = new Intent(getApplicationContext(), ActivitySelectLoc.class);
                startActivityForResult(intent, 2);
                overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
            }
            break;
            case R.id.imgUserProfile: {
                // From API 23 the runtime permissions are checked first and selectImage runs only
                // from onPermissionsGranted; older versions go straight to the dialog.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    askPermissions(permissions, permissionsInterface);
                } else {
                    selectImage();
                }
            }
            break;
            // Each click appends a new container holding a row of university field plus remove
            // icon, and a one-pixel divider below it.
            case R.id.imgAddUniv: {
                lLayoutUniv.setVisibility(View.VISIBLE);
                final EditText txtLine;
                ImageView removeIcon;
                LinearLayout.LayoutParams paramsMainLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // The 70-pixel top margin spaces each new container from the one above; the remove
                // handler sets it back to zero.
                paramsMainLayout.setMargins(0, 70, 0, 0);
                final LinearLayout.LayoutParams removeIconParams;
                LinearLayout llayoutMain = new LinearLayout(this);
                llayoutMain.setOrientation(LinearLayout.VERTICAL);
                llayoutMain.setLayoutParams(paramsMainLayout);
                LinearLayout univRow = new LinearLayout(this);
                univRow.setOrientation(LinearLayout.HORIZONTAL);

                LinearLayout.LayoutParams univParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // The field and the icon share the row by weight, 0.9 to 0.1.
                univParams.weight = 0.9f;
                final EditText etUnivNew = new EditText(this);
                etUnivNew.setHint("University");
                etUnivNew.setPadding(0, 0, 0, 0);
                etUnivNew.setCompoundDrawablesWithIntrinsicBounds(R.drawable.classicon, 0, 0, 0);
                etUnivNew.setCompoundDrawablePadding(40);
                etUnivNew.setBackgroundColor(Color.TRANSPARENT);
                etUnivNew.setTextColor(Color.parseColor("#1E1E1E"));
                etUnivNew.setHintTextColor(Color.parseColor("#616161"));
                etUnivNew.setTextSize(14f);
                etUnivNew.setLayoutParams(univParams);
                // Registering the field here is what makes its text part of the submitted
                // university list.
                editTextList.add(etUnivNew);
                univRow.addView(etUnivNew);

                removeIconParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                removeIconParams.weight = 0.1f;
                removeIcon = new ImageView(this);
                removeIcon.setBackgroundResource(R.drawable.removeicon);
                removeIcon.setLayoutParams(removeIconParams);
                univRow.addView(removeIcon);

                // An EditText with a coloured background and a height of 1 pixel serves as the
                // divider line.
                txtLine = new EditText(this);
                txtLine.setBackgroundColor(getResources().getColor(R.color.lineColor));
                LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
                txtLine.setLayoutParams(lineParams);

                // Removing detaches the field from editTextList and its row and divider from the
                // container; the emptied container stays in lLayoutUniv with a zero margin.
                removeIcon.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View removedView) {
                        editTextList.remove(etUnivNew);
                        llayoutMain.removeView(univRow);
                        llayoutMain.removeView(txtLine);
                        paramsMainLayout.setMargins(0, 0, 0, 0);
                        llayoutMain.setLayoutParams(paramsMainLayout);
                    }
                });
                llayoutMain.addView(univRow);
                llayoutMain.addView(txtLine);
                lLayoutUniv.addView(llayoutMain);
            }
            break;
            // Joins the universities, checks the required fields, fills the m_* values, and
            // submits only when connected and the email matches EMAIL_REGEX.
            case R.id.txtRegister: {
                Log.e("editTextList.size()::::", "::::" + editTextList.size());
                Log.e("Univ::::", "::::" + etUniv.getText().toString());
                StringBuilder builder = new StringBuilder();
                // Added fields come first, each followed by ", ", and the main field last: rows
                // "A" and "B" with "C" in the main field give "A, B, C"; with no added rows the
                // result is just the main field's text.
                if (editTextList.size() > 0) {
                    for (EditText editText : editTextList) {
                        builder.append(editText.getText().toString() + ", ");
                    }
                    builder.append(etUniv.getText().toString());
                } else {
                    builder.append(etUniv.getText().toString());
                }
                final String univList = builder.toString();
                Log.e("previousgetUnivList::::", "::::" + univList);
                // Class year is not checked, and phoneType is never empty because it starts as
                // "Public".
                if (etName.getText().length() == 0 || etPhone.getText().length() == 0 || etLocation.getText().length() == 0 ||
                        etOrganization.getText().length() == 0 || m_UserType.length() == 0 || phoneType.length() == 0
                        || m_Industry.length() == 0 || univList.length() == 0) {
                    Toast.makeText(getApplicationContext(), "All fields are required", Toast.LENGTH_LONG).show();
                } else {
                    // Without a location picked through ActivitySelectLoc both coordinates are
                    // still empty, so fixed default values are sent instead.
                    if (userLat.equals("") || userLong.equals("")) {
                        userLat = "30.7333";
                        userLong = "76.7794";
                    }
                    m_Name = etName.getText().toString();
                    m_Email = etEmail.getText().toString();
                    m_Phone = etPhone.getText().toString();
                    m_location = etLocation.getText().toString();
                    m_organization = etOrganization.getText().toString();
                    m_phonePrivacy = phoneType;
                    m_univ = univList;
                    // Connectivity is checked before the email format, so offline users see only
                    // the connection message.
                    if (conDet.isConnectingToInternet()) {
                        if (!m_Email.matches(EMAIL_REGEX)) {
                            Toast.makeText(ActivityCompleteProfile.this, "Enter a valid Email address", Toast.LENGTH_SHORT).show();
                        } else {
                            registerUser();
                        }
                    } else {
                        Toast.makeText(ActivityCompleteProfile.this, "No Internet connection available", Toast.LENGTH_SHORT).show();
                    }
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * Choices are matched by their label text, so renaming an item here also requires changing the
     * matching comparison.
     */
    private void selectImage() {
        final CharSequence[] items = {"Take Photo", "Choose from Library", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals("Take Photo")) {
                    takePicture();
                } else if (items[item].equals("Choose from Library")) {
                    chooseImage();
                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    private void chooseImage() {
        // Request code differs from the location picker's (2)
        mImageFileSelector.selectImage(this, 4);
    }

    /**
     * Request code 1 marks the camera result; the selector reports the photo through the same
     * onSuccess callback as a gallery pick.
     */
    private void takePicture() {
        mImageFileSelector.takePhoto(this, 1);
    }

    /**
     * Hands the saved state back to both helpers so that a capture or crop in progress still
     * completes after the activity is recreated.
     */
    @Override
    protected void onRestoreInstanceState(@NonNull Bundle outState) {
        super.onRestoreInstanceState(outState);
        mImageFileSelector.onRestoreInstanceState(outState);
        mImageCropper.onRestoreInstanceState(outState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    /**
     * Picasso scales the cropped file to fit the view; on success the file URI is stored in the
     * session and the upload file is prepared from the displayed image.
     */
    private void loadImage(ImageView thumbImageView, String path) {
        imgFile = new File(path);
        Picasso.with(this)
                .load(Uri.fromFile(imgFile))
                .fit()
                .centerInside()
                .into(thumbImageView, new com.squareup.picasso.Callback() {
                    @Override
                    public void onSuccess() {
                        Log.e("", "Picasso Success Loading Thumbnail - " + path);
                        imgFilePath = Uri.fromFile(imgFile).toString();
                        Log.e("imgFilePath::::::", "imgFilePath::::::" + imgFilePath);
                        Log.e("imgFile::::::", "imgFile::::::" + String.valueOf(imgFile));
                        // Flag, bitmap and path are set only once the load succeeds, so a failed
                        // load leaves the previous upload state as it was.
                        sessionManager.createUserImage(imgFilePath);
                        sessionManager.createUserImage(Uri.fromFile(imgFile).toString());
                        // Setting this makes registerUser attach the file at userImgRealPath.
                        imageUpdateFlag = 1;
                        // This order is required: getUserImgRealPath reads the userBitmap field
                        // that getUserImgBitmap fills.
                        getUserImgBitmap();
                        getUserImgRealPath();
                    }

                    @Override
                    public void onError() {
                        Log.e("", "Picasso Error Loading Thumbnail Small - " + path);
                    }
                });
    }

    /**
     * The bitmap taken from the view is the scaled, displayed one rather than the cropped file
     * itself; if the drawable is not a BitmapDrawable, the catch leaves userBitmap unchanged.
     */
    private void getUserImgBitmap() {
        try {
            userBitmap = ((BitmapDrawable) imgUserProfile.getDrawable()).getBitmap();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns the bitmap into something on disk: the bitmap is encoded as PNG into a byte array,
     * then also inserted into the MediaStore, and the row's file path becomes userImgRealPath for
     * the upload.
     */
    private void getUserImgRealPath() {
        if (userBitmap != null) {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                // For PNG, Android ignores the quality argument because the format is lossless.
                userBitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
                userImgByteArray = bytes.toByteArray();
                // insertImage returns the content URI of the new gallery entry as a string, which
                // is then resolved to a filesystem path.
                userImgPath = MediaStore.Images.Media.insertImage(getContentResolver(), userBitmap, "Title", null);
                Log.e("userImgPath:::::::", "userImgPath:::::::" + userImgPath);
                // Any exception in this block leaves userImgRealPath at its earlier value.
                userImgRealPath = getRealPathFromURI(Uri.parse(userImgPath));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the DATA column of the first row the content resolver returns for the URI, which holds
     * the stored file's path.
     */
    public String getRealPathFromURI(Uri contentUri) {
        Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
        cursor.moveToFirst();
        int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
        String path = cursor.getString(idx);
        cursor.close();
        return path;
    }

    /**
     * Saves the helpers' pending state alongside the activity's so onRestoreInstanceState can hand
     * it back.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mImageFileSelector.onSaveInstanceState(outState);
        mImageCropper.onSaveInstanceState(outState);
    }

    /**
     * Shows a progress dialog and sends the whole profile as one multipart request; both the
     * success and error listeners dismiss the dialog.
     */
    private void registerUser() {
        final File file;
        final ShowProgressDialog showDialog = new ShowProgressDialog();
        showDialog.showProgressBar(ActivityCompleteProfile.this, "Logging in User. Please wait!");
        // A File is built only after a cropped image loaded successfully; otherwise null is
        // passed, with imageUpdateFlag 0.
        if (imageUpdateFlag == 1) {
            file = new File(userImgRealPath);
        } else {
            file = null;
        }
        Log.e("file:::::", "file:::::" + file);
        // The field values passed at the end of the request were captured by onClick just before
        // this call, and the access token and login type are read from the session at this point.
        String url = Global.SERVER_URL + "user/update/profile";
        headers = new HashMap<>();
        //Create request
        req = new CompleteProfileMultiPartRequest(url, new Response.Listener() {
            @Override
            public void onResponse(Object object) {
                showDialog.dismissProgressBar();
                Log.e("updateProfile:::", "onResponseUpdateProfile:::" + object);
                try {
                    // On a JSONException, status and message keep the values they held before,
                    // initially empty strings, so on a first unparsable reply neither navigation
                    // branch below runs.
                    JSONObject jsonObj = new JSONObject(object.toString());
                    status = jsonObj.optString("status");
                    message = jsonObj.optString("message");
                    if (status.equals("true")) {
                        sessionManager.createIsUserCompleteProfile("true");
                        JSONObject dataObj = jsonObj.optJSONObject("data");
                        // The server's returned id replaces the stored user id only when status is
                        // "true".
                        sessionManager.createUserId(dataObj.optString("id"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Toast.makeText(ActivityCompleteProfile.this, message, Toast.LENGTH_LONG).show();
                // "true" marks the profile complete and opens the main tabs; "false" sends the
                // user to login; any other status leaves this screen open with only the toast.
                if (status.equals("true")) {
                    updateUserFlag();
                    sessionManager.createUserIsCompleteProfile("1");
                    Intent tabIntent = new Intent(ActivityCompleteProfile.this, ActivityTab.class);
                    startActivity(tabIntent);
                    finish();
                    overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
                } else if (status.equals("false")) {
                    Intent loginIntent = new Intent(getApplicationContext(), ActivityLogin.class);
                    startActivity(loginIntent);
                    finish();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors only close the dialog and log, so the user stays on the form and
                // can press register again.
                showDialog.dismissProgressBar();
                Log.e("volleyError>>>>", ">>>>" + error.toString());
            }
        }, file, m_Phone, m_organization, m_location, m_univ, m_Industry, imageUpdateFlag, sessionManager.getUserAccessToken(),
                phoneType, userLat, userLong, m_UserType, m_Class, sessionManager.getLoginType());
        // A 900000 ms timeout with one retry, far longer than the flag request's, presumably
        // because of the image upload.
        int socketTimeout = 900000;//900 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1);
        req.setRetryPolicy(policy);

        //Adding request to the queue
        Global.newRequestQueue(this).add(req);
    }

    /**
     * Accepts only strings of exactly 10 characters that also match Android's Patterns.PHONE;
     * "12345" fails on length before the pattern is tried.
     */
    private boolean isValidPhoneNumber(String phoneNumber) {
        if (phoneNumber.length() != 10) {
            return false;
        } else {
            Pattern pattern = Patterns.PHONE;
            return pattern.matcher(phoneNumber).matches();
        }
    }

    /**
     * Writes the selection of whichever spinner fired into its matching field.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the hint row the wrapping adapters show, so it never overwrites a field;
        // this includes the initial callback spinners fire when their adapter is set.
        if (position == 0) return;
        switch (parent.getId()) {
            //Spinner class
            case R.id.spinnerClass:
                // The row id is used as an index into the plain list adapter, so this relies on
                // the wrapping adapter reporting ids that line up with that list.
                m_Class = adapterClass.getItem((int) parent.getItemIdAtPosition(position));
                break;
            //Spinner industry
            case R.id.spinnerIndustry:
                m_Industry = adapterIndustry.getItem((int) parent.getItemIdAtPosition(position));
                break;
            //Spinner Phone No. Type Public/Private
            case R.id.spinnerType:
                phoneType = adapterType.getItem((int) parent.getItemIdAtPosition(position));
                break;
            //Spinner user type
            case R.id.spinnerUserType:
                // Choosing Teacher hides the class row and hint; any other type shows them again,
                // though an m_Class chosen earlier stays set and is still sent.
                m_UserType = adapterUserTypes.getItem((int) parent.getItemIdAtPosition(position));
                if (m_UserType.equals("Teacher")) {
                    rLayoutClass.setVisibility(View.GONE);
                    txtHint.setVisibility(View.GONE);
                } else {
                    rLayoutClass.setVisibility(View.VISIBLE);
                    txtHint.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * finish runs before the transition override so the right-to-left animation applies to this
     * activity closing.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
        super.onBackPressed();
    }

    /**
     * Every result is forwarded to both image helpers, then checked for the location code; each
     * forward has its own try so that a failure in one does not block the other or the location
     * handling.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        try {
            mImageFileSelector.onActivityResult(this, requestCode, resultCode, intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            mImageCropper.onActivityResult(requestCode, resultCode, intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Request code 2 is the ActivitySelectLoc result, carrying the coordinates and the
        // location text as string extras.
        if (requestCode == 2) {
            try {
                // When the picker returns without an intent, getStringExtra throws and the outer
                // catch leaves the previous location values unchanged.
                userLat = intent.getStringExtra("userLat");
                userLong = intent.getStringExtra("userLong");
                userLocation = intent.getStringExtra("userLocation");
                sessionManager.createUserLoc(userLocation);
                sessionManager.createUserLatitude(userLat);
                sessionManager.createUserLongitude(userLong);
                Log.e("userLat::::", "userLat::::" + userLat);
                Log.e("userLong::::", "userLong::::" + userLong);
                Log.e("userLocation::::", "userLocation::::" + userLocation);
                etPhone.clearFocus();
                etEmail.clearFocus();
                etName.clearFocus();
                etLocation.setText(userLocation);
                try {
                    // getCurrentFocus can be null once focus has been cleared, so this try can
                    // fail, and the second attempt uses etEmail's window token, which does not
                    // depend on focus.
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(etEmail.getWindowToken(), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Asks for the given permissions if needed and reports the result.
     *
     * @param permissions          permissions to ask for.
     * @param permissionsInterface interface to handle the permission result.
     */
    public void askPermissions(Collection<String> permissions, final PermissionsInterface permissionsInterface) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Dexter.withActivity(this).withPermissions(permissions).withListener(new MultiplePermissionsListener() {
                @Override
                public void onPermissionsChecked(MultiplePermissionsReport report) {
                    // A permanent denial is checked first, so it wins over a partial grant, and
                    // the caller is told to send the user to settings.
                    boolean permissionsAreGranted = report.areAllPermissionsGranted();
                    if (report.isAnyPermissionPermanentlyDenied()) permissionsInterface.onPermissionsDenied(true);
                    else if (permissionsAreGranted) permissionsInterface.onPermissionsGranted();
                    else permissionsInterface.onPermissionsDenied(false);
                }

                @Override
                public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                    // No rationale is shown here; the request simply continues, and explanations
                    // are handled by openPermissionsScreen after a denial.
                    token.continuePermissionRequest();
                }

            }).check();
        } else permissionsInterface.onPermissionsGranted();
    }

    /**
     * Shows a dialog explaining the needed permissions; on confirmation it opens the app settings
     * if they were permanently denied, otherwise asks for them again.
     *
     * @param permissions to ask for.
     */
    public void openPermissionsScreen(final boolean isPermanentlyDenied, String message,
                                      final PermissionsInterface permissionsInterface, final Collection<String> permissions) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Information");
        builder.setMessage(message);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                // A permanently denied permission can only be changed in system settings, so the
                // app's details screen is opened; otherwise the same permissions are requested
                // again.
                if (isPermanentlyDenied) {
                    Intent i = new Intent();
                    i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    i.setData(Uri.fromParts("package", getPackageName(), null));
                    // Request code 0 reaches onActivityResult as well, passes through both image
                    // helpers, and matches no other branch there.
                    startActivityForResult(i, 0);
                } else {
                    askPermissions(permissions, permissionsInterface);
                }
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * With the three permissions in the collection, a denial that is not permanent always gets the
     * plural message; the singular message applies only when the collection holds exactly one
     * permission.
     */
    @Override
    public void onPermissionsDenied(boolean isPermanentlyDenied) {
        openPermissionsScreen(isPermanentlyDenied,
                (isPermanentlyDenied) ? getString(R.string.permanentlyDeniedMessage) :
                        (permissions.size() == 1) ? getString(R.string.permissionRequired) :
                                getString(R.string.permissionsRequired), this, permissions);
    }

    /**
     * Reached from askPermissions once every permission is granted, which opens the photo-source
     * dialog.
     */
    @Override
    public void onPermissionsGranted() {
        selectImage();
    }
}
