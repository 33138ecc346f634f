/*
 * Drives the app's start-up and its dashboard through Robolectric. With no signed-in session, the
 * splash screen hands off to login. With a session, it opens the tabbed dashboard, and the second
 * test checks the tab titles and icons, the pager and the back key, and a round trip to the post
 * screen. The test then destroys the dashboard and waits for the request threads it started to
 * stop.
 */
package com.PrireRen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.android.volley.NetworkDispatcher;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Set;

public class FoundationTest extends AppTest
{
    @Test
    public void launchWithoutSessionOpensLogin()
    {
        // setup() runs create, start and resume, so the splash has already run its start logic
        // before follow looks for the screen it opened.
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        ActivityLogin login = follow(splash, ActivityLogin.class);
        assertNotNull(login.findViewById(R.id.etEmail));
    }

    @Test
    public void signedInLaunchOpensDashboardWithFourTabsAndBackGoesHome()
    {
        signIn("Asha", "asha@example.com");
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        idleUntil(() -> started(splash) != null);
        // Threads alive before the dashboard exists are recorded, so the final wait only watches
        // request dispatchers that this test started.
        Set<Thread> earlier = Thread.getAllStackTraces().keySet();
        // The dashboard is built from the exact intent the splash started, so any extras the
        // splash put on it reach ActivityTab.
        ActivityController<ActivityTab> controller = Robolectric.buildActivity(ActivityTab.class, shadowOf(splash).getNextStartedActivity()).setup();
        ActivityTab tab = controller.get();

        TabLayout tabs = tab.findViewById(R.id.tabs);
        String[] titles = {"HOME", "ALUMNI", "EVENTS", "MORE"};
        assertEquals(4, tabs.getTabCount());
        for (int i = 0; i < 4; i++)
        {
            assertEquals(titles[i], ((TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.text_tab)).getText());
            assertNotNull(((ImageView) tabs.getTabAt(i).getCustomView().findViewById(R.id.iv_icon)).getDrawable());
        }

        // Selecting index 2 must move the pager to page 2, which shows that tabs and pager are
        // kept in step.
        tabs.getTabAt(2).select();
        ViewPager pager = tab.findViewById(R.id.viewpager);
        assertEquals(2, pager.getCurrentItem());
        // Back on a page other than the first returns to page 0 and reselects the first tab
        // instead of closing the dashboard.
        tab.onBackPressed();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(0, tabs.getSelectedTabPosition());

        // Back from writing a post, both lists load again; back at once closes the dashboard and their answers are dropped.
        tab.findViewById(R.id.txtWritePost).performClick();
        // A cancelled result from the post screen is enough to start the reload; the post screen
        // itself is never run.
        shadowOf(tab).receiveResult(shadowOf(tab).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        tab.onBackPressed();
        assertTrue(tab.isFinishing());
        controller.pause().stop().destroy();
        // Waits until every dispatcher thread that did not exist earlier has stopped, so a late
        // answer cannot reach a later test.
        idleUntil(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t instanceof NetworkDispatcher && !earlier.contains(t)));
    }
}
