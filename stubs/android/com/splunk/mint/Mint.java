// Stand-in for Splunk Mint: crash reporting is not rebuilt, so starting a session does nothing.
package com.splunk.mint;

import android.content.Context;

public class Mint {

    public static void initAndStartSession(Context context, String apiKey) {
    }
}
