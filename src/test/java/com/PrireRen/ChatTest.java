/*
 * Tests chat threads, member search, notifications and push handling. Before each test, connect()
 * registers Bob and Ann; each sends the other an invitation, the second of which yields a thread,
 * and Bob posts one message. Ann signs in last, so the app acts as Ann. Helpers read rows by
 * binding adapter views directly, push() hands a RemoteMessage to MyFirebaseMessagingService, and
 * moreTab() gives a dashboard whose badges pushes update. Static counters on ActivityTab and the
 * messaging service are reset first, because they persist between tests in one JVM.
 */
package com.PrireRen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.Services.MyFirebaseMessagingService;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.messaging.RemoteMessage;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.utils.Global;
import com.utils.SessionManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

public class ChatTest extends AppTest
{
    /**
     * Filled by connect(). bobId is Bob's user id, the two tokens are access tokens, and threadId
     * is the thread returned by the second invitation.
     */
    String bobId, bobToken, annToken, threadId;

    /** Bob and Ann connect (an invitation each way) and Bob writes; Ann is signed in. */
    @Before
    public void connect() throws Exception
    {
        ActivityTab.pushType = "";
        ActivityTab.notiCount = "0";
        MyFirebaseMessagingService.count = "";
        SessionManager bob = signIn("Bob", "bob@example.com");
        bobId = bob.getUserId();
        bobToken = bob.getUserAccessToken();
        annToken = signIn("Ann", "ann@example.com").getUserAccessToken();
        post("chat/send/invite", "access_token", annToken, "receiver", bobId);
        // Bob's invitation back to Ann is the one whose response carries thread_id. backend.tokens
        // maps an access token to its user id, which gives Ann's id without a separate login.
        threadId = post("chat/send/invite", "access_token", bobToken, "receiver", backend.tokens.get(annToken))
                .getJSONObject("data").getString("thread_id");
        post("chat/" + threadId + "/send", "access_token", bobToken, "message", "Hello Ann");
    }

    static ListView list(View view)
    {
        // PullToRefreshListView wraps a real ListView. Unwrapping it lets the same helpers read
        // either kind of list.
        return view instanceof PullToRefreshListView ? ((PullToRefreshListView) view).getRefreshableView() : (ListView) view;
    }

    /** The row at the adapter position (the chat list counts its header as position 0). */
    static View row(View view, int position)
    {
        ListView list = list(view);
        // Waits until the adapter has more than position rows. With a header at 0, row 1 therefore
        // needs at least two rows.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > position);
        return list.getAdapter().getView(position, null, list);
    }

    static String text(View row, int id)
    {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The names on the chat list's first three rows, top first. */
    static String names(View view)
    {
        // Positions 1 to 3 skip the header. The three names are joined with spaces, for example
        // "Cy Dee Bob".
        return text(row(view, 1), R.id.txtUserName) + " " + text(row(view, 2), R.id.txtUserName) + " " + text(row(view, 3), R.id.txtUserName);
    }

    static void click(View view, int position)
    {
        // Passes the bound row as the clicked view and uses position as both the position and the
        // id, which is what the list's listener receives.
        list(view).performItemClick(row(view, position), position, position);
    }

    ActivityChatMsg openThreads()
    {
        return Robolectric.buildActivity(ActivityChatMsg.class).setup().get();
    }

    static void push(String... data)
    {
        RemoteMessage.Builder message = new RemoteMessage.Builder("server@fcm.googleapis.com");
        // Data alternates key and value, the same way as post().
        for (int i = 0; i < data.length; i += 2)
            message.addData(data[i], data[i + 1]);
        // Each call sets up a new service instance and calls onMessageReceived directly on the
        // test thread.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(message.build());
    }

    /** The dashboard on its More tab. */
    static ActivityTab moreTab()
    {
        ActivityTab tab = Robolectric.buildActivity(ActivityTab.class).setup().get();
        ((TabLayout) tab.findViewById(R.id.tabs)).getTabAt(3).select();
        idleUntil(() -> tab.findViewById(R.id.rLayoutSettings) != null);
        return tab;
    }

    @Test
    public void threadListShowsLastMessageTimeAndUnreadCount()
    {
        // Row 1 is the first thread under the header.
        View row = row(openThreads().findViewById(R.id.listChat), 1);
        assertEquals("Bob", text(row, R.id.txtUserName));
        assertEquals("Hello Ann", text(row, R.id.txtMsg));
        // Rows loaded from the server say "Just now", while a row updated by a push says "Just
        // Now"; the two tests assert each form.
        assertEquals("Just now", text(row, R.id.txtTime));
        // The count 1 is Bob's single unread message.
        assertEquals("1", text(row, R.id.txtCount));
    }

    @Test
    public void searchFromChatOpensTheMembersProfile() throws Exception
    {
        // Dee signs in after connect(), so the screen acts as Dee, who has no threads yet and sees
        // the empty state.
        String deeToken = signIn("Dee", "dee@example.com").getUserAccessToken();
        ActivityController<ActivityChatMsg> controller = Robolectric.buildActivity(ActivityChatMsg.class).setup();
        ActivityChatMsg threads = controller.get();
        idleUntil(() -> threads.findViewById(R.id.txtNoChat).getVisibility() == View.VISIBLE);
        threads.findViewById(R.id.imgSearchUser).performClick();
        ActivitySearchUsersForChat search = follow(threads, ActivitySearchUsersForChat.class);
        // The first read waits for the unfiltered member list to load, so the typed filter applies
        // to loaded data.
        row(search.findViewById(R.id.listUsers), 1);
        ((EditText) search.findViewById(R.id.etSearch)).setText("Bo");
        View row = row(search.findViewById(R.id.listUsers), 1);
        assertEquals("Bob", text(row, R.id.txtPeopleName));
        click(search.findViewById(R.id.listUsers), 1);
        Intent profile = started(search);
        assertEquals(ActivityOtherUserProfile.class.getName(), profile.getComponent().getClassName());
        assertEquals(bobId, profile.getStringExtra("userId"));

        // Dee and Bob say hi; back on Chat the list shows their thread
        post("chat/send/invite", "access_token", deeToken, "receiver", bobId);
        post("chat/send/invite", "access_token", bobToken, "receiver", backend.tokens.get(deeToken));
        // Pausing and resuming reloads the threads, which now include the one with Bob, and the
        // empty-state text is hidden.
        controller.pause().resume();
        assertEquals("Bob", text(row(threads.findViewById(R.id.listChat), 1), R.id.txtUserName));
        assertEquals(View.VISIBLE, threads.findViewById(R.id.listChat).getVisibility());
        assertEquals(View.GONE, threads.findViewById(R.id.txtNoChat).getVisibility());
    }

    @Test
    public void memberSearchClosesItsProgressWhenTheFetchFails()
    {
        // backend.failure makes the server answer with an error. The first screen covers an error
        // answer and the second a request that fails on the network; each must dismiss its
        // progress dialog.
        backend.failure = "Database unavailable";
        Robolectric.buildActivity(ActivitySearchUsersForChat.class).setup();
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());

        Global.SERVER_URL = "https://alumni.example/";   // no network: outside hosts fail at once
        Robolectric.buildActivity(ActivitySearchUsersForChat.class).setup();
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        // The toast is checked only after the network failure.
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void conversationReadsAndSendsMessages()
    {
        ActivityChatMsg threads = openThreads();
        // Clicking thread row 1 starts ActivityChat for that thread; follow launches it.
        click(threads.findViewById(R.id.listChat), 1);
        ActivityChat chat = follow(threads, ActivityChat.class);
        assertEquals("Bob", ((TextView) chat.findViewById(R.id.txtUserName)).getText().toString());
        assertEquals("Hello Ann", text(row(chat.findViewById(R.id.listMessages), 0), R.id.txtMsg));

        ((EditText) chat.findViewById(R.id.etMessage)).setText("Hi Bob");
        chat.findViewById(R.id.txtSend).performClick();
        // The sent message appears as the second row. The server stores it as coming from Ann's
        // id, and the input box is emptied afterwards.
        assertEquals("Hi Bob", text(row(chat.findViewById(R.id.listMessages), 1), R.id.txtMsg));
        Backend.ChatThread thread = backend.threads.get(threadId);
        assertEquals("Hi Bob", thread.messages.get(1).text);
        assertEquals(backend.tokens.get(annToken), thread.messages.get(1).from);
        assertEquals("", ((EditText) chat.findViewById(R.id.etMessage)).getText().toString());
    }

    @Test
    public void notificationsListAndEachOpensWhatItIsAbout() throws Exception
    {
        String postId = post("post/create", "access_token", annToken, "description", "Reunion photos", "hashtags", "")
                .getJSONObject("data").getString("feedId");
        post("post/" + postId + "/like", "access_token", bobToken, "status", "1");
        Backend.Notification welcome = new Backend.Notification();   // a system notification: no sender, nothing to open
        welcome.userId = backend.tokens.get(annToken);
        welcome.metadata = "Welcome to the alumni network";
        backend.notifications.add(0, welcome);
        ActivityNotifications notifications = Robolectric.buildActivity(ActivityNotifications.class).setup().get();
        View list = notifications.findViewById(R.id.listNotifications);
        // newest first: the like, the message, the accepted invitation, the welcome
        assertEquals("Welcome to the alumni network", text(row(list, 3), R.id.txtNotiMsg));
        assertEquals("Bob liked your post", text(row(list, 0), R.id.txtNotiMsg));
        // The like row opens the post's details with its feedId as an extra.
        row(list, 0).performClick();
        Intent feed = started(notifications);
        assertEquals(ActivityFeedDetailss.class.getName(), feed.getComponent().getClassName());
        assertEquals(postId, feed.getStringExtra("feedId"));
        row(list, 1).performClick();
        // The message row opens the thread list instead.
        assertEquals(ActivityChatMsg.class.getName(), started(notifications).getComponent().getClassName());
    }

    @Test
    public void pushUpdatesBadgeChatListAndOpenConversation()
    {
        // The tab, the thread list and an open conversation all exist before the push, so each can
        // be checked for its update.
        ActivityTab tab = moreTab();
        ActivityChatMsg threads = openThreads();
        row(threads.findViewById(R.id.listChat), 1);
        ActivityChat chat = Robolectric.buildActivity(ActivityChat.class,
                new Intent().putExtra("thread_id", threadId).putExtra("userName", "Bob")).setup().get();
        row(chat.findViewById(R.id.listMessages), 0);

        // A chat push carries the text, the unread count and thread_id. The tab badge, the thread
        // row and the open conversation all update from it.
        push("push_type", "chat", "message", "Are you there?", "count", "2", "thread_id", threadId);
        idleUntil(() -> tab.findViewById(R.id.imgChatNoti).getVisibility() == View.VISIBLE);
        View row = row(threads.findViewById(R.id.listChat), 1);
        assertEquals("Are you there?", text(row, R.id.txtMsg));
        assertEquals("Just Now", text(row, R.id.txtTime));
        assertEquals("2", text(row, R.id.txtCount));
        assertEquals("Are you there?", text(row(chat.findViewById(R.id.listMessages), 1), R.id.txtMsg));

        // A notification push sets the tab's notification badge to the pushed count.
        push("push_type", "notification", "count", "3");
        idleUntil(() -> tab.findViewById(R.id.rLayoutNotiCount).getVisibility() == View.VISIBLE);
        assertEquals("3", ((TextView) tab.findViewById(R.id.txtNotiCount)).getText().toString());
    }

    @Test
    public void pushForTheTopThreadLeavesTheOtherRowOpeningItsOwnThread() throws Exception
    {
        JSONObject cy = post("user/register", "email", "cy@example.com", "password", "secret1", "first_name", "Cy")
                .getJSONObject("data");
        post("chat/send/invite", "access_token", cy.getString("access_token"), "receiver", backend.tokens.get(annToken));
        String cyThread = post("chat/send/invite", "access_token", annToken, "receiver", cy.getString("id"))
                .getJSONObject("data").getString("thread_id");
        JSONObject dee = post("user/register", "email", "dee@example.com", "password", "secret1", "first_name", "Dee")
                .getJSONObject("data");
        post("chat/send/invite", "access_token", dee.getString("access_token"), "receiver", backend.tokens.get(annToken));
        String deeThread = post("chat/send/invite", "access_token", annToken, "receiver", dee.getString("id"))
                .getJSONObject("data").getString("thread_id");
        post("chat/" + cyThread + "/send", "access_token", cy.getString("access_token"), "message", "Hi Ann");
        ActivityChatMsg threads = openThreads();
        // latest activity first: Cy's message, Dee's accepted invitation, Bob's message
        assertEquals("Cy Dee Bob", names(threads.findViewById(R.id.listChat)));

        // The push is for Cy's thread, already on top, so the order is unchanged. Clicking row 2
        // must still start Dee's thread, which shows that the rows and the threads they open stay
        // in step.
        push("push_type", "chat", "message", "Hi again", "count", "2", "thread_id", cyThread);
        // Runs the work the service posted before the click reads the list.
        shadowOf(Looper.getMainLooper()).idle();
        click(threads.findViewById(R.id.listChat), 2);
        assertEquals(deeThread, started(threads).getStringExtra("thread_id"));

        // a push for the bottom thread moves it to the top and keeps the others in their order
        push("push_type", "chat", "message", "Still there?", "count", "3", "thread_id", threadId);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Bob Cy Dee", names(threads.findViewById(R.id.listChat)));
    }

    @Test
    public void pushesOffInSettingsLeaveTheBadgeAlone()
    {
        ActivityTab tab = moreTab();
        // Settings is reached from the More tab; clicking the switch turns push off in
        // SessionManager.
        tab.findViewById(R.id.rLayoutSettings).performClick();
        ActivitySettings settings = follow(tab, ActivitySettings.class);
        View pushSwitch = settings.findViewById(R.id.switchPush);
        pushSwitch.performClick();
        assertFalse(new SessionManager(settings).isPushNotificationOn());

        push("push_type", "notification", "count", "3");
        shadowOf(Looper.getMainLooper()).idle();
        // With push off, the service sends no broadcast and leaves the badge and ActivityTab's
        // statics as connect() set them.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());
        assertEquals(View.GONE, tab.findViewById(R.id.rLayoutNotiCount).getVisibility());
        assertEquals("0", ActivityTab.notiCount);
        assertEquals("", ActivityTab.pushType);
    }

    @Test
    public void deviceTokenFromFirebaseGoesWithSignIn()
    {
        // Logs out so the login screen starts signed out. onNewToken stores the token for the next
        // sign-in to send.
        new SessionManager(RuntimeEnvironment.getApplication()).logoutUser();
        Robolectric.setupService(MyFirebaseMessagingService.class).onNewToken("device-token-1");
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        ((EditText) login.findViewById(R.id.etEmail)).setText("bob@example.com");
        ((EditText) login.findViewById(R.id.etPassword)).setText("secret1");
        login.findViewById(R.id.txtLogin).performClick();
        // Waits until the backend has recorded the token on Bob's user.
        idleUntil(() -> backend.users.get(bobId).device_token.equals("device-token-1"));
    }
}
