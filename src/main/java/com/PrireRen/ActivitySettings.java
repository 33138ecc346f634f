/*
 * Shows a single switch for push notifications, starting from the value stored in SessionManager
 * and saving every change straight back. Nothing else on the screen changes state; back simply
 * closes it.
 */
package com.PrireRen;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.utils.SessionManager;

/**
 * Settings, opened from the More tab: one switch, push notifications on or off, kept in the
 * session. MyFirebaseMessagingService reads it.
 */
public class ActivitySettings extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_settings);
        getWindow().setStatusBarColor(getResources().getColor(R.color.status_bar_color));

        final SessionManager sessionManager = new SessionManager(this);
        SwitchCompat switchPush = findViewById(R.id.switchPush);
        // The stored state is applied before the listener is attached, so it is not saved again.
        switchPush.setChecked(sessionManager.isPushNotificationOn());
        switchPush.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each toggle is saved at once, so no save is needed on leaving.
                sessionManager.createPushNotificationOn(isChecked);
            }
        });
        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
            }
        });
    }
}
