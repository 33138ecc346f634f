/*
 * Shows a fixed text page: the shared text-page layout gets the heading "About Us" and the body
 * from a string resource, and its back arrow closes the screen with a slide-right animation.
 */
package com.PrireRen;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * About us page: a heading with the back arrow, and the text of R.string.about_us_text.
 */
public class ActivityAboutUs extends AppCompatActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_text_page);
        ((TextView) findViewById(R.id.txtHeading)).setText("About Us");
        ((TextView) findViewById(R.id.txtText)).setText(R.string.about_us_text);
        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Called right after finish() so this close uses the right-slide animation instead
                // of the default one.
                overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
            }
        });
    }
}
