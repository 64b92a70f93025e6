/*
 * Covers the drawer, the bottom tabs, the ad gate in front of navigation, and the back button.
 * TABS, ITEMS and TAGS are parallel arrays: index i gives the bottom tab, the drawer item and the
 * fragment tag of the same screen. Before each test, the static ad flags, the counter and the
 * review flag are cleared so no ad from an earlier test counts as showing. afterAd checks that an
 * action waits behind the interstitial and then completes. backHome opens a screen, presses back,
 * and expects home to be selected again.
 */
package com.evmevex.downloaderapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;

import com.evmevex.downloaderapp.download_feature.DownloadManager;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import ads.AdManager;
import config.AdState;
import state.ServiceChecker;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest extends AppTestBase {
    /**
     * Loops read all three arrays with one index, so entry i must name the same screen in each.
     */
    static final int[] TABS = {R.id.navigation_fb, R.id.navigation_dailymotion, R.id.navigation_downloads};
    static final int[] ITEMS = {R.id.drawer_fb, R.id.drawer_dailymotion, R.id.drawer_downloads};
    static final String[] TAGS = {"FB", "DailyMotion", "Downloads"};
    MainActivity main;

    @Before
    public void home() {
        AdState.adCounter = 1;
        AdState.isAdShowing = AdState.adShowing = AdState.interstitialShown = AdState.showing = AdState.adShown = false;
        AdState.reviewEligible = false;
        AdManager.interstitialAd = null;
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    // Robolectric draws no frames
    static void slide(MainActivity main) {
        // 30 steps of 16 ms, 480 ms in all, with computeScroll on each step, push the drawer
        // animation forward by hand so opening or closing settles.
        for (int i = 0; i < 30; i++) {
            idle(16);
            main.drawerLayout.computeScroll();
        }
    }

    Object tagged(String tag) {
        return main.fragmentManager.findFragmentByTag(tag);
    }

    void afterAd(Runnable action, BooleanSupplier done) {
        // At a counter of 3 the gate shows the ad, so the action must first be held behind it,
        // checked by done still being false.
        AdState.adCounter = 3;
        main.interstitialAds.loadInterstitial();
        idle(50);
        action.run();
        assertTrue(AdState.fullScreenAdShowing());
        assertFalse(done.getAsBoolean());
        // After 600 ms of idling the ad is expected to be gone and the held action to have run;
        // slide finishes any drawer motion it started.
        idle(600);
        slide(main);
        assertFalse(AdState.fullScreenAdShowing());
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void drawerItemsOpenTheirScreensAndCloseIconCloses() {
        main.findViewById(R.id.btnmaindrawer).performClick();
        slide(main);
        assertTrue(main.drawerLayout.isDrawerOpen(GravityCompat.START));
        main.navigationView.getHeaderView(0).findViewById(R.id.canceldrawer).performClick();
        slide(main);
        assertFalse(main.drawerLayout.isDrawerOpen(GravityCompat.START));
        for (int i = 0; i < 3; i++) {
            // The drawer is reopened on each pass because choosing an item closes it.
            main.drawerLayout.openDrawer(GravityCompat.START);
            int item = ITEMS[i];
            String tag = TAGS[i];
            afterAd(() -> main.navigationView.getMenu().performIdentifierAction(item, 0), () -> tagged(tag) != null);
            assertEquals(TABS[i], main.bottomNavigation.getSelectedItemId());
        }
        // Earlier started activities are cleared so the peek in the done check sees only the one
        // this item starts.
        shadowOf(main).clearNextStartedActivities();
        afterAd(() -> main.navigationView.getMenu().performIdentifierAction(R.id.drawer_howto, 0),
                () -> shadowOf(main).peekNextStartedActivity() != null);
        Intent howTo = shadowOf(main).getNextStartedActivity();
        assertEquals(Onboarding.class.getName(), howTo.getComponent().getClassName());
        assertEquals("main", howTo.getStringExtra("key"));
    }

    @Test
    public void bottomTabsOpenTheirScreensSelectionFollows() {
        for (int i = 0; i < 3; i++) {
            int tab = TABS[i];
            String tag = TAGS[i];
            afterAd(() -> main.findViewById(tab).performClick(), () -> tagged(tag) != null);
            assertEquals(tab, main.bottomNavigation.getSelectedItemId());
            main.findViewById(R.id.navigation_home).performClick();
            idle(100);
            assertNull(tagged(tag));
            assertEquals(R.id.navigation_home, main.bottomNavigation.getSelectedItemId());
        }
    }

    @Test
    public void everyThirdActionWaitsForAdWithSplashIds() {
        // Clearing the unit id lets the test show that the splash screen fills it from remote
        // config.
        AdState.adUnitId = null;
        Robolectric.buildActivity(SplashActivity.class).setup();
        idle(100);
        assertEquals(FirebaseRemoteConfig.getInstance().getString("Admob_Main_Interstitial_3"), AdState.adUnitId);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first two tab clicks open screens without an ad; by the second, an interstitial has
        // loaded with the unit id the splash screen set.
        main.findViewById(R.id.navigation_fb).performClick();
        main.findViewById(R.id.navigation_dailymotion).performClick();
        idle(100);
        assertNotNull(tagged("DailyMotion"));
        assertEquals(AdState.adUnitId, AdManager.interstitialAd.getAdUnitId());

        // Process lifecycle events move the app between foreground and background. The third
        // navigation shows the interstitial, and coming back to the foreground must not put
        // another dialog over it, which is checked by the latest dialog staying the same object.
        LifecycleRegistry process = AppLevelTest.process();
        process.handleLifecycleEvent(Lifecycle.Event.ON_START);
        idle(6000); // app-open ad loads after 5 s
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        main.findViewById(R.id.navigation_fb).performClick();
        assertTrue(AdState.fullScreenAdShowing());
        Dialog last = ShadowDialog.getLatestDialog();
        process.handleLifecycleEvent(Lifecycle.Event.ON_START);
        assertSame("no app-open ad over the interstitial", last, ShadowDialog.getLatestDialog());
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        idle(100);
        // The FB screen opens only after the interstitial has gone.
        assertNotNull(tagged("FB"));
    }

    /**
     * registers tells whether the opened screen is expected to be the app's mainActivityListener;
     * for every other screen the listener must be null.
     */
    void backHome(int opener, String tag, boolean registers) {
        main.findViewById(opener).performClick();
        idle(500);
        assertSame(registers ? tagged(tag) : null, VideoDownloaderApp.instance.mainActivityListener);
        main.onBackPressed();
        idle(500);
        assertNull(tag, tagged(tag));
        assertEquals(R.id.navigation_home, main.bottomNavigation.getSelectedItemId());
    }

    @Test
    public void backClosesDrawerThenScreensThenOffersRateOrExit() throws Exception {
        AdState.adCounter = 3; // no ad loaded: all run at once
        main.drawerLayout.openDrawer(GravityCompat.START);
        slide(main);
        // Back closes an open drawer first, before any screen is popped.
        main.onBackPressed();
        slide(main);
        assertFalse(main.drawerLayout.isDrawerOpen(GravityCompat.START));
        backHome(R.id.btn_settings, "Settings", true);
        for (int i = 0; i < 3; i++) {
            // Of the tabs, only the downloads screen, i == 2, registers as the listener.
            backHome(TABS[i], TAGS[i], i == 2);
        }

        main.searchEditText.setText(server.base() + "/tiktok.com/@stub/video/800");
        main.findViewById(R.id.btnsearch).performClick();
        waitFor(() -> tagged("Browser") != null);
        // The browser's own back button removes the page and shows the search layout again.
        main.findViewById(R.id.btnmainback).performClick();
        idle(500);
        assertNull(tagged("Browser"));
        assertEquals(View.VISIBLE, main.searchLayout.getVisibility());

        // Back on the home screen with nothing open shows the exit dialog; its rate button starts
        // the store page, and its exit button closes the dialog and finishes the activity.
        main.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        exit.findViewById(R.id.exitdialograteus).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.evmevex.downloaderapp",
                shadowOf(main).getNextStartedActivity().getDataString());
        exit.findViewById(R.id.exitdialog).performClick();
        assertFalse(exit.isShowing());
        assertTrue(main.isFinishing());
    }

    @Test
    public void whileDownloadingBackAsksContinueOrExitAndPause() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).setClass(main, MainActivity.class);
        main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        // The paused flag is set to false and the service name is added to the running set, so
        // back sees a download in progress; the finally block removes the name so later tests do
        // not see it.
        ReflectionHelpers.setStaticField(DownloadManager.class, "paused", false);
        ServiceChecker.running.add(DownloadManager.class.getName()); // as the running service does
        try {
            main.onBackPressed();
            // Continue only dismisses the dialog; exit finishes the activity and sets paused to
            // true.
            ShadowDialog.getLatestDialog().findViewById(R.id.btncontinueoutside).performClick();
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertFalse(main.isFinishing());
            main.onBackPressed();
            ShadowDialog.getLatestDialog().findViewById(R.id.btnexitoutside).performClick();
            assertTrue(main.isFinishing());
            assertTrue("paused", ReflectionHelpers.<Boolean>getStaticField(DownloadManager.class, "paused"));
        } finally {
            ServiceChecker.running.remove(DownloadManager.class.getName());
        }
    }
}
