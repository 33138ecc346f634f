/*
 * Hands each new messaging token to SessionManager as the device id. For each push, unless pushes
 * are off, it records the push type in ActivityTab, fills a broadcast with either the chat details
 * or a new notification count, and sends it. The static count is shared state: a notification push
 * updates it, and every later broadcast, chat ones included, carries its current value as
 * notiCount.
 */
package com.Services;

import android.content.Intent;

import com.PrireRen.ActivityTab;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.utils.SessionManager;

import java.util.Map;

/**
 * Keeps the device token that sign-in sends, and turns the server's push messages into the
 * "com.futurEd.broad" broadcast. A push carries data push_type ("chat" or "notification"),
 * message, count (the thread's unread messages, or the member's unread notifications) and, for
 * chat, thread_id. With push notifications off in Settings a push changes nothing.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    // Unread notifications, shown on the More tab's badge; "" when none
    public static String count = "";

    @Override
    public void onNewToken(String token) {
        new SessionManager(this).createUserDeviceId(token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        if (!new SessionManager(this).isPushNotificationOn()) {
            return;
        }
        Map<String, String> data = remoteMessage.getData();
        // Written before the broadcast, so ActivityTab.pushType already names this push's kind
        // when the receivers run.
        ActivityTab.pushType = data.get("push_type");
        // setPackage limits delivery to receivers inside this app.
        Intent intent = new Intent("com.futurEd.broad").setPackage(getPackageName());
        if (ActivityTab.pushType.equals("chat")) {
            intent.putExtra("userMessage", data.get("message"));
            intent.putExtra("msgCount", data.get("count"));
            intent.putExtra("thread_id", data.get("thread_id"));
        } else {
            // Chained assignment gives both counts the same text: a push with count "5" sets count
            // and ActivityTab.notiCount to "5".
            count = ActivityTab.notiCount = data.get("count");
        }
        // For a chat push this sends the count left by the last notification push, so the badge
        // value is kept, not cleared.
        intent.putExtra("notiCount", count);
        sendBroadcast(intent);
    }
}
