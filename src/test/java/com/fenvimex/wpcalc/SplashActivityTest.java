/*
 * Robolectric tests of the app's entry screen, launched from the package manager's launch intent
 * as a launcher would. The help_shown value in the Settings preferences decides the path. When it
 * is absent, the help text and start button show, and start opens the calculator and sets the
 * value to 1. When it is already 1, the calculator opens at once.
 */
package com.fenvimex.wpcalc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private Activity launch() {
        // Checking the launch intent's target first makes both tests fail if the launcher entry no
        // longer points at SplashActivity.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(SplashActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    @Test
    public void firstStartShowsHelpAndItsButtonOpensCalculator() {
        Activity splash = launch();
        // The content frame's first child is the layout root, whose first child holds the help
        // text.
        ViewGroup screen = (ViewGroup) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(splash.getString(R.string.help_text), ((TextView) screen.getChildAt(0)).getText().toString());

        splash.findViewById(R.id.btnstart).performClick();

        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertEquals(1, context.getSharedPreferences("Settings", 0).getInt("help_shown", 0));
    }

    @Test
    public void laterStartOpensCalculatorAtOnce() {
        context.getSharedPreferences("Settings", 0).edit().putInt("help_shown", 1).commit();

        Activity splash = launch();

        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
