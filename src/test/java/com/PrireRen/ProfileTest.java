/*
 * Robolectric tests that drive the profile screens end to end against a backend whose user,
 * invite, order and upload records the tests read and change directly. Each test signs in, opens a
 * screen with the "profileType" and "userId" extras, and then taps views, feeds back activity
 * results or edits records. The profile loads asynchronously, so every check first waits for a
 * condition, and only then is the screen's state asserted. Static fields that the screens and
 * PayUBaseActivity share across activities are reset after every test so that no test leaks state
 * into the next.
 */
package com.PrireRen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.payu.payuui.Activity.PayUBaseActivity;
import com.utils.Constants;
import com.utils.SessionManager;

import java.io.File;
import java.io.FileOutputStream;

import backend.Backend;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class ProfileTest extends AppTest
{
    /**
     * Static fields outlive a single test: answerPaid is set in the payment test,
     * fromUpdateProfile is set to 1 by a saved edit, and the image loader is paused in the loading
     * test. Resetting all three here means each test starts from unpaid, no update and a running
     * loader.
     */
    @After
    public void freshProcessState()
    {
        PayUBaseActivity.answerPaid = false;
        ActivityProfile.fromUpdateProfile = 0;
        ImageLoader.getInstance().resume();
    }

    /**
     * Throws if the id names no view or a view that is not a TextView, which is why wait
     * conditions check findViewById for null before calling this.
     */
    private static String text(Activity a, int id)
    {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * setup() takes the screen through create, start and resume, so the profile request is already
     * under way when this returns.
     */
    private static <T extends Activity> T open(Class<T> screen, String profileType, String userId)
    {
        return Robolectric.buildActivity(screen, new Intent().putExtra("profileType", profileType).putExtra("userId", userId)).setup().get();
    }

    /**
     * assertSame requires the full-screen view to show the very Bitmap object held in
     * Constants.feedEventBitMap, not an equal copy. The own profile passes an empty heading, while
     * another user's profile passes that user's full name.
     */
    private static void openPictureFullScreen(Activity profile, String title)
    {
        profile.findViewById(R.id.imgUserProfile).performClick();
        ActivityShowImage show = follow(profile, ActivityShowImage.class);
        assertNotNull(Constants.feedEventBitMap);
        assertSame(Constants.feedEventBitMap, ((BitmapDrawable) ((ImageView) show.findViewById(R.id.imgShow)).getDrawable()).getBitmap());
        assertEquals(title, text(show, R.id.txtHeading));
    }

    /**
     * The activity list is looked up only after the tab is tapped and the wait has passed, and it
     * must have at least one row, so every caller's user needs at least one activity entry.
     */
    private static void showActivityTab(Activity profile)
    {
        profile.findViewById(R.id.rLayoutActivity).performClick();
        idleUntil(() -> profile.findViewById(R.id.listUserActivity) != null);
        assertTrue(((ListView) profile.findViewById(R.id.listUserActivity)).getAdapter().getCount() > 0);
    }

    @Test
    public void ownProfileShowsAboutAndActivityRefreshesAndShowsPicture() throws Exception
    {
        SessionManager session = signIn("Asha", "asha@example.com");
        // Gives the signed-in user one post so that the activity tab checked later is not empty.
        post("post/create", "access_token", session.getUserAccessToken(), "description", "Hello all", "hashtags", "");
        ActivityProfile profile = open(ActivityProfile.class, "ownProfile", session.getUserId());
        // The email is the last check of the first load, so the other fields are read only once
        // this text matches.
        idleUntil(() -> profile.findViewById(R.id.txtEmail) != null && text(profile, R.id.txtEmail).equals("asha@example.com"));
        assertTrue(text(profile, R.id.txtUserFullName).startsWith("Asha"));

        // The server record changes after the first load, so the screen keeps the old company
        // until it fetches the profile again.
        backend.users.get(session.getUserId()).company = "Acme";
        View scroll = profile.findViewById(R.id.scrollView);
        // A down at y 10 and an up at y 600, with no move events between them, is a 590-pixel pull
        // downwards. The test expects this to reload the profile, and the new company text is the
        // proof.
        scroll.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        scroll.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 600, 0));
        idleUntil(() -> text(profile, R.id.txtCompanyName).equals("Acme"));

        showActivityTab(profile);
        openPictureFullScreen(profile, "");
    }

    private static ActivityEditProfile editProfile(ActivityProfile profile)
    {
        // The wait is tied to the signed-in test user's address, so this helper only works for a
        // profile opened after that sign-in.
        idleUntil(() -> profile.findViewById(R.id.txtEmail) != null && text(profile, R.id.txtEmail).equals("asha@example.com"));
        profile.findViewById(R.id.rLayoutEditProfile).performClick();
        return follow(profile, ActivityEditProfile.class);
    }

    @Test
    public void editOwnProfileWithPickedPhoto() throws Exception
    {
        SessionManager session = signIn("Asha", "asha@example.com");
        // The permissions are granted up front so that tapping the picture goes straight to the
        // chooser dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The controller is kept, not just the activity, so that the same profile can be paused
        // and resumed later in the test.
        ActivityController<ActivityProfile> profile = Robolectric.buildActivity(ActivityProfile.class,
                new Intent().putExtra("profileType", "ownProfile").putExtra("userId", session.getUserId())).setup();
        ActivityEditProfile edit = editProfile(profile.get());
        // Recorded before editing so the test can show that a save leaves the user's class
        // unchanged.
        String heading = session.getUserClass();
        edit.findViewById(R.id.imgUserProfile).performClick();
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Item 1 is answered below with a picked file Uri rather than a camera bitmap, so this
        // test expects item 1 to start a gallery pick. The camera is item 0, as in the
        // complete-profile test.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // A real 40×40 PNG is written so that the file the pick result points to can be decoded.
        File picture = new File(edit.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ShadowActivity.IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
        shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        idleUntil(() -> session.getUserImage().startsWith("file://"));
        // The edit form starts from the stored profile, so the location is already filled in.
        assertEquals("Chandigarh", text(edit, R.id.etLocation));
        ((EditText) edit.findViewById(R.id.etCompany)).setText("Acme");
        ((EditText) edit.findViewById(R.id.etUniv)).setText("Harvard");
        edit.findViewById(R.id.imgAddUniv).performClick();
        // lLayoutUniv's first child, then that child's first child, is the row that imgAddUniv
        // added, and the row's first child is its text field.
        ViewGroup row = (ViewGroup) ((ViewGroup) ((ViewGroup) edit.findViewById(R.id.lLayoutUniv)).getChildAt(0)).getChildAt(0);
        ((EditText) row.getChildAt(0)).setText("Oxford");
        ((Spinner) edit.findViewById(R.id.spinnerIndustry)).setSelection(2);
        ((Spinner) edit.findViewById(R.id.spinnerType)).setSelection(2);
        // Runs the pending main-looper work, such as the spinner selection callbacks, before Done
        // reads the form.
        shadowOf(Looper.getMainLooper()).idle();
        edit.findViewById(R.id.imgDone).performClick();
        // fromUpdateProfile becomes 1 when the save completes, which is the only sign the test
        // waits on.
        idleUntil(() -> ActivityProfile.fromUpdateProfile == 1);
        Backend.User me = backend.users.get(session.getUserId());
        assertTrue(me.image.startsWith(backend.url() + "uploads/"));
        assertEquals("Acme", me.company);
        // The typed university and the added row are saved in that order, joined by ", ".
        assertEquals("Harvard, Oxford", me.university_c_s);
        assertEquals("Chandigarh", me.location);
        // Position 2 of the type spinner is expected to save the phone privacy as "Private".
        assertEquals("Private", me.phone_privacy);
        assertEquals(heading, session.getUserClass());

        // Back on the profile its fields are reloaded, so a second edit starts from the saved values.
        me.company = "Acme Labs";
        // Pausing and resuming the same activity is expected to fetch the profile again, which the
        // changed company confirms.
        profile.pause().resume();
        idleUntil(() -> text(profile.get(), R.id.txtCompanyName).equals("Acme Labs"));
        // The second save touches no field, so "Private" can only survive if the edit form was
        // loaded from the saved values and not reset to a default.
        editProfile(profile.get()).findViewById(R.id.imgDone).performClick();
        idleUntil(() -> ActivityProfile.fromUpdateProfile == 1);
        assertEquals("Private", me.phone_privacy);
    }

    @Test
    public void otherProfileShowsAboutAndActivityCallsAndShowsPicture()
    {
        signIn("Asha", "asha@example.com");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE);
        // User "1" is a seeded account whose phone is public.
        ActivityOtherUserProfile profile = open(ActivityOtherUserProfile.class, "userProfile", "1");
        idleUntil(() -> text(profile, R.id.txtUserFullName).equals("Olivia Grant"));
        idleUntil(() -> profile.findViewById(R.id.txtPhone) != null);
        profile.findViewById(R.id.txtPhone).performClick();
        idleUntil(() -> started(profile) != null);
        Intent call = started(profile);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The call goes straight to the stored number with ACTION_CALL, not ACTION_DIAL, which is
        // why CALL_PHONE is granted above.
        assertEquals("tel:9876500001", call.getDataString());
        // Consumes the call intent so that the next started activity checked afterwards is the
        // picture screen and not the call.
        shadowOf(profile).getNextStartedActivity();

        showActivityTab(profile);
        openPictureFullScreen(profile, "Olivia Grant");
    }

    @Test
    public void pictureTappedWhileLoadingOpensNothing()
    {
        SessionManager session = signIn("Asha", "asha@example.com");
        // Both users point at uploads that the loader cannot finish while it is paused, so neither
        // picture is ready when it is tapped.
        backend.users.get("1").image = backend.url() + "uploads/olivia.png";
        backend.users.get(session.getUserId()).image = backend.url() + "uploads/asha.png";
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
        // The loader is initialised here so that pausing it works. The @After method resumes it so
        // later tests can load images.
        ImageLoader.getInstance().pause(); // the pictures are still loading
        ActivityOtherUserProfile other = open(ActivityOtherUserProfile.class, "userProfile", "1");
        idleUntil(() -> text(other, R.id.txtUserFullName).equals("Olivia Grant"));
        other.findViewById(R.id.imgUserProfile).performClick();
        ActivityProfile own = open(ActivityProfile.class, "ownProfile", session.getUserId());
        idleUntil(() -> text(own, R.id.txtUserFullName).startsWith("Asha"));
        own.findViewById(R.id.imgUserProfile).performClick();
        // A tap on a picture that has not finished loading must start no activity on either
        // profile screen.
        assertNull(started(other));
        assertNull(started(own));
    }

    @Test
    public void privatePhoneIsNotShown()
    {
        signIn("Asha", "asha@example.com");
        // With the privacy set to "Private" on the server before opening, the whole phone row is
        // GONE, not just empty.
        backend.users.get("3").phone_privacy = "Private";
        ActivityOtherUserProfile profile = open(ActivityOtherUserProfile.class, "userProfile", "3");
        idleUntil(() -> profile.findViewById(R.id.txtEmail) != null && text(profile, R.id.txtEmail).equals("donor@alumni.example"));
        assertEquals(View.GONE, profile.findViewById(R.id.rLayoutPhone).getVisibility());
    }

    @Test
    public void sayHiThenChatOnceConnected() throws Exception
    {
        SessionManager session = signIn("Asha", "asha@example.com");
        ActivityOtherUserProfile profile = open(ActivityOtherUserProfile.class, "userProfile", "3");
        idleUntil(() -> text(profile, R.id.txtUserFullName).startsWith("Daniel"));
        assertEquals("Say Hi!", text(profile, R.id.txtSendInvite));
        profile.findViewById(R.id.rLayoutSayHi).performClick();
        // The label changes at once on tap, before the server answers. The wait below then
        // confirms exactly one invite was stored.
        assertEquals("Request Sent", text(profile, R.id.txtSendInvite));
        idleUntil(() -> backend.invites.size() == 1);

        // Logs in as user 3 to get that user's token, then sends an invite back to the signed-in
        // user, so the invite now goes both ways.
        String daniel = post("user/login", "email", "donor@alumni.example", "password", "donor1", "android_device_token", "")
                .getJSONObject("data").getString("access_token");
        post("chat/send/invite", "access_token", daniel, "receiver", session.getUserId());
        ActivityOtherUserProfile again = open(ActivityOtherUserProfile.class, "userProfile", "3");
        // A freshly opened profile shows "Chat" once both invites exist, and then the same button
        // opens the chat screen instead of sending another request.
        idleUntil(() -> text(again, R.id.txtSendInvite).equals("Chat"));
        again.findViewById(R.id.rLayoutSayHi).performClick();
        assertEquals(ActivityChatMsg.class.getName(), started(again).getComponent().getClassName());
    }

    /** Taps Pay and hands the PayU stand-in's answer back to the profile, as the system would. */
    private static void pay(ActivityProfile profile)
    {
        profile.findViewById(R.id.rLayoutPay).performClick();
        idleUntil(() -> shadowOf(profile).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult request = shadowOf(profile).getNextStartedActivityForResult();
        // setup() runs PayUBaseActivity with the same request intent. answerPaid decides whether
        // the result code and intent it sets mean paid or failed.
        PayUBaseActivity payu = Robolectric.buildActivity(PayUBaseActivity.class, request.intent).setup().get();
        shadowOf(profile).receiveResult(request.intent, shadowOf(payu).getResultCode(), shadowOf(payu).getResultIntent());
    }

    @Test
    public void membershipPaymentFailsUnpaidAndOncePaidShowsTheCard()
    {
        SessionManager session = signIn("Asha", "asha@example.com");
        ActivityProfile profile = open(ActivityProfile.class, "ownProfile", session.getUserId());
        // Before payment, the membership line shows a plain label rather than a number.
        idleUntil(() -> profile.findViewById(R.id.txtMembershipNumber) != null && text(profile, R.id.txtMembershipNumber).equals("EVA Membership"));

        pay(profile);
        assertEquals("Transaction failed. Please try again later.", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.orders.isEmpty());
        // A failed payment makes no order and leaves the Pay row visible, so it can be tried
        // again.
        assertEquals(View.VISIBLE, profile.findViewById(R.id.rLayoutPay).getVisibility());

        PayUBaseActivity.answerPaid = true;
        pay(profile);
        // Only a final slash is removed below. For example, a code "AB/12/" must appear on the
        // card as "AB/12".
        String code = backend.users.get(session.getUserId()).membership_code;
        idleUntil(() -> text(profile, R.id.txtMembershipNumber).startsWith("Membership No."));
        profile.findViewById(R.id.txtMembershipNumber).performClick();
        ActivityMembershipDetails card = follow(profile, ActivityMembershipDetails.class);
        assertTrue(text(card, R.id.txtMembershipNoValue).contains(code.replaceAll("/$", "")));
    }
}
