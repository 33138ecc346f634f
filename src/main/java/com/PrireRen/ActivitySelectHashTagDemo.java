/*
 * Lets the user pick up to three hashtags for a post and hands the choice back through the Global
 * class when Done is tapped. Tags can come from typed letters, a set of suggested tag views, or
 * tags stored in shared preferences. onCreate first fetches the views. It then restores any
 * selection left in Global.listTagsRecent, builds one tappable row per stored recent tag, and
 * wires every input to the same add rule: refuse a fourth tag, skip a tag already in listTags,
 * otherwise append it and show it as a chip built by createLayouts. Tapping a chip removes its tag
 * from listTags. Back leaves without writing to Global.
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

public class ActivitySelectHashTagDemo extends AppCompatActivity {
    private ImageView imgBack,imgDone;
    private ImageView imgAddTag;
    private LinearLayout lLayoutRecentTags;
    private RelativeLayout rLayoutRecentTags;
    private EditText etHashTag;
    private Typeface typeLatoRegular;
    private ViewGroup flow_container;
    private TextView txtHeading,txtNoOfTags,txtSuggestedTags,txtJobTags,txtNewsTags,txtStartupTags,txtAskTags,
            txtOfferTags,txtMentorshipTags,txtFundraisingTags;
    /**
     * Holds the TextView of every chip that createLayouts built and that has not been tapped away
     * since. Its size decides whether Done stays visible after a removal.
     */
    private List<TextView> textViewList = new ArrayList<>();
    /**
     * The working selection, as chip texts. Every add path appends only while the size is at most
     * 2, so it holds at most three entries. Typed tags are stored as "#" followed by the typed
     * letters.
     */
    private ArrayList<String> listTags;
    /**
     * Scratch value: each recent-tag or suggested-tag handler overwrites it with the tapped view's
     * text before reading it, so nothing is carried from one tap to the next.
     */
    private String getTagName="";
    /**
     * Copy of the stored recent-tag set, or empty when nothing is stored under "hashTagKey".
     */
    private List<String> listRecentTags;
    private SharedPreferences.Editor editor;
    private SharedPreferences preferences;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_select_hash_tag_demo);
        // setStatusBarColor exists only from API 21. It takes effect only when the window draws
        // the system bar backgrounds, hence the flag first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#00BFFF"));
        }
        listRecentTags = new ArrayList<>();
        listTags = new ArrayList<>();
        preferences = getSharedPreferences("hashTagPreference",MODE_PRIVATE);
        editor = preferences.edit();
        // Must run before anything below. It looks up every view and loads typeLatoRegular, which
        // createLayouts applies to each chip it builds.
        uiInitialize();
        if(preferences.getStringSet("hashTagKey",null)!=null){
            Set<String> recentTagSet = preferences.getStringSet("hashTagKey",null);
            // The set is copied into a list so it can be read by index. The row order follows the
            // set's iteration order, not the order in which tags were stored.
            listRecentTags= new ArrayList<String>(recentTagSet);
            Log.e("listRecentTags:::",""+listRecentTags);
        }
        // A non-empty list means an earlier Done left a selection behind, so its chips are rebuilt
        // and Done is shown straight away.
        if(Global.listTagsRecent.size()>0){
            flow_container.setVisibility(View.VISIBLE);
            imgDone.setVisibility(View.VISIBLE);
            // A copy, so the adds and removes on this screen reach the caller only through Done,
            // not when the user leaves with Back.
            listTags = new ArrayList<>(Global.listTagsRecent);
            for (int i=0;i<Global.listTagsRecent.size();i++) {
                getTagName=Global.listTagsRecent.get(i);
                flow_container.addView(createLayouts(getTagName), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
        // One tappable row per stored tag is added to lLayoutRecentTags. With no stored tags the
        // whole section is hidden instead.
        if(listRecentTags.size()>0){
            rLayoutRecentTags.setVisibility(View.VISIBLE);
            for(int i=0;i<listRecentTags.size();i++) {

                // initialize the LinearLayout
                final LinearLayout layout = new LinearLayout(this);
                // provide layout parameters
                final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The 15 px top margin separates the stacked rows in lLayoutRecentTags.
                params.setMargins(0, 15, 0, 0);
                layout.setGravity(Gravity.CENTER_HORIZONTAL);
                layout.setOrientation(LinearLayout.HORIZONTAL);
                layout.setLayoutParams(params);
                final TextView textView = new TextView(this);
                textView.setText(listRecentTags.get(i));
                textView.setTextColor(Color.parseColor("#303030"));
                textView.setPadding(15, 10, 15, 10);
                textView.setTextSize(16);
                // Tapping a recent tag adds its text as it is, with no "#" prepended, under the
                // rule the suggested tags use. The tag is appended only if fewer than three are
                // selected and it is not already present.
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        getTagName = textView.getText().toString();
                        Log.e("getTagName::::","getTagName::::"+getTagName);
                        imgDone.setVisibility(View.VISIBLE);
                        // Sizes 1 and 2 pass through to the duplicate check, and 3 or more gives
                        // the toast. Example: with two tags picked, a new tag becomes the third;
                        // the next tap sees size 3 > 2 and is refused. A duplicate is skipped
                        // without any message.
                        if(listTags.size()>0){
                            if(listTags.size()>2){
                                Toast.makeText(ActivitySelectHashTagDemo.this, "You can add upto three tags", Toast.LENGTH_SHORT).show();
                            }else{
                                if(!listTags.contains(getTagName)){
                                    listTags.add(getTagName);
                                    flow_container.addView(createLayouts(getTagName), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                }
                            }
                        }else{
                            listTags.add(getTagName);
                            flow_container.addView(createLayouts(getTagName), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        }
                    }
                });

                // add the textview to the linearlayout
                layout.addView(textView);
                // finally add the created layout to
                // the parent view
                lLayoutRecentTags.addView(layout);
            }
        }else{
            // Hides the recent-tags section when no tags are stored, so no empty heading is shown.
            rLayoutRecentTags.setVisibility(View.GONE);
        }

        // Only letters can reach the field. "#", digits, spaces and punctuation are refused, which
        // is why the add paths prepend "#" themselves.
        etHashTag.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

                // Deletions arrive as an empty source and are let through unchanged.
                if(source.equals("")){ // for backspace
                    return source;
                }
                // The whole inserted chunk must match. Pasting "ab1" therefore inserts nothing
                // rather than "ab".
                if(source.toString().matches("[a-zA-Z]+")){
                    return source;
                }
                return "";
            }
        }});
        // The keyboard's Done key runs the same add logic as imgAddTag.
        etHashTag.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(final TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    Log.e("IME_ACTION_DONE","IME_ACTION_DONE");
                    // An empty field does nothing. The action is still reported as handled below.
                    if(etHashTag.getText().length()!=0){
                        // Three tags already selected: the typed text stays in the field and only
                        // the toast is shown.
                        if(listTags.size()>2){
                            Toast.makeText(ActivitySelectHashTagDemo.this, "You can add upto three tags", Toast.LENGTH_SHORT).show();
                        }else{
                            final String getTagText = etHashTag.getText().toString().trim();
                            imgDone.setVisibility(View.VISIBLE);
                            if(listTags.size()>0){
                                Log.e("getTagText::::","getTagText::::"+getTagText);
                                Log.e("listTags::::","listTags::::"+listTags.toString());
                                // Whether or not the list is empty, the tag is added only if "#"
                                // plus the text is not already there. The check uses
                                // String.equals, so it is case-sensitive: "#Design" and "#design"
                                // count as different tags.
                                if(!listTags.contains("#"+getTagText)){

                                    // The field is cleared only when the tag is accepted. A
                                    // duplicate leaves the text in place so the user can edit it.
                                    etHashTag.setText("");
                                    listTags.add("#"+getTagText);
                                    flow_container.addView(createLayouts("#"+getTagText), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                }else{
                                    Toast.makeText(ActivitySelectHashTagDemo.this, "You have already added this tag", Toast.LENGTH_SHORT).show();
                                }
                            }else{
                                Log.e("getTagText::::","getTagText::::"+getTagText);
                                Log.e("listTags::::","listTags::::"+listTags.toString());
                                if(!listTags.contains("#"+getTagText)){
                                    etHashTag.setText("");
                                    listTags.add("#"+getTagText);
                                    flow_container.addView(createLayouts("#"+getTagText), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                }else{
                                    Toast.makeText(ActivitySelectHashTagDemo.this, "You have already added this tag", Toast.LENGTH_SHORT).show();
                                }

                            }

                        }
                    }

                    // Returning true marks the Done action as consumed, so the keyboard's default
                    // handling for it does not run.
                    return true;
                }else{
                    Log.e("NotttIME_ACTION_DONE","NotttIME_ACTION_DONE");
                    // Any other action is left to the default handling.
                    return false;
                }

            }
        });
        // The add button applies exactly the keyboard-Done rules. An empty field is ignored, a
        // fourth tag is refused, a duplicate gets a toast, and an accepted tag is stored as "#"
        // plus the text, after which the field is cleared.
        imgAddTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(etHashTag.getText().length()!=0){
                    if(listTags.size()>2){
                        Toast.makeText(ActivitySelectHashTagDemo.this, "You can add upto three tags", Toast.LENGTH_SHORT).show();
                    }else{
                        final String getTagText = etHashTag.getText().toString().trim();
                        imgDone.setVisibility(View.VISIBLE);
                        if(listTags.size()>0){
                            Log.e("getTagText::::","getTagText::::"+getTagText);
                            Log.e("listTags::::","listTags::::"+listTags.toString());
                            if(!listTags.contains("#"+getTagText)){
                                etHashTag.setText("");
                                listTags.add("#"+getTagText);
                                flow_container.addView(createLayouts("#"+getTagText), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                            }else{
                                Toast.makeText(ActivitySelectHashTagDemo.this, "You have already added this tag", Toast.LENGTH_SHORT).show();
                            }
                        }else{
                            Log.e("getTagText::::","getTagText::::"+getTagText);
                            Log.e("listTags::::","listTags::::"+listTags.toString());
                            if(!listTags.contains("#"+getTagText)){
                                etHashTag.setText("");
                                listTags.add("#"+getTagText);
                                flow_container.addView(createLayouts("#"+getTagText), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                            }else{
                                Toast.makeText(ActivitySelectHashTagDemo.this, "You have already added this tag", Toast.LENGTH_SHORT).show();
                            }
                        }

                    }
                }
            }
        });
        // The only path that hands the selection back to the caller.
        imgDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("listValues::::","::::"+ String.valueOf(listTags));
                // Both globals are assigned the same list object, so at this point they refer to
                // one list rather than two copies.
                Global.listTags= listTags;
                Global.listTagsRecent= listTags;
                // Chip views are dropped along with the activity, so the tracking list is emptied
                // as it closes.
                textViewList.clear();
                ActivityEditFeed.hashTagFlag =1;
                finish();
            }
        });
        // Suggested tags add the view's own text unchanged. They follow the same rule as recent
        // tags: an empty list always accepts, sizes 1 to 2 accept a new tag, 3 or more show the
        // toast, and a duplicate is skipped silently.
        txtJobTags.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getTagName = txtJobTags.getText().toString();
                Log.e("getTagName::::","getTagName::::"+getTagName);
                imgDone.setVisibility(View.VISIBLE);
                if(listTags.size()>0){
                    if(listTags.size()>2){
                        Toast.makeText(ActivitySelectHashTagDemo.this, "You can add upto three tags", Toast.LENGTH_SHORT).show();
                    }else{
                        if(!listTags.contains(getTagName)){
                            listTags.add(getTagName);
                            flow_container.addView(createLayouts(getTagName), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        }
                    }

                }else{
                    listTags.add(getTagName);
                    flow_container.addView(createLayouts(getTagName), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
            }
        });
        // Same add rule as the Jobs suggestion, applied to this view's text.
        txtNewsTags.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getTagName = txtNewsTags.getText().toString();
                Log.e("getTagName::::","getTagName::::"+getTagName);
                imgDone.setVisibility(View.VISIBLE);
                if(listTags.size()>0){
                    if(listTags.size()>2){
                        Toast.makeText(ActivitySelectHashTagDemo.this, "You can add upto three tags", Toast.LENGTH_SHORT).show();
                    }else{
                        if(!listTags.contains(getTagName)){
                            listTags.add(getTagName);
                            flow_container.addView(createLayouts(getTagName), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        }
                    }
                }else{
                    listTags.add(getTagName);
                    flow_container.addView(createLayouts(getTagName), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
            }
        });
        // Same add rule as the Jobs suggestion, applied to this view's text.
        txtStartupTags.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getTagName = txtStartupTags.getText().toString();
                Log.e("getTagName::::","getTagName::::"+getTagName);
                imgDone.setVisibility(View.VISIBLE);
                if(listTags.size()>0){
                    if(listTags.size()>2){
                        Toast.makeText(ActivitySelectHashTagDemo.this, "You can add upto three tags", Toast.LENGTH_SHORT).show();
                    }else{
                        if(!listTags.contains(getTagName)){
                            listTags.add(getTagName);
                            flow_container.addView(createLayouts(getTagName), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        }
                    }
                }else{
                    listTags.add(getTagName);
                    flow_container.addView(createLayouts(getTagName), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
            }
        });
        // Same add rule as the Jobs suggestion, applied to this view's text.
        txtAskTags.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getTagName = txtAskTags.getText().toString();
                Log.e("getTagName::::","getTagName::::"+getTagName);
                imgDone.setVisibility(View.VISIBLE);
                if(listTags.size()>0){
                    if(listTags.size()>2){
                        Toast.makeText(ActivitySelectHashTagDemo.this, "You can add upto three tags", Toast.LENGTH_SHORT).show();
                    }else{
                        if(!listTags.contains(getTagName)){
                            listTags.add(getTagName);
                            flow_container.addView(createLayouts(getTagName), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        }
                    }

                }else{
                    listTags.add(getTagName);
                    flow_container.addView(createLayouts(getTagName), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }

            }
        });
        // Same add rule as the Jobs suggestion, applied to this view's text.
        txtOfferTags.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                getTagName = txtOfferTags.getText().toString();
                Log.e("getTagName::::","getTagName::::"+getTagName);
                imgDone.setVisibility(View.VISIBLE);
                if(listTags.size()>0){
                    if(listTags.size()>2){
                        Toast.makeText(ActivitySelectHashTagDemo.this, "You can add upto three tags", Toast.LENGTH_SHORT).show();
                    }else{
                        if(!listTags.contains(getTagName)){
                            listTags.add(getTagName);
                            flow_container.addView(createLayouts(getTagName), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        }
                    }

                }else{
                    listTags.add(getTagName);
                    flow_container.addView(createLayouts(getTagName), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
            }
        });
        // Same add rule as the Jobs suggestion, applied to this view's text.
        txtMentorshipTags.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getTagName = txtMentorshipTags.getText().toString();
                Log.e("getTagName::::","getTagName::::"+getTagName);
                imgDone.setVisibility(View.VISIBLE);
                if(listTags.size()>0){
                    if(listTags.size()>2){
                        Toast.makeText(ActivitySelectHashTagDemo.this, "You can add upto three tags", Toast.LENGTH_SHORT).show();
                    }else{
                        if(!listTags.contains(getTagName)){
                            listTags.add(getTagName);
                            flow_container.addView(createLayouts(getTagName), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        }
                    }

                }else{
                    listTags.add(getTagName);
                    flow_container.addView(createLayouts(getTagName), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }

            }
        });
        // Same add rule as the Jobs suggestion, applied to this view's text.
        txtFundraisingTags.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getTagName = txtFundraisingTags.getText().toString();
                Log.e("getTagName::::","getTagName::::"+getTagName);
                imgDone.setVisibility(View.VISIBLE);
                if(listTags.size()>0){
                    if(listTags.size()>2){
                        Toast.makeText(ActivitySelectHashTagDemo.this, "You can add upto three tags", Toast.LENGTH_SHORT).show();
                    }else{
                        if(!listTags.contains(getTagName)){
                            listTags.add(getTagName);
                            flow_container.addView(createLayouts(getTagName), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        }
                    }

                }else{
                    listTags.add(getTagName);
                    flow_container.addView(createLayouts(getTagName), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
            }
        });

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back does not assign Global.listTags or Global.listTagsRecent, so the changes
                // made on this screen are dropped.
                textViewList.clear();
                finish();
                // The slide-out animation is applied right after finish, so it replaces the
                // default exit transition.
                overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
            }
        });
    }

    /**
     * Looks up every view used by onCreate and gives the static text views the Lato font.
     */
    private void uiInitialize() {
        // Loaded once and shared by the static text views and by every chip that createLayouts
        // builds.
        typeLatoRegular = Typeface.createFromAsset(getAssets(), "fonts/Lato-Regular.ttf");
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

    }
    /**
     * Builds one chip for the given tag: a grey horizontal layout holding the tag text and a
     * cancel icon. The caller must add the returned view to flow_container and keep listTags in
     * step itself.
     */
    private View createLayouts(String text) {
        final LinearLayout layout = new LinearLayout(this);
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The 20 px right margin spaces chips apart inside flow_container.
        params.setMargins(0, 0, 20, 0);
        layout.setBackgroundColor(Color.parseColor("#f5f5f5"));
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setLayoutParams(params);
        final TextView textView = new TextView(this);
        textView.setText(text);
        textView.setTextColor(Color.parseColor("#303030"));
        textView.setPadding(15, 10, 15, 10);
        textView.setTextSize(16);
        textView.setTypeface(typeLatoRegular);
        // Registered here so that removals can tell when the last chip is gone.
        textViewList.add(textView);
        layout.addView(textView);
        ImageView imgCancel = new ImageView(this);
        imgCancel.setBackgroundResource(R.drawable.cancel);
        imgCancel.setPadding(20,20,0,0);
        LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        imgParams.gravity = Gravity.CENTER_VERTICAL;
        imgParams.setMargins(5, 0, 5, 0);
        imgCancel.setLayoutParams(imgParams);

        layout.addView(imgCancel);

        // The listener sits on the whole chip, so tapping the text or the icon removes it.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                textViewList.remove(textView);
                // Only the children are removed. The emptied layout itself stays inside
                // flow_container.
                layout.removeView(textView);
                layout.removeView(imgCancel);
                Log.e("value:::",":::#"+textView.getText().toString());
                // List.remove(Object) drops the first entry equal to the chip's text. This matches
                // how each tag was stored, typed tags included, since their chips show the "#"
                // form.
                listTags.remove(textView.getText().toString());
                // Zeroing the margin lets the empty leftover layout take up no spacing among the
                // remaining chips.
                params.setMargins(0, 0, 0, 0);
                layout.setLayoutParams(params);
                // Done stays visible while at least one chip is left and hides after the last
                // removal.
                if(textViewList.size()>0){
                    imgDone.setVisibility(View.VISIBLE);
                }else{
                    imgDone.setVisibility(View.GONE);
                }
            }
        });

        return layout;
    }

    @Override
    public void onBackPressed() {
        textViewList.clear();
        finish();
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
        super.onBackPressed();
    }
}
