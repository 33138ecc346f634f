/*
 * Lets the user choose hashtags by typing one, tapping a suggested tag or tapping a recently used
 * tag, and shows each choice as a removable chip in flow_container. The working selection lives in
 * listTags, which starts as a copy of Global.listTagsRecent. Every add path applies the same
 * three-tag limit and duplicate rule before it appends to listTags and adds a chip built by
 * createLayouts. Recent tags come from the string set stored under hashTagKey in the
 * hashTagPreference file. Only the Done button writes listTags back to Global.listTags and
 * Global.listTagsRecent; system Back and the back arrow finish without touching them.
 */
package com.PrireRen;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.utils.Global;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class ActivitySelectHashTag extends AppCompatActivity{

    private ImageView imgBack, imgAddTag, imgDone;
    private EditText etHashTag;
    private TextView txtHeading, txtNoOfTags, txtSuggestedTags, txtJobTags, txtNewsTags, txtStartupTags, txtAskTags, txtOfferTags, txtMentorshipTags, txtFundraisingTags;
    private RelativeLayout rLayoutRecentTags;
    private LinearLayout lLayoutRecentTags;
    private ViewGroup flow_container;
    private Typeface typeLatoRegular;
    /**
     * Working selection, in the order chosen. Every add path appends to it, and each chip's click
     * handler removes its label from it. Typed tags are stored with a leading "#"; suggested and
     * recent tags are stored exactly as their text reads.
     */
    private ArrayList<String> listTags;
    /**
     * Tags read from preferences in onCreate, with one tappable row per entry. When nothing is
     * stored it stays empty, and rLayoutRecentTags is hidden.
     */
    private List<String> listRecentTags;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    /**
     * Label views of the chips built by createLayouts, removed again when a chip is tapped. After
     * a removal, the size of this list, not of listTags, decides whether imgDone stays visible.
     */
    private List<TextView> textViewList = new ArrayList<>();
    /**
     * Scratch value shared by the tap handlers and the preload loop. It holds the label of the
     * last tag tapped or preloaded, and each handler reads it right after setting it.
     */
    private String getTagName = "";
    /**
     * Characters the input filter refuses, space included. Because "#" is among them, typed text
     * never carries its own hash, and the typed add paths prefix one.
     */
    private String blockCharacterSet = "~#^|$%&*!@-+();:'?/<>{}[]_= ";

    /**
     * Rejects an edit when the whole source text occurs inside blockCharacterSet: a typed "#" or "
     * " is dropped, while "a" passes. Returning an empty string discards the insertion, and
     * returning null keeps it unchanged.
     */
    private InputFilter filter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            if (source != null && blockCharacterSet.contains(("" + source))) {
                return "";
            }
            return null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before uiInitialize looks up views in it.
        setContentView(R.layout.layout_select_hash_tag_demo);

        //Status bar color change
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setStatusBarColor exists only from API 21 on, which is why the version guard is
            // needed. The window must also draw system bar backgrounds for the colour to show.
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#00BFFF"));
        }
        // Both lists start empty so the size checks below work when no stored or global tags
        // exist.
        listRecentTags = new ArrayList<>();
        listTags = new ArrayList<>();
        // Private preferences file that holds the recent tag set under hashTagKey.
        preferences = getSharedPreferences("hashTagPreference", MODE_PRIVATE);
        editor = preferences.edit();
        // This has to run before the blocks below, which use flow_container, lLayoutRecentTags,
        // imgDone and the font it loads.
        uiInitialize();

        // getStringSet returns the given default, null, when the key is absent, which leaves
        // listRecentTags empty. Otherwise the set is copied into a list, so the rows follow the
        // set's iteration order.
        if (preferences.getStringSet("hashTagKey", null) != null) {
            Set<String> set = preferences.getStringSet("hashTagKey", null);
            listRecentTags = new ArrayList<>(set);
            Log.e("listRecentTags:::", "" + listRecentTags);
        }

        // Tags kept by an earlier Done reappear as chips. Done is shown at once because a
        // selection already exists.
        if (Global.listTagsRecent.size() > 0) {
            flow_container.setVisibility(View.VISIBLE);
            imgDone.setVisibility(View.VISIBLE);
            // A copy, so the adds and removes on this screen reach the global lists only when Done
            // is pressed.
            listTags = new ArrayList<>(Global.listTagsRecent);
            // Each preloaded tag gets its chip through createLayouts, which also registers its
            // label in textViewList so later removals count it.
            for (int i = 0; i < Global.listTagsRecent.size(); i++) {
                getTagName = Global.listTagsRecent.get(i);
                flow_container.addView(createLayouts(getTagName), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }


        //Recent tags
        if (listRecentTags.size() > 0) {
            rLayoutRecentTags.setVisibility(View.VISIBLE); //if list recent is > 0 then display.
            //dynamically add tags
            for (int i = 0; i < listRecentTags.size(); i++) {
                // Each recent tag gets its own wrapper row, and the row, not the label, takes the
                // click.
                final LinearLayout layoutRecentTags = new LinearLayout(this);
                LinearLayout.LayoutParams layoutParamsRecentTags = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Rows are 15 px apart. Padding and margins here are raw pixels, while
                // setTextSize(16) is in sp.
                layoutParamsRecentTags.setMargins(0, 15, 0, 0);
                layoutRecentTags.setGravity(Gravity.CENTER_HORIZONTAL);
                layoutRecentTags.setOrientation(LinearLayout.HORIZONTAL);
                layoutRecentTags.setLayoutParams(layoutParamsRecentTags);
                final TextView textView = new TextView(this);
                textView.setText(listRecentTags.get(i));
                textView.setTextColor(Color.parseColor("#303030"));
                textView.setPadding(15, 10, 15, 10);
                textView.setTextSize(16);
                // Same rule as the suggested tags. At three or more tags the add is refused with a
                // toast. If the label is already chosen it is skipped without a message. If
                // nothing is chosen yet it is added with no duplicate check, since none can exist.
                // The label is added as shown, with no "#" prefix.
                layoutRecentTags.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        getTagName = textView.getText().toString();
                        Log.e("getTagName::::", "getTagName::::" + getTagName);
                        // Done becomes visible even when the add below is refused.
                        imgDone.setVisibility(View.VISIBLE);
                        if (listTags.size() > 0) {
                            if (listTags.size() > 2) {
                                Toast.makeText(ActivitySelectHashTag.this, "You can add upto three tags", Toast.LENGTH_SHORT).show();
                            } else {
                                if (!listTags.contains(getTagName)) {
                                    listTags.add(getTagName);
                                    flow_container.addView(createLayouts(getTagName), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                }
                            }

                        } else {
                            listTags.add(getTagName);
                            flow_container.addView(createLayouts(getTagName), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        }
                    }
                });

                layoutRecentTags.addView(textView);
                lLayoutRecentTags.addView(layoutRecentTags);
            }
        }
        else {
            rLayoutRecentTags.setVisibility(View.GONE); //if there so no recent added then gone.
        }

        // Handles the keyboard's Done action. Returning true consumes it, so the default Done
        // handling does not run; other actions return false.
        etHashTag.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                if (actionId == EditorInfo.IME_ACTION_DONE)
                {
                    Log.e("IME_ACTION_DONE","IME_ACTION_DONE");

                    // With an empty field nothing is added, but the action is still consumed.
                    if (etHashTag.getText().length() != 0) {

                        // The limit is checked before the text is read. With three tags, size 3 >
                        // 2, so a fourth is refused.
                        if(listTags.size() > 2 ){
                            Toast.makeText(ActivitySelectHashTag.this, "You can add upto three tags", Toast.LENGTH_SHORT).show();
                        }
                        else {
                            // The trimmed text gets a "#" prefix, so "design" is stored and shown
                            // as "#design". The duplicate check compares that prefixed form.
                            String getTagText = etHashTag.getText().toString().trim();

                            imgDone.setVisibility(View.VISIBLE);
                            // Both branches run the same duplicate check and add. The field is
                            // cleared only on a successful add, so a rejected duplicate keeps its
                            // text for editing.
                            if (listTags.size() > 0) {
                                Log.e("getTagText::::", "getTagText::::" + getTagText);
                                Log.e("listTags::::", "listTags::::" + listTags.toString());
                                if (listTags.contains("#" + getTagText)) {
                                    Toast.makeText(ActivitySelectHashTag.this, "You have already added this tag", Toast.LENGTH_SHORT).show();
                                } else {
                                    etHashTag.setText("");
                                    listTags.add("#" + getTagText);
                                    flow_container.addView(createLayouts("#" + getTagText), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                }

                            } else {
                                Log.e("getTagText::::", "getTagText::::" + getTagText);
                                Log.e("listTags::::", "listTags::::" + listTags.toString());
                                if (listTags.contains("#" + getTagText)) {
                                    Toast.makeText(ActivitySelectHashTag.this, "You have already added this tag", Toast.LENGTH_SHORT).show();
                                } else {
                                    etHashTag.setText("");
                                    listTags.add("#" + getTagText);
                                    flow_container.addView(createLayouts("#" + getTagText), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                }
                            }
                        }
                    }
                    return true;
                }
                else
                {
                    Log.e("NotttIME_ACTION_DONE","NotttIME_ACTION_DONE");
                }
                return false;
            }
        });

        // The add button applies the same rules as the keyboard Done action: empty text is
        // ignored, three tags block more, and a "#"-prefixed duplicate shows a toast.
        imgAddTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (etHashTag.getText().length() != 0) {
                    if(listTags.size() > 2 ){
                        Toast.makeText(ActivitySelectHashTag.this, "You can add upto three tags", Toast.LENGTH_SHORT).show();
                    }
                    else {
                        String getTagText = etHashTag.getText().toString().trim();

                        imgDone.setVisibility(View.VISIBLE);
                        if (listTags.size() > 0) {
                            Log.e("getTagText::::", "getTagText::::" + getTagText);
                            Log.e("listTags::::", "listTags::::" + listTags.toString());
                            if (listTags.contains("#" + getTagText)) {
                                Toast.makeText(ActivitySelectHashTag.this, "You have already added this tag", Toast.LENGTH_SHORT).show();
                            } else {
                                etHashTag.setText("");
                                listTags.add("#" + getTagText);
                                flow_container.addView(createLayouts("#" + getTagText), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                            }

                        } else {
                            Log.e("getTagText::::", "getTagText::::" + getTagText);
                            Log.e("listTags::::", "listTags::::" + listTags.toString());
                            if (listTags.contains("#" + getTagText)) {
                                Toast.makeText(ActivitySelectHashTag.this, "You have already added this tag", Toast.LENGTH_SHORT).show();
                            } else {
                                etHashTag.setText("");
                                listTags.add("#" + getTagText);
                                flow_container.addView(createLayouts("#" + getTagText), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                            }
                        }
                    }
                }
            }
        });

        // Commits the selection by pointing both globals at this one listTags list, so they share
        // it and a change made through either shows in the other. The next visit to this screen
        // copies it again before editing.
        imgDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("listValues::::", "::::" + String.valueOf(listTags));
                Global.listTags = listTags;
                Global.listTagsRecent = listTags;
                textViewList.clear();
                finish();
            }
        });

        // A suggested tag's displayed text is used as the tag as is. A duplicate is ignored
        // without a message, unlike a typed tag, which shows a toast.
        txtJobTags.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getTagName = txtJobTags.getText().toString();
                Log.e("getTagName::::", "getTagName::::" + getTagName);
                imgDone.setVisibility(View.VISIBLE);
                if (listTags.size() > 0) {
                    // The limit is only checked when the list is non-empty, because an empty list
                    // always has room.
                    if(listTags.size() > 2 ){
                        Toast.makeText(ActivitySelectHashTag.this, "You can add upto three tags", Toast.LENGTH_SHORT).show();
                    }
                    else {
                        if(!listTags.contains(getTagName)){
                            listTags.add(getTagName);
                            flow_container.addView(createLayouts(getTagName), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                        }
                    }

                } else {
                    listTags.add(getTagName);
                    flow_container.addView(createLayouts(getTagName), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
            }
        });

        // Same rules as the job suggestion, applied to the news suggestion's text.
        txtNewsTags.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getTagName = txtNewsTags.getText().toString();
                Log.e("getTagName::::", "getTagName::::" + getTagName);
                imgDone.setVisibility(View.VISIBLE);
                if (listTags.size() > 0) {
                    if(listTags.size() > 2 ){
                        Toast.makeText(ActivitySelectHashTag.this, "You can add upto three tags", Toast.LENGTH_SHORT).show();
                    }
                    else {
                        if(!listTags.contains(getTagName)){
                            listTags.add(getTagName);
                            flow_container.addView(createLayouts(getTagName), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                        }
                    }
                } else {
                    listTags.add(getTagName);
                    flow_container.addView(createLayouts(getTagName), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
            }
        });

        // Same rules as the job suggestion, applied to the startup suggestion's text.
        txtStartupTags.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getTagName = txtStartupTags.getText().toString();
                Log.e("getTagName::::", "getTagName::::" + getTagName);
                imgDone.setVisibility(View.VISIBLE);
                if (listTags.size() > 0) {
                    if(listTags.size() > 2 ){
                        Toast.makeText(ActivitySelectHashTag.this, "You can add upto three tags", Toast.LENGTH_SHORT).show();
                    }
                    else {
                        if(!listTags.contains(getTagName)){
                            listTags.add(getTagName);
                            flow_container.addView(createLayouts(getTagName), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                        }
                    }
                } else {
                    listTags.add(getTagName);
                    flow_container.addView(createLayouts(getTagName), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
            }
        });

        // Same rules as the job suggestion, applied to the ask suggestion's text.
        txtAskTags.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getTagName = txtAskTags.getText().toString();
                Log.e("getTagName::::", "getTagName::::" + getTagName);
                imgDone.setVisibility(View.VISIBLE);
                if (listTags.size() > 0) {
                    if(listTags.size() > 2 ){
                        Toast.makeText(ActivitySelectHashTag.this, "You can add upto three tags", Toast.LENGTH_SHORT).show();
                    }
                    else {
                        if(!listTags.contains(getTagName)){
                            listTags.add(getTagName);
                            flow_container.addView(createLayouts(getTagName), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                        }
                    }
                } else {
                    listTags.add(getTagName);
                    flow_container.addView(createLayouts(getTagName), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
            }
        });

        // Same rules as the job suggestion, applied to the offer suggestion's text.
        txtOfferTags.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getTagName = txtOfferTags.getText().toString();
                Log.e("getTagName::::", "getTagName::::" + getTagName);
                imgDone.setVisibility(View.VISIBLE);
                if (listTags.size() > 0) {
                    if(listTags.size() > 2 ){
                        Toast.makeText(ActivitySelectHashTag.this, "You can add upto three tags", Toast.LENGTH_SHORT).show();
                    }
                    else {
                        if(!listTags.contains(getTagName)){
                            listTags.add(getTagName);
                            flow_container.addView(createLayouts(getTagName), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                        }
                    }
                } else {
                    listTags.add(getTagName);
                    flow_container.addView(createLayouts(getTagName), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
            }
        });

        // Same rules as the job suggestion, applied to the mentorship suggestion's text.
        txtMentorshipTags.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getTagName = txtMentorshipTags.getText().toString();
                Log.e("getTagName::::", "getTagName::::" + getTagName);
                imgDone.setVisibility(View.VISIBLE);
                if (listTags.size() > 0) {
                    if(listTags.size() > 2 ){
                        Toast.makeText(ActivitySelectHashTag.this, "You can add upto three tags", Toast.LENGTH_SHORT).show();
                    }
                    else {
                        if(!listTags.contains(getTagName)){
                            listTags.add(getTagName);
                            flow_container.addView(createLayouts(getTagName), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                        }
                    }
                } else {
                    listTags.add(getTagName);
                    flow_container.addView(createLayouts(getTagName), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
            }
        });

        // Same rules as the job suggestion, applied to the fundraising suggestion's text.
        txtFundraisingTags.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getTagName = txtFundraisingTags.getText().toString();
                Log.e("getTagName::::", "getTagName::::" + getTagName);
                imgDone.setVisibility(View.VISIBLE);
                if (listTags.size() > 0) {
                    if(listTags.size() > 2 ){
                        Toast.makeText(ActivitySelectHashTag.this, "You can add upto three tags", Toast.LENGTH_SHORT).show();
                    }
                    else {
                        if(!listTags.contains(getTagName)){
                            listTags.add(getTagName);
                            flow_container.addView(createLayouts(getTagName), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                        }
                    }
                } else {
                    listTags.add(getTagName);
                    flow_container.addView(createLayouts(getTagName), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
            }
        });

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the screen drops the tracked chip labels and the changes in listTags,
                // which reach the global lists only through Done.
                textViewList.clear();
                finish();
                // Replaces the default closing animation with a slide; it is called right after
                // finish so it applies to this exit.
                overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
            }
        });
    }

    /**
     * Looks up every view and applies the Lato font loaded from assets. createLayouts reuses
     * typeLatoRegular, so this must run before any chip is built. The input filter is installed
     * only on etHashTag.
     */
    private void uiInitialize(){
        typeLatoRegular = Typeface.createFromAsset(this.getAssets(), "fonts/Lato-Regular.ttf");

        imgBack = findViewById(R.id.imgBack);
        imgAddTag = findViewById(R.id.imgAddTag);
        imgDone = findViewById(R.id.imgDone);
        etHashTag = findViewById(R.id.etHashTag);
        flow_container = findViewById(R.id.flow_container);
        rLayoutRecentTags = findViewById(R.id.rLayoutRecentTags);
        lLayoutRecentTags = findViewById(R.id.lLayoutRecentTags);
        txtJobTags = findViewById(R.id.txtJobTags);
        txtNewsTags = findViewById(R.id.txtNewsTags);
        txtStartupTags = findViewById(R.id.txtStartupTags);
        txtHeading = findViewById(R.id.txtHeading);
        txtNoOfTags = findViewById(R.id.txtNoOfTags);
        txtSuggestedTags = findViewById(R.id.txtSuggestedTags);
        txtAskTags = findViewById(R.id.txtAskTags);
        txtOfferTags = findViewById(R.id.txtOfferTags);
        txtMentorshipTags = findViewById(R.id.txtMentorshipTags);
        txtFundraisingTags = findViewById(R.id.txtFundraisingTags);

        txtHeading.setTypeface(typeLatoRegular);
        etHashTag.setTypeface(typeLatoRegular);
        txtNoOfTags.setTypeface(typeLatoRegular);
        txtSuggestedTags.setTypeface(typeLatoRegular);
        txtJobTags.setTypeface(typeLatoRegular);
        txtNewsTags.setTypeface(typeLatoRegular);
        txtStartupTags.setTypeface(typeLatoRegular);
        txtAskTags.setTypeface(typeLatoRegular);
        txtOfferTags.setTypeface(typeLatoRegular);
        txtMentorshipTags.setTypeface(typeLatoRegular);
        txtFundraisingTags.setTypeface(typeLatoRegular);

        // The filters array replaces any filters set in the layout, so this single filter is the
        // only one on the field.
        etHashTag.setFilters(new InputFilter[]{filter});
    }

    /**
     * Builds one chip: a horizontal row holding the tag label and a cancel icon. The label is
     * registered in textViewList, and tapping anywhere on the row, not only on the icon, removes
     * the tag from the screen and from listTags.
     */
    private View createLayouts(final String tagName){
        final LinearLayout layoutCreate = new LinearLayout(this);
        final LinearLayout.LayoutParams layoutParamsCreate = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Leaves a 20 px gap to the right of the chip.
        layoutParamsCreate.setMargins(0,0,20,0);
        layoutCreate.setBackgroundColor(Color.parseColor("#f5f5f5"));
        layoutCreate.setGravity(Gravity.CENTER_HORIZONTAL);
        layoutCreate.setOrientation(LinearLayout.HORIZONTAL);
        layoutCreate.setLayoutParams(layoutParamsCreate);

        final TextView textView = new TextView(this);
        textView.setText(tagName);
        textView.setTextColor(Color.parseColor("#303030"));
        textView.setPadding(15, 10, 15, 10);
        textView.setTextSize(16);
        textView.setTypeface(typeLatoRegular);
        // Tracked so the remove handler can tell whether any chip is left.
        textViewList.add(textView);
        layoutCreate.addView(textView);

        final ImageView imgCancel = new ImageView(this);
        imgCancel.setBackgroundResource(R.drawable.cancel);
        imgCancel.setPadding(20,20,0,0);
        LinearLayout.LayoutParams imgLayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        imgLayout.gravity = Gravity.CENTER_VERTICAL;
        imgLayout.setMargins(5,0,5,0);
        imgCancel.setLayoutParams(imgLayout);
        layoutCreate.addView(imgCancel);

        // Removal empties the row and zeroes its margin rather than detaching it from
        // flow_container, so the row stays in the container as an empty child.
        layoutCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                textViewList.remove(textView);
                layoutCreate.removeView(textView);
                layoutCreate.removeView(imgCancel);
                Log.e("value:::",":::#" + textView.getText().toString());
                // Removes the first entry equal to the label. Typed tags match because the chip
                // was built from the same "#"-prefixed string that was added to listTags.
                listTags.remove(textView.getText().toString());
                layoutParamsCreate.setMargins(0,0,0,0);
                layoutCreate.setLayoutParams(layoutParamsCreate);
                // Done stays visible while chips remain. For example, removing one of two chips
                // leaves one label and Done stays shown, while removing the last one hides it.
                if(textViewList.size() > 0){
                    imgDone.setVisibility(View.VISIBLE);
                }
                else {
                    imgDone.setVisibility(View.GONE);
                }


            }
        });
        return layoutCreate;
    }


    /**
     * System back behaves like the back arrow: tracked labels are dropped, and the global lists
     * keep their previous values because only Done writes them.
     */
    @Override
    public void onBackPressed() {
        textViewList.clear();
        finish();
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
        super.onBackPressed();
    }

}
