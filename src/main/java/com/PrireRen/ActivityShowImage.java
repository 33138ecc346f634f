/*
 * Shows the bitmap in Constants.feedEventBitMap; the caller must set it before opening this
 * screen, since the Intent carries only the optional name.
 */
package com.PrireRen;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.utils.Constants;

/**
 * Shows the picture in Constants.feedEventBitMap full screen, titled by the extra userName when
 * there is one.
 */
public class ActivityShowImage extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_show_image);

        ((ImageView) findViewById(R.id.imgShow)).setImageBitmap(Constants.feedEventBitMap);
        String userName = getIntent().getStringExtra("userName");
        // Without the extra the heading keeps the text from the layout.
        if (userName != null) {
            ((TextView) findViewById(R.id.txtHeading)).setText(userName);
        }

        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back, from the arrow or the system button, closes the screen with the slide-right
        // animation.
        super.onBackPressed();
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
    }
}
