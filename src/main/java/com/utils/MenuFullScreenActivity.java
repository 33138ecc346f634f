/*
 * Reads the URL from the starting intent, hands it to FullScreenImageAdapter as the pager's only
 * source, and closes when the back image is tapped.
 */
package com.utils;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.PrireRen.R;
import com.adapter.FullScreenImageAdapter;

/** A feed picture (extra "get_url") full screen, zoomed with two fingers. */
public class MenuFullScreenActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_full_screen_image);
        ((ViewPager) findViewById(R.id.pager)).setAdapter(new FullScreenImageAdapter(this, getIntent().getStringExtra("get_url")));
        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Called right after finish so that closing uses these slide animations instead of
                // the default ones.
                overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
            }
        });
    }
}
