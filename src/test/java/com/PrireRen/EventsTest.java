/*
 * Tests the Events tab: listing and search, event details with likers, comments and RSVP lists,
 * liking, RSVP answers, editing and deleting one's own event, ticket purchase through the payment
 * activity, sold-out cases, and sharing. openEvents logs in one of the backend's seeded accounts
 * over HTTP, writes the session, opens ActivityTab on its Events tab, and keeps the tab and its
 * list in fields that row() and the tests use. Most steps act on views bound straight from the
 * adapter and then wait for the backend's state to change, so both the screen and the server are
 * checked.
 */
package com.PrireRen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.payu.payuui.Activity.PayUBaseActivity;
import com.models.UserGetSet;
import com.userdatabase.UserDb;
import com.utils.SessionManager;
import com.zalnevan.EventFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;

public class EventsTest extends AppTest
{
    /**
     * Titles of two seeded events; rows are found by exact title.
     */
    private static final String GALA = "Annual Alumni Gala", TALK = "Career Talk: Starting Out";
    private ActivityTab tab;
    private ListView list;

    /** Signs a seeded member in as ActivityLogin does, opens the Events tab and waits for its rows. */
    private void openEvents(String email, String password) throws Exception
    {
        JSONObject d = post("user/login", "email", email, "password", password, "android_device_token", "").getJSONObject("data");
        SessionManager s = new SessionManager(RuntimeEnvironment.getApplication());
        s.createLoginSession(email);
        s.createUserId(d.optString("id"));
        s.createUserAccessToken(d.optString("access_token"));
        s.createUserFName(d.optString("first_name"));
        s.createUserEmail(email);
        s.createIsUserCompleteProfile("true");
        // A static on ActivityTab. It is zeroed so every test starts alike and the search test can
        // see it become 1.
        ActivityTab.setEventAdapterFlag = 0;
        tab = Robolectric.buildActivity(ActivityTab.class).setup().get();
        // Drops activities started while the tab set itself up, so started(tab) and follow see
        // only what the test triggers.
        shadowOf(tab).clearNextStartedActivities();
        ((TabLayout) tab.findViewById(R.id.tabs)).getTabAt(2).select();
        // list is assigned inside the condition, because the Events list exists only once the
        // selected tab's fragment has inflated.
        idleUntil(() -> (list = tab.findViewById(R.id.listEvents)) != null && list.getAdapter() != null);
    }

    private void openAsMember() throws Exception
    {
        // This account does not own the events, so its rows hide the edit menu.
        openEvents("donor@alumni.example", "donor1");
    }

    /** The row of the event with this name, bound as the list binds it. */
    private View row(String name)
    {
        // Binds each row with no recycled view and throws when no title matches exactly.
        for (int i = 0; i < list.getAdapter().getCount(); i++)
        {
            View v = list.getAdapter().getView(i, null, list);
            if (text(v, R.id.txtEventName).equals(name))
                return v;
        }
        throw new AssertionError(name + " not listed");
    }

    private static String text(View v, int id)
    {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Opens the picker of this date or time box and sets it to a, b (and c, the day). */
    private static void pick(View screen, int box, int a, int b, int c)
    {
        ((View) screen.findViewById(box).getParent()).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        if (d instanceof TimePickerDialog) ((TimePickerDialog) d).updateTime(a, b); else ((DatePickerDialog) d).updateDate(a, b, c);
        ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the positive button's posted work, so the box shows the value before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(Dialog d, int id)
    {
        d.findViewById(id).performClick();
    }

    @Test
    public void browseAndSearchEvents() throws Exception
    {
        openAsMember();
        // The member sees three events.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Grand Hall, Chandigarh", text(row(GALA), R.id.tvlocation));
        // searchHomeEditText is a static on EventFragment; changing its text filters the list.
        EventFragment.searchHomeEditText.setText("gala");
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        row(GALA);
        // The flag reads 1 while a search result is shown. Back clears the search and restores all
        // three events.
        assertEquals(1, ActivityTab.setEventAdapterFlag);
        tab.onBackPressed();
        assertEquals(3, list.getAdapter().getCount());
        EventFragment.searchHomeEditText.setText("no such event");
        // A search with no match leaves the list with no adapter at all, not an empty one.
        idleUntil(() -> list.getAdapter() == null);
    }

    @Test
    public void openEventWithDetailsCommentsLikersAndRsvpLists() throws Exception
    {
        // Seeds a like and an RSVP of "1" by user "1" before opening, so the likers and going
        // lists each have a row.
        Backend.Event gala = backend.events.get("1");
        gala.likes.add("1");
        gala.rsvp.put("1", "1");
        openAsMember();
        // Three local users become candidates for @ mentions. They are written after the tab
        // exists because UserDb needs a context.
        new UserDb(tab).insertUserData("1", "Olivia", "2005", "", "", "", "", "", "", "", "", "", "", "");
        new UserDb(tab).insertUserData("8", "Oliver", "2006", "", "", "", "", "", "", "", "", "", "", "");
        new UserDb(tab).insertUserData("9", "Olive", "2007", "", "", "", "", "", "", "", "", "", "", "");
        row(GALA).findViewById(R.id.eventLayout).performClick();
        ActivityEventDetails details = follow(tab, ActivityEventDetails.class);
        ListView likes = details.findViewById(R.id.listLikes), comments = details.findViewById(R.id.listComments);
        idleUntil(() -> likes.getAdapter() != null && comments.getAdapter() != null);
        assertEquals(GALA, ((TextView) details.findViewById(R.id.txtEventName)).getText().toString());
        assertEquals("Olivia", text(likes.getAdapter().getView(0, null, likes), R.id.txtPeopleName));

        ListView going = ((PullToRefreshListView) details.getSupportFragmentManager().getFragments().get(0).getView()
                .findViewById(R.id.lvPullToRefresh)).getRefreshableView();
        idleUntil(() -> going.getAdapter() != null);
        // Starts at getHeaderViewsCount to skip the pull-to-refresh header.
        assertEquals("Olivia", text(going.getAdapter().getView(going.getHeaderViewsCount(), null, going), R.id.txtPeopleName));

        EditText box = details.findViewById(R.id.edtComment);
        AutoCompleteTextView members = (AutoCompleteTextView) box;
        // The member list narrows, then widens again while it shows
        box.requestFocus();
        box.getText().append("@olive");
        // "@olive" matches Olive and Oliver but not Olivia, so the list has 2. Deleting index 5,
        // the "e", leaves "@oliv", which matches all three.
        idleUntil(() -> members.getAdapter().getCount() == 2);
        members.showDropDown();
        box.getText().delete(5, 6);
        assertEquals(3, members.getAdapter().getCount());
        box.setText("See you there Olivia");
        int olivia = 0;
        // Finds Olivia's position in the adapter rather than assuming it. Picking her records her
        // id as tagged in the comment.
        while (!((UserGetSet) members.getAdapter().getItem(olivia)).getUserFname().equals("Olivia"))
            olivia++;
        members.getOnItemClickListener().onItemClick(null, null, olivia, 0);
        details.findViewById(R.id.txtSend).performClick();
        idleUntil(() -> comments.getAdapter().getCount() == 1);
        // The comment is shown after the signed-in member's first name, and tagged holds Olivia's
        // id "1".
        assertEquals("Daniel: See you there Olivia", text(comments.getAdapter().getView(0, null, comments), R.id.comment));
        assertEquals("[1]", gala.comments.get(0).tagged.toString());
    }

    @Test
    public void likeAndUnlikeAnEvent() throws Exception
    {
        openAsMember();
        View r = row(TALK);
        r.findViewById(R.id.rLayoutLike).performClick();
        // The count on the row changes before the server answers. The test then waits for user
        // "3", this member, to appear in likes.
        assertEquals("1", text(r, R.id.tvlikeCount));
        idleUntil(() -> backend.events.get("2").likes.contains("3"));
        r.findViewById(R.id.rLayoutLike).performClick();
        assertEquals("0", text(r, R.id.tvlikeCount));
        idleUntil(() -> backend.events.get("2").likes.isEmpty());
    }

    @Test
    public void answerGoingNotGoingMaybeAndGoingAgainInOneSheet() throws Exception
    {
        openAsMember();
        row(TALK).findViewById(R.id.txtRsvp).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // All four answers are given in one open sheet. Codes "1", "2" and "3" stand for going,
        // not going and maybe. Each click waits for the server before the next, so the requests do
        // not overlap.
        int[] options = {R.id.txtEventGoing, R.id.txtEventNotGoing, R.id.txtEventMayBe, R.id.txtEventGoing};
        String[] answers = {"1", "2", "3", "1"};
        for (int i = 0; i < 4; i++)
        {
            click(sheet, options[i]);
            String answer = answers[i];
            idleUntil(() -> answer.equals(backend.events.get("2").rsvp.get("3")));
        }
        // Rebinding the row shows the final answer.
        assertEquals("GOING", text(row(TALK), R.id.txtRsvp));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void editOwnEvent() throws Exception
    {
        openEvents("organiser@alumni.example", "organiser1");
        row(TALK).findViewById(R.id.dropDownEdit).performClick();
        click(ShadowDialog.getLatestDialog(), R.id.ll_edit);
        // The edit screen is started for a result with request code 2. The peeked record is kept
        // so the result can be delivered back to the tab at the end.
        ShadowActivity.IntentForResult forResult = shadowOf(tab).peekNextStartedActivityForResult();
        assertEquals(2, forResult.requestCode);
        ActivityUpdateEvent edit = follow(tab, ActivityUpdateEvent.class);
        View form = edit.getWindow().getDecorView();
        // A start after the event's end, or an end before its start, is refused
        pick(form, R.id.tvstartdate, 2099, 5, 6);
        // An end date before the start is refused with a toast, and both boxes keep the start
        // date.
        pick(form, R.id.tvenddate, 2099, 5, 4);
        assertEquals("Event cannot end before start", ShadowToast.getTextOfLatestToast());
        assertEquals("05-06-2099 05-06-2099", text(form, R.id.tvstartdate) + " " + text(form, R.id.tvenddate));
        // The end time alone, on the event's own day, is checked against its start; any time of a later day is taken
        pick(form, R.id.tvendtime, 14, 0, 0);
        pick(form, R.id.tvstarttime, 0, 0, 0);
        // Both times are on the event's own day, and the start is set after the end. The output is
        // "0:00 AM 2:00 PM " with a trailing space.
        assertEquals("0:00 AM 2:00 PM ", text(form, R.id.tvstarttime) + text(form, R.id.tvendtime));
        // A picked file that is no picture leaves the image as it was, with no crash on the loading thread
        List<Throwable> crashes = new ArrayList<>();
        Thread.UncaughtExceptionHandler was = Thread.getDefaultUncaughtExceptionHandler();
        // Collects exceptions thrown on any thread while the image loads. The previous handler is
        // restored afterwards.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crashes.add(e));
        edit.onPermissionsGranted();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        File notes = new File(edit.getCacheDir(), "notes.txt");
        Files.write(notes.toPath(), "not a picture".getBytes());
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(notes)));
        // Gives the background load half a second of real time to fail or finish before crashes
        // are read.
        Thread.sleep(500);
        Thread.setDefaultUncaughtExceptionHandler(was);
        assertEquals("[]", crashes.toString());
        ((EditText) edit.findViewById(R.id.etEventitle)).setText("Career Talk II");
        ((EditText) edit.findViewById(R.id.etvenue)).setText("Room 14");
        edit.findViewById(R.id.ivdone).performClick();
        // Saving finishes the screen once the backend has answered.
        idleUntil(edit::isFinishing);
        assertEquals("Career Talk II", backend.events.get("2").name);
        assertEquals("Room 14", backend.events.get("2").venue);
        // Hands the edit screen's result code back to the tab, which reloads the list; the edited
        // event is at position 1.
        shadowOf(tab).receiveResult(forResult.intent, shadowOf(edit).getResultCode(), null);
        idleUntil(() -> list.getAdapter() != null && text(list.getAdapter().getView(1, null, list), R.id.txtEventName).equals("Career Talk II"));
    }

    @Test
    public void deleteOwnEventOnlyOwnerSeesTheMenu() throws Exception
    {
        openEvents("organiser@alumni.example", "organiser1");
        row(TALK).findViewById(R.id.dropDownEdit).performClick();
        click(ShadowDialog.getLatestDialog(), R.id.ll_delete);
        // Confirms the deletion. The test then waits for both the list and the server to lose the
        // event.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> list.getAdapter().getCount() == 2 && !backend.events.containsKey("2"));

        openAsMember();
        assertEquals(View.GONE, row(GALA).findViewById(R.id.dropDownEdit).getVisibility());
    }

    /** Pay for the gala's first ticket type; PayU's stand-in answers as it is set. */
    private void buyGalaTicket()
    {
        row(GALA).findViewById(R.id.txtPay).performClick();
        // The ticket dialog's content view holds the type list as its first child. Row 1 is
        // checked for VIP, and row 0 is the one bought.
        ListView types = (ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("VIP", text(types.getAdapter().getView(1, null, types), R.id.txtTicketCatValue));
        types.getAdapter().getView(0, null, types).findViewById(R.id.buttonProceed).performClick();
        idleUntil(() -> started(tab) != null);
        ShadowActivity.IntentForResult payment = shadowOf(tab).getNextStartedActivityForResult();
        // Builds the payment activity from the tab's intent. PayUBaseActivity.answerPaid sets its
        // result, which is delivered back to the tab.
        PayUBaseActivity payu = Robolectric.buildActivity(PayUBaseActivity.class, payment.intent).setup().get();
        shadowOf(tab).receiveResult(payment.intent, shadowOf(payu).getResultCode(), shadowOf(payu).getResultIntent());
    }

    @Test
    public void buyTicketUnpaidBuysNothing() throws Exception
    {
        openAsMember();
        buyGalaTicket();
        assertEquals("Transaction failed. Please try again later.", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.orders.isEmpty());
        // An unpaid result records no order and leaves purchased at 0.
        assertEquals(0, backend.events.get("1").tickets.get(0).purchased);
    }

    @Test
    public void buyTicketPaidRecordsPurchase() throws Exception
    {
        openAsMember();
        // This static flag is reset in finally, so a failure here cannot make later tests pay.
        PayUBaseActivity.answerPaid = true;
        try
        {
            buyGalaTicket();
        }
        finally
        {
            PayUBaseActivity.answerPaid = false;
        }
        idleUntil(() -> "Your ticket is booked".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, backend.events.get("1").tickets.get(0).purchased);
    }

    @Test
    public void soldOutEventOffersNoTicket() throws Exception
    {
        for (Backend.Ticket t : backend.events.get("1").tickets)
            t.purchased = t.tickets;
        openAsMember();
        row(GALA).findViewById(R.id.txtPay).performClick();
        assertEquals("Sold out! Tickets are no longer available.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eventWithNoTicketsIsSoldOutWhicheverRowWasShownLast() throws Exception
    {
        for (Backend.Ticket t : backend.events.get("1").tickets)
            t.tickets = 0;
        Backend.Event talk = backend.events.get("2");
        talk.type = "paid";
        talk.tickets.add(new Backend.Ticket());
        talk.tickets.get(0).tickets = 10;
        openAsMember();
        View gala = row(GALA);
        // Binding the talk's row after the gala's checks that the gala's pay button decides by its
        // own tickets, not by the last row bound.
        row(TALK);
        gala.findViewById(R.id.txtPay).performClick();
        assertEquals("Sold out! Tickets are no longer available.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareEventOnTwitter() throws Exception
    {
        openAsMember();
        row(GALA).findViewById(R.id.rLayoutShare).performClick();
        click(ShadowDialog.getLatestDialog(), R.id.txt_Twitter);
        Intent share = shadowOf(tab).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, share.getAction());
        // The share is a view intent whose text parameter begins with the URL-encoded event title.
        assertTrue(share.getDataString().startsWith("https://twitter.com/intent/tweet?text=Annual%20Alumni%20Gala"));
    }
}
