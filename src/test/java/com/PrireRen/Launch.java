/*
 * Builds the splash screen and waits until it either starts another screen or finishes. It then
 * builds that next activity from the same intent and prints every visible text or hint in its view
 * tree, depth first. It calls AppTest's static helpers for signing and idling without extending
 * AppTest.
 */
package com.PrireRen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start, run by hand (not part of the test suite): Robolectric is the host. It launches the
 * launcher activity against the backend stand-in named by the system property server.url, and prints the
 * screen it reaches with the texts on it.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch
{
    @Test
    public void launch() throws Exception
    {
        AppTest.signPackage();
        Activity splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        // The wait also stops on isFinishing, so it ends when the splash closes without starting
        // anything.
        AppTest.idleUntil(() -> AppTest.started(splash) != null || splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        if (next == null)
        {
            System.out.println("The splash closed without opening a screen.");
            return;
        }
        Activity screen = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        AppTest.idleUntil(() -> true);
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView());
    }

    private static void print(View view)
    {
        // A view that is not VISIBLE is skipped together with its whole subtree, since none of its
        // children can show.
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView)
        {
            TextView text = (TextView) view;
            // An empty text falls back to the hint, so a blank input field still prints its
            // prompt.
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0)
                System.out.println("  " + shown);
        }
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i));
    }
}
