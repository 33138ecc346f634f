/*
 * Shows the splash layout and quits with a toast when there is no connection. Otherwise it fetches
 * the app's store listing page in the background and reads the published version name from it.
 * onPostExecute passes that text to matchUpdate, which compares it with the installed version
 * name. An older install gets a dialog that opens the store page and finishes the app. An equal or
 * newer install, or any failure in the lookup, schedules a runnable that routes to login, profile
 * completion or the tab screen. onDestroy cancels the task and removes the pending runnable.
 */
package com.PrireRen;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.splunk.mint.Mint;
import com.utils.ConnectionDetector;
import com.utils.SessionManager;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

/**
 * This is the launcher class of the application which shows the splash screen for a specific amount of time.
 * After that the user is redirected to the dashboard screen if logged in. Otherwise the user is redirected to
 * the login screen.
 */
public class ActivitySplash extends AppCompatActivity
{

    private static int SPLASH_TIME_OUT = 5000;
    private static int WITHOUT_TOKEN_SPLASH_TIME_OUT = 5000;
    /**
     * Handler and runnable are kept as fields so onDestroy can remove the posted navigation
     * runnable.
     */
    private Handler handler;
    private Runnable runnable;
    private SessionManager sessionManager;
    private ConnectionDetector conDet;

    /* This is called the first time the splash screen is created. */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_splash);
        // setStatusBarColor exists only from API 21, and the colour shows only while
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.status_bar_color));
        }

        // Mint starts on its own thread and nothing later waits for it, so onCreate carries on at
        // once.
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                Mint.initAndStartSession(ActivitySplash.this, "YOUR_MINT_API_KEY");
            }
        }).start();
        sessionManager = new SessionManager(this);
        conDet = new ConnectionDetector(getApplicationContext());
        // The handler is created before the connection check, so onDestroy always finds a non-null
        // handler, even after the early finish below.
        handler = new Handler();
        // With no connection the activity finishes before the update task starts, so mRegisterTask
        // stays null and onDestroy skips cancelling it.
        if (!conDet.isConnectingToInternet())
        {
            Toast.makeText(this, "No Internet connection available", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        // The task is kept so onDestroy can cancel it; its result reaches matchUpdate through
        // onPostExecute.
        mRegisterTask = new CheckUpdateAsyncTask().execute();
    }

    /**
     * Decides between the update prompt and normal navigation, using the version text returned by
     * CheckUpdateAsyncTask.
     */
    private void matchUpdate(String str)
    {
        // Starts true, so any failure before the comparison finishes still leads to normal
        // navigation rather than the update prompt.
        boolean isCorrectVersion   =   true;
        try
        {
            // "0.0" is the value doInBackground returns whenever the fetch or the parse fails; it
            // is treated as unknown and is never compared.
            if(str.equalsIgnoreCase("0.0"))
            {
                Log.e("updated version code", " error in getting version ");
            }
            else
            {
                PackageInfo   mPackage   =   null;
                try
                {
                    mPackage =  getPackageManager().getPackageInfo(getPackageName(), 0);
                }
                catch (PackageManager.NameNotFoundException e)
                {
                    e.printStackTrace();
                }

                int    newVersionCode    =    mPackage.versionCode;

                String    newVersionName  = mPackage.versionName;
                Log.e("updated version code", String.valueOf(newVersionCode) + "  " + newVersionName);

                Log.e("newVersion::", "newVersion::" + str);
                Log.e("version_name::" + newVersionName,"::newVersion::" + str);

                // Dotted names are compared part by part as numbers, so 1.10 is newer than 1.9.
                String[] installed = newVersionName.trim().split("\\."), store = str.trim().split("\\.");
                // Example: installed "1.2" against store "1.2.1" gives equal results at i=0 and
                // i=1, then 0 against 1 at i=2, so compare becomes -1.
                int compare = 0;
                for (int i = 0; compare == 0 && i < Math.max(installed.length, store.length); i++)
                    compare = Integer.compare(i < installed.length ? Integer.parseInt(installed[i]) : 0, i < store.length ? Integer.parseInt(store[i]) : 0);
                // Only a strictly older install prompts for an update; equal or newer versions
                // keep isCorrectVersion true.
                if(compare < 0)
                {
                    Log.e("0000", "0000");
                    isCorrectVersion    =    false;
                }
                else
                {
                    Log.e("1111", "1111");
                    isCorrectVersion  =    true;
                }
            }
        } catch (Exception e)
        {
            // A non-numeric part such as "2-beta" throws NumberFormatException before any
            // assignment, so isCorrectVersion stays true and the splash continues.
            e.printStackTrace();
            Log.e("updated version code", " error in getting version ");
        }

        try
        {
            if(isCorrectVersion == true)
            {
                startDelayHandler();
            }
            else
            {     //propmt for update
                String appPackageName = getApplicationContext().getPackageName();
                Log.e("updated", ">>>>>" +appPackageName);
                showUpdateAppDialog(this, appPackageName);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }


    /**
     * Builds the update prompt; its only button leaves the app.
     */
    private void showUpdateAppDialog(Activity context, final String appPackageName)
    {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(Html.fromHtml("<font color='#000000'>Update App</font>"));
        builder.setMessage(Html.fromHtml("<font color='#000000'>New version of the app is available on Play Store. Please update the app.</font>"));
        // Not cancelable, so back or an outside tap cannot dismiss it; OK is the only way out.
        builder.setCancelable(false);
        builder.setPositiveButton(Html.fromHtml("<font color='#000000'>OK</font>"), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
                try
                {
                    // Opens the store details page for this package; if no app can handle the
                    // intent, the exception is only logged.
                    Intent r =  new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName + "&hl=en"));
                    context.startActivity(r);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                try
                {
                    // Finishes whether or not the store opened, so the user never gets past the
                    // splash on an outdated install.
                    ActivitySplash.this.finish();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });

        final AlertDialog dialog =  builder.create();
        dialog.show();
    }



    /* This is the method used for delaying the splash screen. */
    private void startDelayHandler()
    {
        // Routing depends only on SessionManager state read when the runnable fires, not when it
        // is posted.
        runnable = new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                /* For a social login, open ActivityTab once the profile is complete, otherwise
                redirect the user to complete the profile details. A general login opens
                ActivityTab directly. */

                    Log.e("tokenenenen>><<<<",
                            "tokenenenen>><<<<" + sessionManager.getUserDeviceId());

                    if (sessionManager.isLoggedIn())
                    {

                        // Only these two login types can be sent to profile completion; every
                        // other logged-in type goes straight to ActivityTab.
                        if (sessionManager.getLoginType().equals("fbLogin") ||
                                sessionManager.getLoginType().equals("linkedInLogin"))
                        {

                            // A missing profile flag counts as incomplete.
                            if (sessionManager.getIsUserCompleteProfile() == null)
                            {
                                Intent intent = new Intent(ActivitySplash.this, ActivityCompleteProfile.class);
                                startActivity(intent);
                                // Finishing removes the splash from the back stack; the transition
                                // override after finish gives the slide-in animation.
                                finish();
                                overridePendingTransition(R.anim.trans_left_in,
                                        R.anim.trans_left_out);
                            }
                            else if (sessionManager.getIsUserCompleteProfile().equals("true"))
                            {
                                Intent intent = new Intent(ActivitySplash.this, ActivityTab.class);
                                startActivity(intent);
                                finish();
                                overridePendingTransition(R.anim.trans_left_in,
                                        R.anim.trans_left_out);
                            }
                        }
                        else
                        {
                            Intent intent = new Intent(ActivitySplash.this, ActivityTab.class);
                            startActivity(intent);
                            finish();
                            overridePendingTransition(R.anim.trans_left_in,
                                    R.anim.trans_left_out);
                        }
                    }
                    else  /* Not logged in, redirect user to Login Screen.  */
                    {
                        Intent intent = new Intent(ActivitySplash.this, ActivityLogin.class);
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.trans_left_in,
                                R.anim.trans_left_out);
                    }
                }
                catch (Exception e)
                {}
            }
        };
        // The delay is the literal 2000 ms passed here.
        handler.postDelayed(runnable, 2000);
    }

    /**
     * Holds the running update check so onDestroy can cancel it.
     */
    AsyncTask<String, String, String> mRegisterTask;

    /**
     * Runs the store-page fetch off the main thread and reports the result back on it.
     */
    private class CheckUpdateAsyncTask extends AsyncTask<String , String, String >
    {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params)
        {
            // Stays "0.0" unless a version string is actually read.
            String newVersion = "0.0";
            String url        = "https://play.google.com/store/apps/details?id=com.PrireRen&hl=en" ;

            try
            {
                // Blocking HTTP GET with a 30-second timeout, sending a fixed browser user-agent
                // and a referrer header.
                Document doc =  Jsoup.connect(url)
                        .timeout(30000)
                        .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                        .referrer("http://www.google.com")
                        .get();

                // Selects elements that match the class pair; reading index 7 throws when fewer
                // than eight match, which the catch turns into "0.0".
                Elements necessaryTag        =    doc.select(".hAyfc .htlgb");

                newVersion                   =  necessaryTag.get(7).ownText();
            }catch (Exception exception){
                newVersion = "0.0";
            }


            return newVersion;
        }

        @Override
        protected void onProgressUpdate(String... values)
        {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(final String serverVersion)
        {
            // Runs on the main thread, so matchUpdate can show the dialog and post to the handler.
            matchUpdate(serverVersion);
        }
    }

    @Override
    protected void onDestroy()
    {
        if (mRegisterTask != null)
        {
            // cancel(true) interrupts the fetch and stops onPostExecute, so matchUpdate never runs
            // after destruction.
            mRegisterTask.cancel(true);
        }
        // Drops pending navigation so a destroyed splash does not start another screen.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }
}
