/*
 * Static values shared by every screen, plus a helper that builds a Volley queue which stops
 * itself after its first finished request.
 */
package com.utils;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

/** App-wide values: the server's base URL and the hashtags picked last. */
public class Global {

    /**
     * A JVM system property named server.url, when set, replaces the built-in base URL.
     */
    public static String SERVER_URL = System.getProperty("server.url", "https://alumni.example/app_dev.php/api/v1/");

    public static ArrayList<String> listTags = new ArrayList<>();
    public static ArrayList<String> listTagsRecent = new ArrayList<>();

    /** A queue for one request: its threads stop once that request has finished. */
    public static RequestQueue newRequestQueue(Context context) {
        final RequestQueue requestQueue = Volley.newRequestQueue(context);
        requestQueue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>() {
            @Override
            public void onRequestFinished(Request<Object> request) {
                // Runs for the first request that finishes, whether it succeeded, failed or was
                // cancelled, so any other request added to this queue may be left unsent.
                requestQueue.stop();
            }
        });
        return requestQueue;
    }
}
