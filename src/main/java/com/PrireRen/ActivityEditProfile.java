/*
 * Runs an edit-profile screen that pre-fills its fields from intent extras and SessionManager,
 * lets the user change them, and posts the result as one multipart request. University entries
 * live in editTextList and are joined with ", " on save; the spinner callbacks fill phoneType,
 * strIndustry and strClass, and the location screen's result fills userLat, userLong and the
 * location text. A new picture passes through permission checks, ImageFileSelector, ImageCropper
 * and loadImage, which sets imageUpdateFlag and userImgRealPath so updateProfile attaches the
 * file. On a "true" status the saved values are written back to SessionManager and the activity
 * finishes.
 */
package com.PrireRen;

import android.Manifest;
import android.app.AlertDialog;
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
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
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
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.interfaces.PermissionsInterface;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.zalneTec.EditProfileMultiPartRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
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

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityEditProfile extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener, PermissionsInterface {
    /**
     * Process-wide loader singleton; onCreate initialises it before setUserImage or loadImage
     * display anything through it.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Display settings shared by the stored profile picture and freshly cropped pictures, built
     * once in onCreate.
     */
    private DisplayImageOptions options;
    private ImageView imgBack, imgDone, imgAddUniv, imgUserProfile;
    private SessionManager sessionManager;
    private TextView txtHeading;
    private EditText etEmail, etPhone, etCompany, etUniv;
    private RelativeLayout rLayoutImg;
    /**
     * Request code handed to the cropper. The other codes used in this class are 1 for the camera,
     * 4 for the gallery, 2 for the location screen and 0 for the app settings screen.
     */
    public static final int REQUEST_CODE_CROP_IMAGE = 3;
    private LinearLayout lLayoutUniv;
    /**
     * phoneType starts empty and is filled either from the phone_privacy extra or from the type
     * spinner; the save step rejects an empty value. userUniv holds the stored comma-separated
     * university list that onCreate splits into rows.
     */
    private String phoneType = "", userId = "", userFirstName = "", userLastName = "", userEmail = "",
            userCourse = "", userBatch = "", userDesignation = "", userDOB = "", searchValue = "", status = "", userUniv = "",
            phone_privacy = "";
    private ArrayList<String> listType, listUniversity, listIndustry, listClass;
    private ArrayAdapter<String> adapterType, adapterUniversity, adapterIndustry, adapterClass;
    private Spinner spType, spIndustry, spClassOf;
    private ArrayList<String> locPredictionsArr, locPredictionsArr1;
    private Typeface typeLatoRegular, typeLatoSemiBold;
    private String strGetLoc = "";
    private String strPhone = "";
    private String strCompany = "";
    private String strLocation = "";
    private String strUniv = "";
    private String strIndustry = "";
    private String strClass = "";
    private String userImgPath = "";
    private String userImgRealPath = "";
    /**
     * 0 until loadImage finishes showing a cropped picture, then 1. updateProfile passes it to the
     * request and attaches a file only when it is 1.
     */
    private int imageUpdateFlag = 0;
    private byte[] userImgByteArray = null;
    private long last_text_edit = 0;
    private boolean already_queried = false;
    private Handler h = new Handler();
    private long idle_min = 2000;
    private int selectLocFlag = 0;
    /**
     * Empty unless a location is picked in this screen; onActivityResult fills them from the
     * location screen and updateProfile sends them with the request.
     */
    private String userLat = "", userLong = "";
    private Runnable input_finish_checker;
    /**
     * Every university input in screen order. onCreate adds etUniv first, then one field per extra
     * stored university; the add button appends fields and each remove icon takes its own field
     * out, so the save step joins exactly the fields still shown.
     */
    private List<EditText> editTextList = new ArrayList<EditText>();
    private ConnectionDetector conDet;
    private File imgFile, mCurrentSelectFile;
    private Bitmap userBitmap;
    private PermissionsInterface permissionsInterface;
    private int updateProfileFlag = 0;
    /**
     * Fixed list of three permissions that askPermissions requests through Dexter before the image
     * dialog opens on API 23 and above. Because it holds three entries, onPermissionsDenied always
     * picks the plural message.
     */
    private Collection<String> permissions = Arrays.asList(
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE);
    /**
     * Both helpers see every onActivityResult and save and restore their own state with the
     * activity, so a capture or crop started before the activity is recreated can still complete.
     */
    private ImageFileSelector mImageFileSelector;
    private ImageCropper mImageCropper;
    private ProgressBar pBar;
    private EditProfileMultiPartRequest req;
    private Map<String, String> headers;
    /**
     * Year read from Calendar in onCreate; it sets the top of the class-year list.
     */
    private int currentYear = 0;
    private ImageView imgFacebook, imgLinkedIn;
    private TextView etLocation;
    /**
     * URI of the last picture loadImage displayed; it is stored as the session's user image.
     */
    private String imgFilePath = "";

    /**
     * Builds the screen in a fixed order. The views must be bound before listeners and typefaces
     * touch them, and the fields are pre-filled before the text watchers are attached, so
     * pre-filling does not reveal the done button. University rows, the image pipeline and the
     * spinners are set up after that.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_edit_profile);
        // setStatusBarColor exists only from API 21, so older devices keep the theme's status bar.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(this.getResources().getColor(R.color.status_bar_color));
        }
        permissionsInterface = this;
        conDet = new ConnectionDetector(ActivityEditProfile.this);
        sessionManager = new SessionManager(ActivityEditProfile.this);

        // The loader must be initialised before the first displayImage call, which is made by
        // setUserImage a few steps later.
        imageLoader.init(ImageLoaderConfiguration.createDefault(ActivityEditProfile.this));
        // An empty URI or a failed load shows the default user drawable. Images are cached in
        // memory and on disk, and RGB_565 stores 2 bytes per pixel instead of 4.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.userdefault)
                .resetViewBeforeLoading(true)
                .showImageOnFail(R.drawable.userdefault)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        uiInitialize();
        setOnClickListener();
        initializeTypeFace();
        setTypeFace();
        // getStringExtra returns null for a missing key, so any of these fields can be null. The
        // university list comes from the session, not from the intent.
        try {
            userId = getIntent().getStringExtra("userId");
            userFirstName = getIntent().getStringExtra("userFirstName");
            userLastName = getIntent().getStringExtra("userLastName");
            userEmail = getIntent().getStringExtra("userEmail");
            userCourse = getIntent().getStringExtra("userCourse");
            userBatch = getIntent().getStringExtra("userBatch");
            userDesignation = getIntent().getStringExtra("userDesignation");
            userDOB = getIntent().getStringExtra("userDOB");
            phone_privacy = getIntent().getStringExtra("phone_privacy");
            userUniv = sessionManager.getUserUniv();
        } catch (Exception e) {
            e.printStackTrace();
        }

        List<String> items = null;
        // A null list becomes "" so the later length checks do not throw. Otherwise the string is
        // split on commas and the spaces around them are dropped, so "A , B,C" gives [A, B, C].
        // items stays null when the list is empty.
        if (userUniv == null || userUniv.equals(null)) {
            userUniv = "";
        } else {
            Log.e("userUniv:::::", "userUniv:::::" + userUniv);
            if (userUniv.length() > 0) {
                items = Arrays.asList(userUniv.split("\\s*,\\s*"));
            }
        }
        // The email is shown but disabled, so it can't be edited and the save step never reads it.
        // etUniv takes the first university; items is non-null whenever that branch runs.
        try {
            etEmail.setText(userEmail);
            etEmail.setEnabled(false);
            etLocation.setText(sessionManager.getUserLoc());

            // etUniv is always the first field of editTextList, which the save step joins.
            editTextList.add(etUniv);
            if (userUniv.length() > 0) {
                etUniv.setText(items.get(0));
            }

            etPhone.setText(sessionManager.getUserPhone());
            etCompany.setText(sessionManager.getUserCompany());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Builds one removable row for each stored university after the first. When the stored
        // list was empty, items is null, the size check throws into the catch, and no rows are
        // built.
        try {
            if (items.size() > 1) {
                lLayoutUniv.setVisibility(View.VISIBLE);
                // Starts at index 1 because index 0 already went into etUniv. For "A, B, C",
                // etUniv shows A, two rows show B and C, and editTextList ends with three fields,
                // which the add button then treats as full. This loop has no cap, so a longer
                // stored list yields more rows.
                for (int i = 1; i < items.size(); i++) {
                    final LinearLayout.LayoutParams paramsMainLayout = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // A 70 px top gap separates each row; the remove handler sets it to 0 so the
                    // emptied container takes no space.
                    paramsMainLayout.setMargins(0, 70, 0, 0);
                    final LinearLayout llayoutMain = new LinearLayout(ActivityEditProfile.this);
                    llayoutMain.setOrientation(LinearLayout.VERTICAL);
                    llayoutMain.setLayoutParams(paramsMainLayout);

                    LinearLayout ll = new LinearLayout(ActivityEditProfile.this);
                    ll.setOrientation(LinearLayout.HORIZONTAL);

                    LinearLayout.LayoutParams paramsUniv = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // The text field and the remove icon share the row 0.90 to 0.10 by weight.
                    paramsUniv.weight = 0.90f;
                    final EditText etUnivNew = new EditText(ActivityEditProfile.this);
                    etUnivNew.setText(items.get(i));
                    etUnivNew.setPadding(0, 0, 0, 0);
                    etUnivNew.setCompoundDrawablesWithIntrinsicBounds(R.drawable.classicon, 0, 0, 0);
                    etUnivNew.setCompoundDrawablePadding(40);
                    etUnivNew.setTextColor(Color.parseColor("#1E1E1E"));
                    etUnivNew.setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
                    etUnivNew.setHintTextColor(Color.parseColor("#616161"));
                    etUnivNew.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    etUnivNew.setBackgroundColor(android.graphics.Color.TRANSPARENT);
                    etUnivNew.setLayoutParams(paramsUniv);
                    editTextList.add(etUnivNew);
                    ll.addView(etUnivNew);

                    LinearLayout.LayoutParams paramsRemove = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    paramsRemove.weight = 0.10f;
                    final ImageView imgRemove = new ImageView(ActivityEditProfile.this);
                    imgRemove.setBackgroundResource(R.drawable.removeicon);
                    imgRemove.setLayoutParams(paramsRemove);
                    ll.addView(imgRemove);

                    // A 1 px high view filled with the line colour acts as the row's underline; it
                    // is removed together with the row.
                    final TextView txtLine = new EditText(ActivityEditProfile.this);
                    txtLine.setBackgroundColor(ActivityEditProfile.this.getResources().getColor(R.color.lineColor));
                    txtLine.setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, 1));

                    // Removing takes the field out of editTextList, so its text is left out of the
                    // joined list, and shows the done button. The row and its line are detached,
                    // but the emptied container stays in lLayoutUniv with its margin set to zero.
                    imgRemove.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            editTextList.remove(etUnivNew);
                            try {
                                imgDone.setVisibility(View.VISIBLE);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            llayoutMain.removeView(ll);
                            llayoutMain.removeView(txtLine);
                            paramsMainLayout.setMargins(0, 0, 0, 0);
                            llayoutMain.setLayoutParams(paramsMainLayout);
                        }
                    });

                    llayoutMain.addView(ll);
                    llayoutMain.addView(txtLine);

                    lLayoutUniv.addView(llayoutMain);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Shows the session's stored picture URL; an empty one falls back to the default drawable
        // through the display options.
        setUserImage();

        ImageFileSelector.setDebug(true);

        // Picked or captured files go straight to the cropper for a 1000x1000 square crop under
        // request code 3. The crop result returns through onActivityResult to the cropper callback
        // below, which calls loadImage.
        mImageFileSelector = new ImageFileSelector(this);
        mImageFileSelector.setCallback(new ImageFileSelector.Callback() {
            @Override
            public void onSuccess(String file) {
                mCurrentSelectFile = new File(file);
                if (mCurrentSelectFile != null) {
                    mImageCropper.setOutPut(1000, 1000);
                    mImageCropper.setOutPutAspect(1, 1);
                    mImageCropper.cropImage(ActivityEditProfile.this, mCurrentSelectFile.getPath(), REQUEST_CODE_CROP_IMAGE);
                }
            }

            @Override
            public void onError(ErrorResult result) {
                // Only these three results show a message; any other result is ignored.
                switch (result) {
                    case permissionDenied:
                        Toast.makeText(ActivityEditProfile.this, "Permission Denied", Toast.LENGTH_LONG).show();
                        break;
                    case canceled:
                        Toast.makeText(ActivityEditProfile.this, "Canceled", Toast.LENGTH_LONG).show();
                        break;
                    case error:
                        Toast.makeText(ActivityEditProfile.this, "Unknown Error", Toast.LENGTH_LONG).show();
                        break;
                }
            }
        });

        // The selector callback above reads mImageCropper, which is assigned here; this works
        // because that callback only runs later, from onActivityResult.
        mImageCropper = new ImageCropper();
        mImageCropper.setCallback(new ImageCropper.ImageCropperCallback() {
            @Override
            public void onSuccess(String file) {
                Log.e("onSuccess", "onSuccess");
                loadImage(imgUserProfile, "file://" + file);
            }

            @Override
            public void onError(ImageCropper.CropperErrorResult result) {
                switch (result) {
                    case error:
                        Toast.makeText(ActivityEditProfile.this, "crop image error", Toast.LENGTH_LONG).show();
                        break;
                    case canceled:
                        Toast.makeText(ActivityEditProfile.this, "crop image canceled", Toast.LENGTH_LONG).show();
                        break;
                    case notSupport:
                        Toast.makeText(ActivityEditProfile.this, "crop image not support", Toast.LENGTH_LONG).show();
                        break;
                }
            }
        });

        // Phone privacy choices. The wrapping TypeAdapter receives either the stored value or the
        // "Select Type" prompt together with a "1" or "0" flag.
        listType = new ArrayList<String>();
        listType.add("Public");
        listType.add("Private");

        adapterType = new ArrayAdapter<String>(this, -1, listType);
        // A non-empty stored privacy value is copied into phoneType here, so saving passes
        // validation without the spinner being touched. A null or empty value leaves phoneType
        // empty, and the user must then pick a type.
        if (phone_privacy != null) {
            if (!phone_privacy.equals("")) {
                phoneType = phone_privacy;
                spType.setAdapter(new TypeAdapter(adapterType, -1, ActivityEditProfile.this, phone_privacy, "", "1"));
            } else {
                spType.setAdapter(new TypeAdapter(adapterType, -1, ActivityEditProfile.this, "Select Type", "", "0"));
            }
        } else {
            spType.setAdapter(new TypeAdapter(adapterType, -1, ActivityEditProfile.this, "Select Type", "", "0"));
        }
        spType.setOnItemSelectedListener(this);

        listIndustry = new ArrayList<String>();
        setIndustryValues();

        // In the same way, a stored industry pre-fills strIndustry and is shown in the spinner;
        // otherwise the "Select Industry" prompt is shown and an industry must be picked before
        // saving.
        adapterIndustry = new ArrayAdapter<String>(this, -1, listIndustry);
        if (!sessionManager.getUserIndustry().equals("")) {
            strIndustry = sessionManager.getUserIndustry();
            spIndustry.setAdapter(new UserTypesSelectedAdapter(adapterIndustry, -1, ActivityEditProfile.this, sessionManager.getUserIndustry(), "", "1"));
        } else {
            spIndustry.setAdapter(new UserTypesSelectedAdapter(adapterIndustry, -1, ActivityEditProfile.this, "Select Industry", "", "0"));
        }
        spIndustry.setOnItemSelectedListener(this);

        // Class years run downward from currentYear + 5 to 1987 inclusive, so a current year Y
        // gives Y − 1981 entries with the newest first.
        Calendar c = Calendar.getInstance();
        currentYear = c.get(Calendar.YEAR);
        Log.e("currentYear::::", "currentYear::::" + currentYear);

        listClass = new ArrayList<String>();
        for (int i = currentYear + 5; i >= 1987; i--) {
            listClass.add(String.valueOf(i));
        }
        adapterClass = new ArrayAdapter<String>(this, -1, listClass);
        // The stored class only replaces the prompt text; strClass stays "" unless a year is
        // picked, and both branches pass the flag "0".
        if (!sessionManager.getUserClass().equals("")) {
            spClassOf.setAdapter(new NothingSelectedSpinnerAdapter(adapterClass, -1, ActivityEditProfile.this, sessionManager.getUserClass(), "", "0"));
        } else {
            spClassOf.setAdapter(new NothingSelectedSpinnerAdapter(adapterClass, -1, ActivityEditProfile.this, "Class of", "", "0"));
        }
        spClassOf.setOnItemSelectedListener(this);

        // Any edit to the phone reveals the done button. Because this watcher is attached after
        // the field was pre-filled, the pre-fill itself does not reveal it.
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.e("etPhoneonTextChanged", "etPhoneonTextChanged");
                updateProfileFlag = 1;
                imgDone.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etCompany.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.e("etCompanyonTextChanged", "etCompanyonTextChanged");
                updateProfileFlag = 1;
                imgDone.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Only etUniv controls the add button: it shows while etUniv has text and hides when
        // etUniv is cleared. Text typed into added rows has no watcher.
        etUniv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.e("etUnivonTextChanged", "etUnivonTextChanged");
                if (etUniv.getText().toString().length() > 0) {
                    imgAddUniv.setVisibility(View.VISIBLE);
                } else {
                    imgAddUniv.setVisibility(View.GONE);
                }
                updateProfileFlag = 1;
                imgDone.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Sets the add button's first state to match the pre-filled text, because the setText call
        // ran before the watcher existed.
        if (etUniv.getText().toString().length() > 0) {
            imgAddUniv.setVisibility(View.VISIBLE);
        } else {
            imgAddUniv.setVisibility(View.GONE);
        }
    }

    /**
     * Fixed industry names in spinner order; onItemSelected reads a choice back from
     * adapterIndustry, so the order here decides which name a position maps to.
     */
    private void setIndustryValues() {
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
     * Needs initializeTypeFace to have run first, since it applies the loaded regular face to the
     * heading and the fixed inputs; rows added at runtime keep the default face.
     */
    private void setTypeFace() {
        etEmail.setTypeface(typeLatoRegular);
        etPhone.setTypeface(typeLatoRegular);
        etCompany.setTypeface(typeLatoRegular);
        etLocation.setTypeface(typeLatoRegular);
        etUniv.setTypeface(typeLatoRegular);
        txtHeading.setTypeface(typeLatoRegular);
    }

    /**
     * Loads both faces from the app's font assets; only the regular face is applied by
     * setTypeFace.
     */
    private void initializeTypeFace() {
        typeLatoRegular = Typeface.createFromAsset(getAssets(), "fonts/Lato-Regular.ttf");
        typeLatoSemiBold = Typeface.createFromAsset(getAssets(), "fonts/Lato-Semibold.ttf");
    }

    /**
     * Loads the stored picture URL into the profile image. The listener's callbacks are empty, so
     * this display never sets imageUpdateFlag, and reopening the screen alone never uploads a
     * picture.
     */
    private void setUserImage() {
        try {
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
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds every view field used by the rest of the class; it must run before any listener,
     * typeface or text is set.
     */
    private void uiInitialize() {
        spType = findViewById(R.id.spinnerType);
        spIndustry = findViewById(R.id.spinnerIndustry);
        spClassOf = findViewById(R.id.spinnerClass1);
        imgUserProfile = findViewById(R.id.imgUserProfile);
        imgDone = findViewById(R.id.imgDone);
        imgAddUniv = findViewById(R.id.imgAddUniv);
        imgBack = findViewById(R.id.imgBack);
        rLayoutImg = findViewById(R.id.rLayoutImg);
        lLayoutUniv = findViewById(R.id.lLayoutUniv);
        etLocation = findViewById(R.id.etLocation);
        txtHeading = findViewById(R.id.txtHeading);
        etEmail = findViewById(R.id.etEmail);
        etUniv = findViewById(R.id.etUniv);
        etPhone = findViewById(R.id.etPhone);
        etCompany = findViewById(R.id.etCompany);
    }

    /**
     * Routes taps on these views to onClick, which chooses the action by view id.
     */
    private void setOnClickListener() {
        imgUserProfile.setOnClickListener(this);
        rLayoutImg.setOnClickListener(this);
        imgDone.setOnClickListener(this);
        imgAddUniv.setOnClickListener(this);
        imgBack.setOnClickListener(this);
        etLocation.setOnClickListener(this);
    }

    /**
     * Handles the location picker, back, adding a university row, saving, and the picture flow.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.etLocation:
                // The location screen's reply comes back to onActivityResult under request code 2.
                Intent intent = new Intent(getApplicationContext(), ActivitySelectLoc.class);
                startActivityForResult(intent, 2);
                overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
                break;
            case R.id.imgBack:
                finish();
                overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
                break;
            case R.id.imgAddUniv:
                // Adding stops once editTextList holds three fields. etUniv is always one of them,
                // so at most two extra rows can be added here.
                if (editTextList.size() > 2) {
                    return;
                }
                lLayoutUniv.setVisibility(View.VISIBLE);
                // Builds the same row structure as onCreate's stored rows, but empty with a
                // "University" hint and without the sentence-capitalisation input type.
                final LinearLayout.LayoutParams paramsMainLayout = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                paramsMainLayout.setMargins(0, 70, 0, 0);
                final LinearLayout llayoutMain = new LinearLayout(ActivityEditProfile.this);
                llayoutMain.setOrientation(LinearLayout.VERTICAL);
                llayoutMain.setLayoutParams(paramsMainLayout);

                LinearLayout ll = new LinearLayout(ActivityEditProfile.this);
                ll.setOrientation(LinearLayout.HORIZONTAL);

                LinearLayout.LayoutParams paramsUniv = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                paramsUniv.weight = 0.90f;
                final EditText etUnivNew = new EditText(ActivityEditProfile.this);
                etUnivNew.setHint("University");
                etUnivNew.setPadding(0, 0, 0, 0);
                etUnivNew.setCompoundDrawablesWithIntrinsicBounds(R.drawable.classicon, 0, 0, 0);
                etUnivNew.setCompoundDrawablePadding(40);
                etUnivNew.setTextColor(Color.parseColor("#1E1E1E"));
                etUnivNew.setHintTextColor(Color.parseColor("#616161"));
                etUnivNew.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                etUnivNew.setBackgroundColor(android.graphics.Color.TRANSPARENT);
                etUnivNew.setLayoutParams(paramsUniv);
                editTextList.add(etUnivNew);
                ll.addView(etUnivNew);

                LinearLayout.LayoutParams paramsRemove = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                paramsRemove.weight = 0.10f;
                final ImageView imgRemove = new ImageView(ActivityEditProfile.this);
                imgRemove.setBackgroundResource(R.drawable.removeicon);
                imgRemove.setLayoutParams(paramsRemove);
                ll.addView(imgRemove);

                final TextView txtLine = new EditText(ActivityEditProfile.this);
                txtLine.setBackgroundColor(ActivityEditProfile.this.getResources().getColor(R.color.lineColor));
                txtLine.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, 1));

                // Same removal as the stored rows: the field leaves editTextList, the row and its
                // line are detached, and the container's margin drops to zero.
                imgRemove.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            imgDone.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        editTextList.remove(etUnivNew);
                        llayoutMain.removeView(ll);
                        llayoutMain.removeView(txtLine);
                        paramsMainLayout.setMargins(0, 0, 0, 0);
                        llayoutMain.setLayoutParams(paramsMainLayout);
                    }
                });

                llayoutMain.addView(ll);
                llayoutMain.addView(txtLine);

                lLayoutUniv.addView(llayoutMain);
                break;
            // Joins the university fields and checks the required inputs. Phone, company, location
            // text, industry and phone type are required; the universities and the class year are
            // not.
            case R.id.imgDone:
                Log.e("strIndustry::::", "strIndustry::::" + strIndustry);

                Log.e("editTextList.size()::::", "::::" + editTextList.size());
                // Each field's text is followed by ", " and the last two characters are cut off.
                // For fields "A", "" and "B" the result is "A, , B", so empty rows stay in as
                // blank entries. The etUniv-only branch runs only if editTextList is empty.
                StringBuilder sb = new StringBuilder();
                if (editTextList.size() > 0) {
                    for (EditText edittext : editTextList) {
                        sb.append(edittext.getText().toString() + ", ");
                    }
                } else {
                    sb.append(etUniv.getText().toString());
                }

                String univList = sb.toString();
                if (editTextList.size() > 0) {
                    univList = univList.substring(0, (univList.length() - 2));
                }
                Log.e("getUnivList::::", "::::" + univList);
                if (etPhone.getText().length() == 0 || etCompany.getText().length() == 0 ||
                        etLocation.getText().length() == 0 || strIndustry.length() == 0 ||
                        phoneType.length() == 0) {
                    Toast.makeText(getApplicationContext(), "All fields are required", Toast.LENGTH_SHORT).show();
                } else {
                    // Copies the inputs into fields because updateProfile builds the request from
                    // them and the success handler writes them to the session.
                    strPhone = etPhone.getText().toString();
                    strCompany = etCompany.getText().toString();
                    strLocation = etLocation.getText().toString();
                    strUniv = univList;

                    // The request is sent only when ConnectionDetector reports a connection;
                    // otherwise only a toast is shown and nothing is saved.
                    if (conDet.isConnectingToInternet()) {
                        updateProfile();
                    } else {
                        Toast.makeText(ActivityEditProfile.this, "No Internet connection available", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.imgUserProfile:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    askPermissions(permissions, permissionsInterface);
                } else {
                    selectImage();
                }
                break;
        }
    }

    /**
     * Sends the profile as one multipart request to SERVER_URL + "user/update/profile", passing
     * the access token, the chosen values and the image flag, while a blocking progress dialog is
     * shown.
     */
    private void updateProfile() {
        File mFile = null;

        // The file is the MediaStore copy of the cropped picture; with no new picture, null is
        // passed together with flag 0.
        if (imageUpdateFlag == 1) {
            mFile = new File(userImgRealPath);
        } else {
            mFile = null;
        }

        Log.e("file:::::", "file:::::" + mFile);
        final ShowProgressDialog showDialog = new ShowProgressDialog();
        showDialog.showProgressBar(ActivityEditProfile.this, "Updating profile. Please wait!");
        String urlUpdateProfile = Global.SERVER_URL + "user/update/profile";

        Map<String, String> params = new HashMap<>();
        headers = new HashMap<>();

        // The reply is parsed as a JSON object, and only a "status" string equal to "true" counts
        // as success. If parsing fails, status stays "", so the else branch shows an empty
        // message.
        req = new EditProfileMultiPartRequest(urlUpdateProfile, new Response.Listener() {
            @Override
            public void onResponse(Object o) {
                showDialog.dismissProgressBar();
                String status = "", message = "";
                try {
                    JSONObject result = new JSONObject(o.toString());
                    status = result.optString("status");
                    message = result.optString("message");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // On success the session is updated with what was sent, so later screens read the
                // new values without fetching them again.
                if (status.equals("true")) {
                    Toast.makeText(ActivityEditProfile.this, "Profile updated successfully", Toast.LENGTH_SHORT).show();
                    try {
                        sessionManager.createUserLoc(strLocation);
                        sessionManager.createUserUniv(strUniv);
                        sessionManager.createUserPhone(strPhone);
                        sessionManager.createUserCompany(strCompany);
                        sessionManager.createUserIndustry(strIndustry);
                        // "Class of " is prefixed before storing. strClass stays "" unless a year
                        // was picked in this screen, and then the stored class is kept.
                        if (strClass.length() > 0) {
                            sessionManager.createUserClass("Class of " + strClass);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Sets the static flag ActivityProfile.fromUpdateProfile to 1 just before this
                    // screen closes.
                    ActivityProfile.fromUpdateProfile = 1;
                    finish();
                    overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
                } else {
                    Toast.makeText(ActivityEditProfile.this, message, Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On a network or server error the dialog is closed and the error is only logged;
                // the screen stays open with the user's edits intact.
                showDialog.dismissProgressBar();
                Log.e("volleyError>>>>", ">>>>" + volleyError.toString());
            }
        }, mFile, strPhone, strCompany, strLocation, strUniv, strIndustry, strClass, imageUpdateFlag, sessionManager.getUserAccessToken(), phoneType, userLat, userLong);
        // The timeout is 900000 ms (15 minutes) with one retry. With a backoff multiplier of 1.0,
        // Volley doubles the timeout to 1800000 ms for that retry.
        req.setRetryPolicy(new DefaultRetryPolicy(900000, 1, 1.0f));
        Global.newRequestQueue(this).add(req);
    }

    /**
     * Accepts only input exactly 10 characters long that also matches Android's general phone
     * pattern, so "+15551234567", at 12 characters, is rejected before the pattern check.
     */
    private boolean isValidPhoneNumber(String number) {
        if (number.length() != 10) {
            return false;
        }
        return Patterns.PHONE.matcher(number).matches();
    }

    /**
     * Offers capture, gallery or cancel. Choices are matched on their label text, so a renamed
     * item also needs its branch changed.
     */
    private void selectImage() {
        final CharSequence[] items = {"Take Photo", "Choose from Library",
                "Cancel"};

        AlertDialog.Builder builder = new AlertDialog.Builder(ActivityEditProfile.this);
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
        // Gallery pick under request code 4; the result reaches the selector through
        // onActivityResult.
        mImageFileSelector.selectImage(this, 4);
    }

    private void takePicture() {
        // Camera capture under request code 1, which also returns through onActivityResult to the
        // selector.
        mImageFileSelector.takePhoto(this, 1);
    }

    /**
     * Restores the selector's and the cropper's pending state, matching onSaveInstanceState, so a
     * result that arrives after recreation can still be handled.
     */
    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mImageFileSelector.onRestoreInstanceState(savedInstanceState);
        mImageCropper.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Only passes the result on; the Dexter listener in askPermissions reports the permission
     * outcome.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Shows the cropped file, and only on successful completion marks the picture for upload and
     * prepares a file path for it. A failed load leaves imageUpdateFlag and the previous path
     * untouched.
     */
    private void loadImage(final ImageView imageView, final String path) {
        try {
            imageLoader.displayImage(path, imageView, options, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    Log.e("", "Picasso Success Loading Thumbnail - " + path);
                    try {
                        imgDone.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    imgFilePath = imageUri;
                    Log.e("imgFilePath::::::", "imgFilePath::::::" + imgFilePath);
                    Log.e("imgFile::::::", "imgFile::::::" + imgFile);
                    sessionManager.createUserImage(imgFilePath);
                    // This flag makes updateProfile attach userImgRealPath as the upload file.
                    // The flag is set only after a picked image has finished displaying.
                    imageUpdateFlag = 1;

                    // Order matters: getUserImgBitmap sets userBitmap, and getUserImgRealPath
                    // reads it. Swapping the calls would save the previously displayed bitmap, or
                    // nothing on the first load.
                    getUserImgBitmap();
                    getUserImgRealPath();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns the displayed bitmap into a file on the device whose path updateProfile can upload. It
     * does nothing when no bitmap has been captured yet.
     */
    private void getUserImgRealPath() {
        if (userBitmap != null) {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                // PNG is lossless, so the quality value 100 has no effect; the bytes are kept in
                // userImgByteArray.
                userBitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);

                userImgByteArray = bytes.toByteArray();
                // The bitmap taken from the ImageView is copied into the shared image store, and
                // that copy's file path is what gets uploaded. If insertImage fails it returns
                // null, Uri.parse throws, and the catch leaves userImgRealPath at its previous
                // value.
                userImgPath = MediaStore.Images.Media.insertImage(getContentResolver(), userBitmap, "Title", null);
                Log.e("userImgPath:::::::", "userImgPath:::::::" + userImgPath);
                userImgRealPath = getRealPathFromURI(Uri.parse(userImgPath));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the bitmap back from the profile image view. If the drawable is not a BitmapDrawable,
     * the cast throws, the catch runs, and userBitmap keeps its previous value.
     */
    private void getUserImgBitmap() {
        try {
            userBitmap = ((BitmapDrawable) imgUserProfile.getDrawable()).getBitmap();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the MediaStore row for the URI and returns its DATA column, the file path on disk.
     * A null cursor or a missing column throws here; the only caller, getUserImgRealPath, catches
     * it.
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
     * Saves the selector's and the cropper's in-progress state alongside the activity state.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mImageFileSelector.onSaveInstanceState(outState);
        mImageCropper.onSaveInstanceState(outState);
    }

    /**
     * Every result goes to both image helpers, each inside its own try, so an exception from one
     * does not stop the other or the location branch.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            mImageFileSelector.onActivityResult(this, requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            mImageCropper.onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The result code isn't checked here. On cancel, data may be null: the done button has
        // already been shown, then the first getStringExtra throws into the catch and the location
        // stays unchanged.
        if (requestCode == 2) {
            try {
                updateProfileFlag = 1;
                imgDone.setVisibility(View.VISIBLE);
                userLat = data.getStringExtra("userLat");
                userLong = data.getStringExtra("userLong");
                strLocation = data.getStringExtra("userLocation");
                strGetLoc = data.getStringExtra("getLoc");
                // The location text, coordinates and "getLoc" value are written to the session at
                // once, before the profile is saved; etLocation shows the "userLocation" text,
                // which the save step sends.
                sessionManager.createUserLoc(strGetLoc);
                sessionManager.createUserLatitude(userLat);
                sessionManager.createUserLongitude(userLong);
                Log.e("userLat::::", "userLat::::" + userLat);
                Log.e("userLong::::", "userLong::::" + userLong);
                Log.e("strLocation::::", "strLocation::::" + strLocation);
                Log.e("strGetLoc::::", "strGetLoc::::" + strGetLoc);
                etLocation.setText(strLocation);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stores the choice of whichever spinner fired and reveals the done button.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is ignored, so the selection callback that a spinner fires when it is first
        // laid out does not overwrite the pre-filled phoneType, strIndustry or strClass.
        if (position == 0) {
            return;
        }
        switch (parent.getId()) {
            case R.id.spinnerType:
                updateProfileFlag = 1;
                imgDone.setVisibility(View.VISIBLE);
                // The id reported by the wrapping adapter is used as an index into the plain list,
                // so the adapter's ids must match the list positions.
                phoneType = adapterType.getItem((int) parent.getItemIdAtPosition(position));
                break;
            case R.id.spinnerIndustry:
                updateProfileFlag = 1;
                imgDone.setVisibility(View.VISIBLE);
                strIndustry = adapterIndustry.getItem((int) parent.getItemIdAtPosition(position));
                Log.e("strIndustry::::", "strIndustry::::" + strIndustry);
                break;
            case R.id.spinnerClass1:
                updateProfileFlag = 1;
                imgDone.setVisibility(View.VISIBLE);
                // Only the bare year is kept here; the success handler adds the "Class of " prefix
                // before storing it.
                strClass = adapterClass.getItem((int) parent.getItemIdAtPosition(position));
                break;
        }
    }


    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Closes the screen with the right-slide animation and throws away unsaved edits; session
     * values the location picker already wrote stay saved.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
        super.onBackPressed();
    }

    /**
     * Asks Dexter for the whole set at once and reports a single outcome to the given callback.
     * From API 23 up the user is prompted; below that, grant is reported at once, because
     * install-time permissions apply.
     */
    public void askPermissions(Collection<String> permissions, final PermissionsInterface permissionsInterface) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Dexter.withActivity(this)
                    .withPermissions(permissions)
                    .withListener(new MultiplePermissionsListener() {
                        @Override
                        public void onPermissionsChecked(MultiplePermissionsReport report) {
                            boolean areAllPermissionsGranted = report.areAllPermissionsGranted();
                            // A permanent denial is checked first, so it wins even when some other
                            // permissions were granted; a partial, non-permanent denial reports
                            // false.
                            if (report.isAnyPermissionPermanentlyDenied()) {
                                permissionsInterface.onPermissionsDenied(true);
                            } else if (areAllPermissionsGranted) {
                                permissionsInterface.onPermissionsGranted();
                            } else {
                                permissionsInterface.onPermissionsDenied(false);
                            }
                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                            // The request continues without showing a rationale to the user first.
                            token.continuePermissionRequest();
                        }
                    })
                    .check();
        } else {
            permissionsInterface.onPermissionsGranted();
        }
    }

    /**
     * Explains the denial. For a permanent denial, OK opens this app's system settings page under
     * request code 0; otherwise OK runs the same permission request again. Cancel only closes the
     * dialog.
     */
    public void openPermissionsScreen(final boolean isPermanentlyDenied, String msg, final PermissionsInterface permissionsInterface, final Collection<String> permissions) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ActivityEditProfile.this);
        builder.setTitle("Information");
        builder.setMessage(msg);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                if (isPermanentlyDenied) {
                    Intent intent = new Intent();
                    intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    startActivityForResult(intent, 0);
                } else {
                    askPermissions(permissions, permissionsInterface);
                }
            }
        });
        builder.setNegativeButton(
                "Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        builder.show();
    }

    /**
     * Chooses the message: permanent denial gets its own text; otherwise the text depends on how
     * many permissions the field holds.
     */
    @Override
    public void onPermissionsDenied(boolean isPermanentlyDenied) {
        String msg = "";
        if (isPermanentlyDenied) {
            msg = getString(R.string.permanentlyDeniedMessage);
        } else {
            if (permissions.size() == 1) {
                msg = getString(R.string.permissionRequired);
            } else {
                msg = getString(R.string.permissionsRequired);
            }
        }
        openPermissionsScreen(isPermanentlyDenied, msg, this, permissions);
    }

    /**
     * Resumes the picture flow that the tap on the profile image started: the photo source dialog
     * opens next.
     */
    @Override
    public void onPermissionsGranted() {
        selectImage();
    }
}
