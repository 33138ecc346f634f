/*
 * Shows a membership card for one user: name, batch, membership number, an optional QR image and
 * an optional profile photo. onCreate tints the status bar and calls uiInitialize, which loads the
 * asset fonts, sets up the ImageLoader with its display options and binds every view. Data arrives
 * only in onResume, which reads the "fromClass" intent extra, pulls the user list from
 * AccountFragment or UserAccountFragment and passes it to showData. The photo address comes from
 * the first user entry or from SessionManager. The back icon and the system back key both end the
 * activity with a slide-out animation.
 */
package com.PrireRen;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zalnevan.AccountFragment;
import com.zalnevan.UserAccountFragment;
import com.models.UserFieldsGetSet;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.utils.SessionManager;

import java.util.List;

public class ActivityMembershipDetails extends AppCompatActivity {
    private TextView txtHeading, txtInst1, txtInst2, txtInst3, txtSchoolName, txtSchoolAddress, txtHeadingEVA;
    private Typeface typeLatoRegular, typeArialMt, typeArial, typeTimesRomanBold, typeTimesRoman;
    private TextView txtName, txtBatch, txtMembershipNo, txtNoImg;
    private TextView txtNameValue, txtBatchValue, txtMembershipNoValue;
    private TextView txtSignature, txtInstructions;
    private ImageView imgUserProfile, imgBarcode;
    /**
     * getInstance returns the library's single loader, which must be set up by init before
     * displayImage runs, as uiInitialize does. The options built there show the userdefault
     * drawable for an empty address or a failed load, and store RGB_565 bitmaps at two bytes per
     * pixel instead of four.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;
    private SessionManager sessionManager;
    private ImageView imgBack;
    /**
     * Stays "" when the intent carries no "fromClass" extra, and then onResume fills in no data.
     */
    private String fromClass = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_membership_details);

        // setStatusBarColor exists only from API 21 (Lollipop), and the system-bar-backgrounds
        // flag must be set for the colour to be drawn.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.status_bar_color));
        }

        // Runs after setContentView because every findViewById in it needs the inflated layout.
        uiInitialize();

    }

    private void uiInitialize() {
        typeLatoRegular = Typeface.createFromAsset(getAssets(), "fonts/Lato-Regular.ttf");
        typeArialMt = Typeface.createFromAsset(getAssets(), "fonts/arial_mt.TTF");
        typeArial = Typeface.createFromAsset(getAssets(), "fonts/Arial.ttf");
        typeTimesRomanBold = Typeface.createFromAsset(getAssets(), "fonts/times_new_roman_bold.ttf");
        typeTimesRoman = Typeface.createFromAsset(getAssets(), "fonts/times_new_roman.ttf");

        sessionManager = new SessionManager(ActivityMembershipDetails.this);

        /*Initializing image loader configuration*/
        imageLoader.init(ImageLoaderConfiguration.createDefault(ActivityMembershipDetails.this));
        /*Initializing options for image loader*/
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.userdefault).resetViewBeforeLoading(true)
                .showImageOnFail(R.drawable.userdefault).cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();

        txtInstructions = findViewById(R.id.txtInstructions);
        txtInst1 = findViewById(R.id.txtInst1);
        txtInst2 = findViewById(R.id.txtInst2);
        txtInst3 = findViewById(R.id.txtInst3);
        txtSchoolName = findViewById(R.id.txtSchoolName);
        txtSchoolAddress = findViewById(R.id.txtSchoolAddress);
        txtNoImg = findViewById(R.id.txtNoImg);
        txtMembershipNoValue = findViewById(R.id.txtMembershipNoValue);
        txtNameValue = findViewById(R.id.txtNameValue);
        txtBatchValue = findViewById(R.id.txtBatchValue);

        txtHeadingEVA = findViewById(R.id.txtHeadingEVA);
        txtSignature = findViewById(R.id.txtSignature);
        txtName = findViewById(R.id.txtName);
        txtBatch = findViewById(R.id.txtBatch);
        txtMembershipNo = findViewById(R.id.txtMembershipNo);
        imgUserProfile = findViewById(R.id.imgUserProfile);
        imgBarcode = findViewById(R.id.imgBarcode);
        imgBack = findViewById(R.id.imgBack);

        txtHeading = findViewById(R.id.txtHeading);
        txtHeading.setTypeface(typeLatoRegular);
        txtName.setTypeface(typeArial);
        txtNameValue.setTypeface(typeArial);
        txtBatch.setTypeface(typeArial);
        txtBatchValue.setTypeface(typeArial);
        txtMembershipNo.setTypeface(typeArial);
        txtMembershipNoValue.setTypeface(typeArial);
        txtHeadingEVA.setTypeface(typeArialMt);

        txtSignature.setTypeface(typeTimesRomanBold);
        txtInstructions.setTypeface(typeTimesRomanBold);
        txtInst1.setTypeface(typeTimesRoman);
        txtNoImg.setTypeface(typeTimesRoman);
        txtInst2.setTypeface(typeTimesRoman);
        txtInst3.setTypeface(typeTimesRoman);
        txtSchoolName.setTypeface(typeTimesRoman);
        txtSchoolAddress.setTypeface(typeTimesRoman);

        // Routes through onBackPressed so the icon and the back key leave the screen the same way.
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Reads only the first entry of userDetailsList, so the list must hold at least one user. An empty
     * batch is shown as "-".
     */
    private void showData(List<UserFieldsGetSet> userDetailsList, String userImg) {
        // All three values share the ":   " prefix; the name is first and last name joined by one
        // space.
        txtNameValue.setText(":   " + userDetailsList.get(0).getUserFName() + " " + userDetailsList.get(0).getUserLName());
        if (userDetailsList.get(0).getUserBatch().length() > 0) {
            txtBatchValue.setText(":   " + userDetailsList.get(0).getUserBatch());
        } else {
            txtBatchValue.setText(":   -");
        }

        // Drops at most one trailing slash: "ABC/12/" becomes "ABC/12", while "ABC//" becomes
        // "ABC/". The code must be non-empty, because its last character is read at length minus
        // one.
        String code = userDetailsList.get(0).getMembership_code();
        String last = String.valueOf(code.charAt(code.length() - 1));
        if (last.equals("/")) {
            code = code.substring(0, code.length() - 1);
        }
        txtMembershipNoValue.setText(":   " + code);

        Log.e("getQrCode}}", "getQrCode}}" + userDetailsList.get(0).getQr_code());
        // An empty QR address hides the barcode view with GONE, so it takes no layout space;
        // otherwise the view is made visible before the asynchronous load fills it.
        if (userDetailsList.get(0).getQr_code().length() > 0) {
            imgBarcode.setVisibility(View.VISIBLE);
            try {
                // All listener callbacks are empty, so progress and failure have no effect beyond
                // what the display options do, such as the fallback drawable on failure.
                imageLoader.displayImage(userDetailsList.get(0).getQr_code(), imgBarcode, options, new SimpleImageLoadingListener() {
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
        } else {
            imgBarcode.setVisibility(View.GONE);
        }

        try {
            // The whole block sits in the try, so a null userImg throws NullPointerException on
            // length, which is caught and logged, leaving txtNoImg unchanged. An empty address
            // shows the "no image" label and loads nothing into imgUserProfile.
            if (userImg.length() > 0) {
                txtNoImg.setVisibility(View.GONE);
                imageLoader.displayImage(userImg, imgUserProfile, options, new SimpleImageLoadingListener() {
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
            } else {
                txtNoImg.setVisibility(View.VISIBLE);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // overridePendingTransition has to follow finish to apply the right-slide animation to
        // this exit.
        finish();
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
    }

    @Override
    protected void onResume() {
        super.onResume();

        try {
            // Runs on every resume, so the card is refilled each time the screen returns to the
            // foreground.
            if (getIntent().getStringExtra("fromClass") != null) {
                fromClass = getIntent().getStringExtra("fromClass");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Any other value, including the default "", matches neither branch, and the value views
        // keep their layout text.
        if (fromClass.equals("accountFrag")) {
            showData(AccountFragment.getInstance().userDetailsList, AccountFragment.getInstance().userDetailsList.get(0).getUserImg());
        } else if (fromClass.equals("userAccountFrag")) {
            showData(UserAccountFragment.getInstance().userDetailsList, sessionManager.getUserImage());
        }
    }
}
