package com.PrireRen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;

import com.utils.Global;
import com.utils.SessionManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import backend.Backend;

/** Base of the app's tests: the backend stand-in runs in-process and the app's SERVER_URL points at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest
{
    protected static Backend backend;

    @Before
    public void pointAppAtBackend()
    {
        if (backend == null)
            backend = Backend.start(0);
        else
            backend.reset();
        Global.SERVER_URL = backend.url();
        signPackage();
    }

    /** The host's part: an installed app is signed (ActivityLogin logs its key hash). */
    static void signPackage()
    {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.PrireRen").signatures = new Signature[]{new Signature(new byte[]{1, 2, 3})};
    }

    /** Runs the main looper (and its clock) until the condition holds: Volley and tasks answer on other threads. */
    protected static void idleUntil(BooleanSupplier condition)
    {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean())
        {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out waiting");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    /** The next activity the given one started, or null. */
    protected static Intent started(Activity activity)
    {
        return shadowOf(activity).peekNextStartedActivity();
    }

    /** Waits for the activity that the given one starts and launches it, as the system would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T follow(Activity from, Class<T> expected)
    {
        idleUntil(() -> started(from) != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        org.junit.Assert.assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** A form POST to the stand-in, as the app's Volley calls send it; the answer's JSON. */
    protected static JSONObject post(String path, String... keyValues) throws Exception
    {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < keyValues.length; i += 2)
            body.append(i == 0 ? "" : "&").append(keyValues[i]).append('=').append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
        HttpURLConnection c = (HttpURLConnection) new URL(backend.url() + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) { out.write(body.toString().getBytes("UTF-8")); }
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A"))
        {
            return new JSONObject(s.hasNext() ? s.next() : "");
        }
    }

    /** Registers a member with the stand-in and stores the session as ActivityRegister and ActivityLogin do. */
    protected static SessionManager signIn(String name, String email)
    {
        try
        {
            JSONObject data = post("user/register", "email", email, "password", "secret1", "first_name", name,
                    "android_device_token", "", "ios_device_token", "", "class", "2010", "designation", "Alumni",
                    "fb_id", "", "fb_token", "", "linkedin_id", "", "linkedin_token", "", "phone", "9876543210",
                    "latitude", "30.7333", "longitude", "76.7794", "location", "Chandigarh").getJSONObject("data");
            SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
            session.createEmailLoginSession("true");
            session.createLoginSession(email);
            session.createLoginType("fbLogin");
            session.createUserId(data.optString("id"));
            session.createUserAccessToken(data.optString("access_token"));
            session.createUserEmail(email);
            session.createUserFName(name);
            session.createIsUserCompleteProfile("true");
            return session;
        }
        catch (Exception e)
        {
            throw new RuntimeException(e);
        }
    }
}
