/*
 * Tests the rows of the dashboard's More tab. tap signs a user in, builds the dashboard, selects
 * tab index 3, idles the main looper and clears earlier started intents, so the next started
 * intent or latest dialog belongs to the row it clicked. Each test then follows that screen or
 * dialog and checks what it sends to the backend or shows.
 */
package com.PrireRen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.NetworkDispatcher;
import com.google.android.material.tabs.TabLayout;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.utils.SessionManager;
import com.zalnevan.MoreFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.util.Set;

/** The More tab: log out, contact us, fundraisers, about us, privacy policy, invite friends. */
public class MoreTest extends AppTest
{
    /**
     * Set by tap, so a test can read the signed-in user's token and login state afterwards.
     */
    private SessionManager session;

    /** Signs in, opens the dashboard on its More tab and taps the given row. */
    private ActivityTab tap(int row)
    {
        session = signIn("Asha", "asha@example.com");
        ActivityTab tab = Robolectric.buildActivity(ActivityTab.class).setup().get();
        ((TabLayout) tab.findViewById(R.id.tabs)).getTabAt(3).select();
        // Idling runs the main-thread work left by the tab switch before the row is looked up and
        // clicked.
        shadowOf(Looper.getMainLooper()).idle();
        // Screens started while the dashboard loaded are cleared, so follow and started see only
        // what the row opened.
        shadowOf(tab).clearNextStartedActivities();
        tab.findViewById(row).performClick();
        return tab;
    }

    @Test
    public void logOutAsksThenDropsTheTokenAndOpensLogin()
    {
        ActivityTab tab = tap(R.id.rLayoutLogout);
        // The token is read before logging out, so it can still be checked against the backend's
        // tokens afterwards.
        String token = session.getUserAccessToken();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The negative button cancels, and the session stays logged in.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(session.isLoggedIn());

        tab.findViewById(R.id.rLayoutLogout).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> !session.isLoggedIn());
        // Logging out also removes the token on the backend, not only from the session.
        assertFalse(backend.tokens.containsKey(token));
        assertEquals(ActivityLogin.class.getName(), started(tab).getComponent().getClassName());
    }

    @Test
    public void contactUsSendsTheMessage()
    {
        ActivityContactUs contact = follow(tap(R.id.rLayoutContactUs), ActivityContactUs.class);
        contact.findViewById(R.id.txtSubmit).performClick();
        // Submitting with the description empty is refused with a toast and sends nothing.
        assertEquals("Both fields are mandatory", ShadowToast.getTextOfLatestToast());
        ((Spinner) contact.findViewById(R.id.spinnerTitle)).setSelection(2);
        ((EditText) contact.findViewById(R.id.etDescription)).setText("The event page is blank");
        contact.findViewById(R.id.txtSubmit).performClick();
        idleUntil(() -> "Thank you, your message has been sent".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("The event page is blank", backend.contacts.get(0).description);
        // Spinner index 2 is stored as the type "Report a bug".
        assertEquals("Report a bug", backend.contacts.get(0).type);
    }

    @Test
    public void fundraisersListOpensDonorsAndContribute()
    {
        ActivityGetAllFundRaisers funds = follow(tap(R.id.rLayoutFundRaisers), ActivityGetAllFundRaisers.class);
        ListView list = funds.findViewById(R.id.listFundRaisers);
        idleUntil(() -> list.getCount() == 2);
        // populateItems creates the ListView's child views, without which getChildAt would return
        // nothing.
        shadowOf(list).populateItems();
        assertEquals("Library Renovation", ((TextView) list.getChildAt(0).findViewById(R.id.txtFundName)).getText());
        assertEquals("Fees for students who could not otherwise attend.",
                ((TextView) list.getChildAt(1).findViewById(R.id.txtFundDescription)).getText());

        list.getChildAt(0).findViewById(R.id.txtDonors).performClick();
        ActivityDonors donors = follow(funds, ActivityDonors.class);
        ListView donorList = ((PullToRefreshListView) donors.findViewById(R.id.lvPullToRefresh)).getRefreshableView();
        // The donors list is the refreshable view inside PullToRefreshListView; the test waits for
        // three donors and checks index 1.
        idleUntil(() -> donorList.getCount() == 3);
        shadowOf(donorList).populateItems();
        assertEquals("Daniel", ((TextView) donorList.getChildAt(1).findViewById(R.id.txtPeopleName)).getText());

        list.getChildAt(1).findViewById(R.id.txtContribute).performClick();
        Intent contribute = shadowOf(funds).getNextStartedActivity();
        assertEquals(ActivityContribute.class.getName(), contribute.getComponent().getClassName());
        // The second fund's id travels as the string extra "2", not as a number.
        assertEquals("2", contribute.getStringExtra("fundId"));

        ActivityContribute give = Robolectric.buildActivity(ActivityContribute.class, contribute).setup().get();
        RadioButton credit = give.findViewById(R.id.rbCreditCard), debit = give.findViewById(R.id.rbDeditCard), net = give.findViewById(R.id.rbNetBanking);
        // Choosing a payment mode with no amount shows a toast and leaves the button unchecked.
        credit.performClick();
        assertEquals("Please enter the amount.", ShadowToast.getTextOfLatestToast());
        assertFalse(credit.isChecked());
        ((EditText) give.findViewById(R.id.etAmount)).setText("750.50");
        // Clicking credit, net banking, debit, then credit again must end with only credit
        // checked, even though the buttons sit in separate groups.
        for (RadioButton mode : new RadioButton[]{credit, net, debit, credit})
            mode.performClick();
        assertTrue(credit.isChecked() && !debit.isChecked() && !net.isChecked());
        // The debit and net banking groups end with nothing checked (-1), so the choice excludes
        // the other modes across groups.
        assertEquals(-1, ((RadioGroup) give.findViewById(R.id.rgDeditCard)).getCheckedRadioButtonId());
        assertEquals(-1, ((RadioGroup) give.findViewById(R.id.rgNetBanking)).getCheckedRadioButtonId());
    }

    @Test
    public void aboutUsAndPrivacyPolicyShowTheirText()
    {
        ActivityTab tab = tap(R.id.rLayoutAboutUs);
        ActivityAboutUs about = follow(tab, ActivityAboutUs.class);
        assertEquals(about.getString(R.string.about_us_text), ((TextView) about.findViewById(R.id.txtText)).getText().toString());
        // The back image finishes the About screen, and the dashboard underneath stays open for
        // the next tap.
        about.findViewById(R.id.imgBack).performClick();
        assertTrue(about.isFinishing());

        tab.findViewById(R.id.rLayoutPrivacyPolicy).performClick();
        ActivityPrivacyPolicy privacy = follow(tab, ActivityPrivacyPolicy.class);
        assertEquals("Privacy Policy", ((TextView) privacy.findViewById(R.id.txtHeading)).getText().toString());
        assertEquals(privacy.getString(R.string.privacy_policy_text), ((TextView) privacy.findViewById(R.id.txtText)).getText().toString());
    }

    @Test
    public void closedDashboardLeavesNoMoreTabReceiver()
    {
        signIn("Asha", "asha@example.com");
        // Threads alive before the dashboard exists form the baseline for the wait below.
        Set<Thread> earlier = Thread.getAllStackTraces().keySet();
        ActivityController<ActivityTab> tab = Robolectric.buildActivity(ActivityTab.class).setup();
        ((TabLayout) tab.get().findViewById(R.id.tabs)).getTabAt(3).select();
        // The tabs' calls are answered first: an answer after the close would reach the next test.
        idleUntil(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t instanceof NetworkDispatcher && !earlier.contains(t)));
        tab.pause().stop().destroy();
        // After destroy, no registered receiver may be an inner class of MoreFragment.
        for (ShadowApplication.Wrapper receiver : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers())
            assertNotEquals(MoreFragment.class, receiver.getBroadcastReceiver().getClass().getEnclosingClass());
    }

    @Test
    public void inviteFriendsSharesPlainText()
    {
        ActivityTab tab = tap(R.id.rLayoutInviteFriends);
        Intent share = started(tab);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // The invite shares plain text built from the invite_friend_text string resource.
        assertEquals(tab.getString(R.string.invite_friend_text), share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
