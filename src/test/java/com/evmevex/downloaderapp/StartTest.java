/*
 * Drives the app's start flow through Robolectric, with idle() and follow() inherited from
 * AppTestBase. On a first run the splash waits, shows an agreement dialog and hands over to
 * Onboarding, whose five continue taps store the 'chk' flag and open MainActivity. When 'chk' is
 * already "ok" in the 'onboarding' preferences, the splash instead enables a continue row that
 * goes straight to MainActivity. The first test relies on starting without that flag, which only
 * the second test writes.
 */
package com.evmevex.downloaderapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import config.AdState;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestBase {

    @Test
    public void firstRunAgreesThenOnboardsToTheHomeScreen() throws Exception {
        assertEquals(SplashActivity.class, launcherActivity());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(View.GONE, splash.findViewById(R.id.ll_continue).getVisibility());
        // Seven seconds of idle time let the splash finish its wait before the dialog and the
        // copied ad ids are checked.
        idle(7000);
        assertEquals("the splash copies the Remote Config ids", "ca-app-pub-3940256099942544/1033173712", AdState.adUnitId);
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertTrue(agreement.isShowing());
        agreement.findViewById(R.id.agree).performClick();
        idle(3000);

        Onboarding onboarding = follow(splash, Onboarding.class);
        assertEquals("splash", onboarding.key);
        // Each tap moves one page; after the fifth the activity must be finishing and must have
        // saved 'chk' as "ok".
        for (int page = 0; page < 5; page++) {
            onboarding.findViewById(R.id.btncontinueandnext).performClick();
            idle(500);
        }
        assertTrue(onboarding.isFinishing());
        assertEquals("ok", onboarding.getSharedPreferences("onboarding", Context.MODE_PRIVATE).getString("chk", null));
        MainActivity main = follow(onboarding, MainActivity.class);
        assertEquals(View.VISIBLE, main.findViewById(R.id.et_search_bar).getVisibility());
    }

    @Test
    public void returningUserContinuesToTheHomeScreen() throws Exception {
        // commit() writes synchronously, unlike apply(), so the splash built on the next line
        // already sees a returning user.
        RuntimeEnvironment.getApplication().getSharedPreferences("onboarding", Context.MODE_PRIVATE)
                .edit().putString("chk", "ok").commit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        View row = splash.findViewById(R.id.ll_cont);
        // The continue row stays disabled until the splash wait has run out.
        assertFalse(row.isEnabled());
        idle(7000);
        assertTrue(row.isEnabled());
        row.performClick();
        idle(3000);
        follow(splash, MainActivity.class);
        assertTrue(splash.isFinishing());
    }
}
