/*
 * Lets the user enter an amount and choose one payment mode for the fund whose id arrives in the
 * launching intent. The three modes sit in three separate radio groups of one button each, so the
 * listeners keep the choice exclusive. Checking one clears the other two, and any check made while
 * the amount field is empty is undone with a toast. Fonts are loaded from assets after the views
 * are found and before they are applied, which is the order onCreate calls them in.
 */
package com.PrireRen;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class ActivityContribute extends AppCompatActivity implements View.OnClickListener {

    private Typeface typeLatoSemiBold,typeLatoRegular;
    /**
     * Each group holds a single button, so RadioGroup's own exclusivity does not reach across
     * modes; the listeners in initialization provide it.
     */
    private RadioGroup rgCreditCard,rgDeditCard,rgNetBanking;
    private RadioButton rbCreditCard,rbDeditCard,rbNetBanking;
    private RelativeLayout imgBack;
    private TextView txtHeading,txtSelectMode,txtCreditCard,txtDebitCard,txtNetBanking;
    private EditText etAmount;
    /**
     * Public static handle, assigned to the current instance in onCreate.
     */
    public static Activity ctx;
    String fundId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_contribute);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.status_bar_color));
        }
        try {
            // getStringExtra returns null when the extra is absent rather than throwing, so fundId
            // may be null.
            fundId = getIntent().getStringExtra("fundId");
        } catch (Exception e){
            e.printStackTrace();
        }
        ctx = this;
        // initialization must come first because setTypeface needs the text views.
        // initializeTypeFace must come before setTypeface, or the views get null faces, which
        // Android treats as the default font.
        initialization();
        initializeTypeFace();
        setTypeface();
    }

    private void initialization(){
        imgBack = findViewById(R.id.imgBack);
        imgBack.setOnClickListener(this);
        etAmount = findViewById(R.id.etAmount);
        txtHeading = findViewById(R.id.txtHeading);
        txtSelectMode = findViewById(R.id.txtSelectMode);
        txtCreditCard = findViewById(R.id.txtCreditCard);
        txtDebitCard = findViewById(R.id.txtDebitCard);
        txtNetBanking = findViewById(R.id.txtNetBanking);
        txtHeading = findViewById(R.id.txtNetBanking);
        rgCreditCard = findViewById(R.id.rgCreditCard);
        rgDeditCard = findViewById(R.id.rgDeditCard);
        rgNetBanking = findViewById(R.id.rgNetBanking);
        // Each button is looked up inside its own group. The listeners read these buttons to tell
        // a real check from a cleared one.
        rbNetBanking = rgNetBanking.findViewById(R.id.rbNetBanking);
        rbCreditCard = rgCreditCard.findViewById(R.id.rbCreditCard);
        rbDeditCard = rgDeditCard.findViewById(R.id.rbDeditCard);
        // With "500" typed, tapping credit card clears the debit and net-banking groups, whose
        // listeners return at their first check, and credit card stays selected. With the field
        // empty, the same tap ends with no mode selected.
        rgCreditCard.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // A group cleared below reports its unticked button, then -1: neither picks a mode.
                if (checkedId == -1 || !rbCreditCard.isChecked()) {
                    return;
                }
                // Clears the other two groups so only one mode is selected across the three.
                rgDeditCard.clearCheck();
                rgNetBanking.clearCheck();
                // A mode cannot stay selected while the amount is empty. The user is told, and the
                // group just checked is cleared.
                if(etAmount.getText().length() <= 0){
                    Toast.makeText(ActivityContribute.this, "Please enter the amount.", Toast.LENGTH_SHORT).show();
                    // Clearing this group re-enters this listener with -1, which the first check
                    // turns away.
                    rgCreditCard.clearCheck();
                }
            }
        });
        // Same rules as the credit-card listener, with debit card as the mode being picked.
        rgDeditCard.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                if (checkedId == -1 || !rbDeditCard.isChecked()) {
                    return;
                }
                rgCreditCard.clearCheck();
                rgNetBanking.clearCheck();
                if(etAmount.getText().length() <= 0){
                    Toast.makeText(ActivityContribute.this, "Please enter the amount.", Toast.LENGTH_SHORT).show();
                    rgDeditCard.clearCheck();
                }
            }
        });
        // Same rules again, for net banking.
        rgNetBanking.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                if (checkedId == -1 || !rbNetBanking.isChecked()) {
                    return;
                }
                rgCreditCard.clearCheck();
                rgDeditCard.clearCheck();
                if(etAmount.getText().length() <= 0){
                    Toast.makeText(ActivityContribute.this, "Please enter the amount.", Toast.LENGTH_SHORT).show();
                    rgNetBanking.clearCheck();
                }
            }
        });
    }

    private void setTypeface(){
        txtSelectMode.setTypeface(typeLatoSemiBold);
        txtNetBanking.setTypeface(typeLatoRegular);
        txtDebitCard.setTypeface(typeLatoRegular);
        txtCreditCard.setTypeface(typeLatoRegular);
    }

    private void initializeTypeFace() {
        typeLatoRegular = Typeface.createFromAsset(getAssets(), "fonts/Lato-Regular.ttf");
        typeLatoSemiBold = Typeface.createFromAsset(getAssets(), "fonts/Lato-Semibold.ttf");
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The back icon finishes the screen without a custom transition.
        if(id == R.id.imgBack){
            finish();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
