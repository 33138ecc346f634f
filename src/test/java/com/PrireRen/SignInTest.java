/*
 * Robolectric tests for how a user gets into the app: the splash screen's routing, offline start
 * and early exit, email login, forgotten password, registration with a picked location, Facebook
 * and LinkedIn sign-in, and completing the profile with a picture. Each test builds screens with
 * Robolectric, types into fields and taps, and then waits for a toast text or a started activity.
 * The results are checked against a fresh SessionManager and the backend's records. Some tests
 * make a server call fail by pointing the app's server address at stored pages, or by routing
 * HTTPS through a local socket that accepts and then drops the call.
 */
package com.PrireRen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.location.Address;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.facebook.internal.FacebookInitProvider;
import com.utils.Global;
import com.utils.SessionManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.Collections;
import java.util.Locale;

import backend.Backend;

public class SignInTest extends AppTest
{
    /**
     * A new SessionManager is made on each call, so assertions see whatever the app stored, not a
     * cached object.
     */
    private static SessionManager session()
    {
        return new SessionManager(RuntimeEnvironment.getApplication());
    }

    private static void type(android.app.Activity a, int id, String text)
    {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /**
     * Only the latest toast is compared, so when the same message is expected twice in a row,
     * ShadowToast.reset() must come first or the wait would pass at once.
     */
    private static void toast(String text)
    {
        idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void socialSignInWithIncompleteProfileLaunchesCompleteProfile()
    {
        SessionManager s = session();
        // A LinkedIn login with no completed-profile flag is expected to make the splash open the
        // complete-profile screen.
        s.createLoginSession("li@example.com");
        s.createLoginType("linkedInLogin");
        follow(Robolectric.buildActivity(ActivitySplash.class).setup().get(), ActivityCompleteProfile.class);
    }

    @Test
    public void launchWithoutConnectionToastsAndCloses()
    {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the splash is expected to toast and finish during setup, before
        // any server call.
        shadowOf(cm).setActiveNetworkInfo(null);
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        assertEquals("No Internet connection available", ShadowToast.getTextOfLatestToast());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void leavingTheSplashBeforeItMovesOnOpensNoScreen() throws Exception
    {
        // Left during the update check: the Play Store's answer is slow (a proxy that takes the call, then drops it).
        ActivityController<ActivitySplash> duringCheck;
        // Saved so that the real proxy setting is put back in finally, even if the accept times
        // out.
        String proxyPort = System.getProperty("https.proxyPort");
        // Port 0 takes any free loopback port, and the backlog of 1 is enough for the single
        // update-check connection.
        try (ServerSocket slow = new ServerSocket(0, 1, InetAddress.getLoopbackAddress()))
        {
            // The accept gives up after ten seconds, so the test fails instead of hanging if the
            // splash never connects.
            slow.setSoTimeout(10000);
            System.setProperty("https.proxyPort", String.valueOf(slow.getLocalPort()));
            duringCheck = Robolectric.buildActivity(ActivitySplash.class).setup();
            // accept returns once the splash's update check has reached the proxy. The screen is
            // destroyed while that call is open, and only then is the call dropped.
            Socket check = slow.accept();
            duringCheck.pause().stop().destroy();
            check.close();
        }
        finally
        {
            System.setProperty("https.proxyPort", proxyPort);
        }
        // Left during the two seconds' wait that follows the check.
        ActivityController<ActivitySplash> duringDelay = Robolectric.buildActivity(ActivitySplash.class).setup();
        // Waits until a main-looper task is scheduled more than a second ahead, which is the
        // two-second wait after the check.
        idleUntil(() -> shadowOf(Looper.getMainLooper()).getLastScheduledTaskTime().toMillis() > SystemClock.uptimeMillis() + 1000);
        duringDelay.pause().stop().destroy();
        // Running the looper three seconds forward lets that delayed task fire after the screen is
        // destroyed, and it must start nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(started(duringCheck.get()));
        assertNull(started(duringDelay.get()));
    }

    @Test
    public void logInOpensDashboard()
    {
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        // The capital letter is expected to match the stored lowercase address.
        type(login, R.id.etEmail, "Organiser@alumni.example");
        type(login, R.id.etPassword, "organiser1");
        login.findViewById(R.id.txtLogin).performClick();
        idleUntil(() -> started(login) != null);
        assertEquals(ActivityTab.class.getName(), started(login).getComponent().getClassName());
        assertTrue(session().isLoggedIn());
        // The stored token must belong to user "1", the organiser account typed above.
        assertEquals("1", backend.tokens.get(session().getUserAccessToken()));
    }

    @Test
    public void logInAnswersEmptyFieldBadEmailAndWrongPassword()
    {
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        // The three failures are checked in this order, empty fields, then a bad address, then a
        // wrong password, and none of them may leave a session behind.
        login.findViewById(R.id.txtLogin).performClick();
        toast("Both fields are mandatory");
        type(login, R.id.etEmail, "organiser");
        type(login, R.id.etPassword, "organiser1");
        login.findViewById(R.id.txtLogin).performClick();
        toast("Enter a valid Email address");
        type(login, R.id.etEmail, "organiser@alumni.example");
        type(login, R.id.etPassword, "wrong");
        login.findViewById(R.id.txtLogin).performClick();
        toast("Invalid e-mail or password");
        assertFalse(session().isLoggedIn());
    }

    @Test
    public void forgotPasswordShowsTheServersMessage()
    {
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        login.findViewById(R.id.txtForgotPswd).performClick();
        ActivityForgotPassword forgot = follow(login, ActivityForgotPassword.class);
        type(forgot, R.id.etEmail, "donor@alumni.example");
        forgot.findViewById(R.id.txtSend).performClick();
        // Each message is the server's own text for that address, shown as it is received.
        toast("A link to reset your password has been sent to donor@alumni.example");
        type(forgot, R.id.etEmail, "nobody@example.com");
        forgot.findViewById(R.id.txtSend).performClick();
        toast("No member is registered with this e-mail");
    }

    @Test
    public void registerWithPickedLocationSignsInAndOpensCompleteProfile()
    {
        ActivityRegister reg = Robolectric.buildActivity(ActivityRegister.class).setup().get();
        type(reg, R.id.etName, "Ravi");
        type(reg, R.id.etEmail, "ravi@example.com");
        type(reg, R.id.etPassword, "secret1");
        type(reg, R.id.etPhone, "9876543210");
        ((Spinner) reg.findViewById(R.id.spinnerUserType)).setSelection(1);
        ((Spinner) reg.findViewById(R.id.spinnerClass)).setSelection(10);

        // Tapping the location field opens the location picker for a result, with request code 2.
        reg.findViewById(R.id.etLocation).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(reg).getNextStartedActivityForResult();
        // Cleared so that started(reg) later sees only the screen opened after registering.
        shadowOf(reg).clearNextStartedActivities();
        assertEquals(2, pick.requestCode);
        ActivitySelectLoc loc = Robolectric.buildActivity(ActivitySelectLoc.class, pick.intent).setup().get();
        Address place = new Address(Locale.US);
        place.setAddressLine(0, "Sector 17, Chandigarh");
        place.setLocality("Chandigarh");
        place.setLatitude(30.74);
        place.setLongitude(76.78);
        // The picker's geocoder is given exactly one address, so the search list has one row.
        shadowOf(loc.geocoder).setFromLocation(Collections.singletonList(place));
        type(loc, R.id.etSearchLoc, "Sector 17");
        loc.findViewById(R.id.txtSearch).performClick();
        ListView list = loc.findViewById(R.id.listLoc);
        idleUntil(() -> list.getAdapter() != null && list.getCount() == 1);
        shadowOf(list).performItemClick(0);
        // The picker answers with result code 2. "getLoc" carries the locality, while the register
        // field shows the full address line.
        assertEquals(2, shadowOf(loc).getResultCode());
        Intent result = shadowOf(loc).getResultIntent();
        assertEquals("Chandigarh", result.getStringExtra("getLoc"));
        shadowOf(reg).receiveResult(pick.intent, 2, result);
        assertEquals("Sector 17, Chandigarh", ((TextView) reg.findViewById(R.id.etLocation)).getText().toString());

        reg.findViewById(R.id.txtRegister).performClick();
        idleUntil(() -> started(reg) != null);
        assertEquals(ActivityCompleteProfile.class.getName(), started(reg).getComponent().getClassName());
        assertTrue(session().isLoggedIn());
        Backend.User u = backend.users.get(session().getUserId());
        assertEquals("ravi@example.com", u.email);
        // The latitude 30.74 is stored as the string "30.74".
        assertEquals("30.74", u.latitude);
        assertEquals("Sector 17, Chandigarh", u.location);
    }

    @Test
    public void registerWithTakenEmailOrUnreadableRepliesShowsMessageAndNoSession()
    {
        ActivityRegister reg = Robolectric.buildActivity(ActivityRegister.class).setup().get();
        type(reg, R.id.etName, "Dan");
        type(reg, R.id.etEmail, "donor@alumni.example");
        type(reg, R.id.etPassword, "secret1");
        type(reg, R.id.etPhone, "9876543210");
        type(reg, R.id.etLocation, "Mumbai");
        ((Spinner) reg.findViewById(R.id.spinnerUserType)).setSelection(2);
        reg.findViewById(R.id.txtRegister).performClick();
        // The email belongs to seeded user 3, so the server refuses it.
        toast("This e-mail is already registered");
        // The stand-in answers the app's calls with stored pages: a server's error page, then a reply without data.
        Global.SERVER_URL = backend.url() + "uploads/";
        backend.uploads.put("user/register", "<html>Internal Server Error</html>".getBytes());
        backend.uploads.put("user/login", "<html>Internal Server Error</html>".getBytes());
        // Reset so the same failure message, expected twice below, is seen anew each time.
        ShadowToast.reset();
        reg.findViewById(R.id.txtRegister).performClick();
        toast("Could not register, please try again");
        ShadowToast.reset();
        // A JSON reply with a status but no data must still count as a failure.
        backend.uploads.put("user/register", "{\"status\":\"true\",\"message\":\"Registered\"}".getBytes());
        reg.findViewById(R.id.txtRegister).performClick();
        toast("Could not register, please try again");
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        type(login, R.id.etEmail, "dan@example.com");
        type(login, R.id.etPassword, "secret1");
        login.findViewById(R.id.txtLogin).performClick();
        // Login through the same stored error page fails with its own message, and no session is
        // created.
        toast("Could not log in, please try again");
        assertFalse(session().isLoggedIn());
    }

    @Test
    public void facebookButtonStartsTheSdkLoginWhoseAnswerOutlivesARotation()
    {
        // Registers the Facebook SDK's init provider by hand so the SDK is initialised before the
        // button is tapped.
        Robolectric.setupContentProvider(FacebookInitProvider.class, "com.PrireRen.FacebookInitProvider");
        ActivityController<ActivityLogin> controller = Robolectric.buildActivity(ActivityLogin.class).setup();
        controller.get().findViewById(R.id.imgFacebook).performClick();
        Intent facebook = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        assertEquals("com.facebook.FacebookActivity", facebook.getComponent().getClassName());
        // Turned while Facebook's screen is open: its answer reaches the new login screen.
        controller.recreate();
        // The cancelled answer is delivered to the recreated activity, which must handle it
        // without finishing.
        shadowOf(controller.get()).receiveResult(facebook, Activity.RESULT_CANCELED, null);
        assertFalse(controller.get().isFinishing());
    }

    @Test
    public void linkedInScreenLoadsTheAuthorizationAddressAndShowsAFailedExchange()
    {
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        login.findViewById(R.id.imgLinkedIn).performClick();
        ActivityLinkedIn li = follow(login, ActivityLinkedIn.class);
        String url = shadowOf((WebView) li.findViewById(R.id.webView)).getLastLoadedUrl();
        // The authorization address must carry this app's client id and redirect string, plus a
        // state value that is read back below.
        assertTrue(url, url.startsWith("https://www.linkedin.com/oauth/v2/authorization?response_type=code&client_id="
                + li.getString(R.string.linkedin_clientId) + "&state="));
        assertTrue(url, url.contains("&redirect_uri=" + li.getString(R.string.linkedin_redirect) + "&"));
        // LinkedIn answers the authorization; the code's exchange then fails offline.
        WebView web = li.findViewById(R.id.webView);
        // The redirect echoes the state from the loaded address and adds a code. Exchanging that
        // code cannot succeed offline, so the failure path runs.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, li.getString(R.string.linkedin_redirect)
                + "?state=" + Uri.parse(url).getQueryParameter("state") + "&code=abc");
        toast("Could not sign in with LinkedIn, please try again");
        // The progress dialog must be dismissed after the failed exchange, not left showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void completeProfileShowsThePictureItIsGiven()
    {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // The 40×30 size makes a width of 40 prove that this file was loaded and not a
        // placeholder.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        backend.uploads.put("fb.png", png.toByteArray());
        signIn("Ravi", "ravi@example.com");
        ActivityCompleteProfile acp = Robolectric.buildActivity(ActivityCompleteProfile.class,
                new Intent().putExtra("userImage", backend.url() + "uploads/fb.png")).setup().get();
        ImageView picture = acp.findViewById(R.id.imgUserProfile);
        idleUntil(() -> picture.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() == 40);
    }

    @Test
    public void completeProfileWithCroppedPhotoThenLaunchOpensDashboard() throws Exception
    {
        SessionManager s = signIn("Ravi", "ravi@example.com");
        // Clearing the completed-profile flag makes the splash route to the complete-profile
        // screen.
        s.createIsUserCompleteProfile(null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ActivityCompleteProfile acp = follow(Robolectric.buildActivity(ActivitySplash.class).setup().get(), ActivityCompleteProfile.class);
        acp.findViewById(R.id.imgUserProfile).performClick();
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Item 0 is the camera. Its answer carries the photo as a Bitmap in the "data" extra.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowActivity.IntentForResult camera = shadowOf(acp).getNextStartedActivityForResult();
        Bitmap photo = Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        shadowOf(acp).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        idleUntil(() -> ((ImageView) acp.findViewById(R.id.imgUserProfile)).getDrawable() instanceof BitmapDrawable);

        type(acp, R.id.etPhone, "9876543210");
        type(acp, R.id.etLocation, "Chandigarh");
        type(acp, R.id.etOrganization, "Acme");
        type(acp, R.id.etUniv, "Panjab University");
        ((Spinner) acp.findViewById(R.id.spinnerUserType)).setSelection(1);
        ((Spinner) acp.findViewById(R.id.spinnerIndustry)).setSelection(11);
        shadowOf(Looper.getMainLooper()).idle();
        acp.findViewById(R.id.txtRegister).performClick();
        Backend.User u = backend.users.get(s.getUserId());
        // is_completed_profile becomes "1" when the submit is done, and only then are the other
        // fields checked.
        idleUntil(() -> u.is_completed_profile.equals("1"));
        // Position 11 of the industry spinner is expected to save as "Banking".
        assertEquals("Banking", u.industry);
        assertTrue(u.image, u.image.startsWith(backend.url() + "uploads/"));
        // The upload key is the image URL with the uploads prefix removed.
        byte[] upload = backend.uploads.get(u.image.substring((backend.url() + "uploads/").length()));
        // The 1000-pixel photo is expected to be scaled to 120 density-independent pixels before
        // upload. For example, at density 1.5 the decoded width must be 180.
        assertEquals(Math.round(120 * acp.getResources().getDisplayMetrics().density),
                BitmapFactory.decodeByteArray(upload, 0, upload.length).getWidth());
        // With the profile now complete, the same splash is expected to go to the dashboard.
        follow(Robolectric.buildActivity(ActivitySplash.class).setup().get(), ActivityTab.class);
    }
}
