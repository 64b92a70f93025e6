/*
 * Robolectric tests of app-wide behaviour: the connectivity probe, links that other apps view or
 * share, the notification permission request, the in-app review, the update flow and app open ads.
 * They reach the server that AppTestBase starts through the "stub.server" property, and advance
 * work with idle and waitFor. Robolectric gives each test a new Application while
 * ProcessLifecycleOwner is a single static owner. For that reason process() drops AppOpenManagers
 * that belong to earlier tests' applications before a test looks for the current one.
 */
package com.evmevex.downloaderapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;

import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.startup.InitializationProvider;

import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import com.google.android.play.core.review.testing.FakeReviewManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import ads.AdManager;
import ads.ReviewCompleteListener;
import ads.SplashTaskCallback;
import app.download.ui.DownloadFragment;
import config.AdState;

@RunWith(RobolectricTestRunner.class)
public class AppLevelTest extends AppTestBase {

    // one ProcessLifecycleOwner serves all tests here: drop other tests' managers
    static LifecycleRegistry process() {
        LifecycleRegistry process = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        List<AppOpenManager> stale = new ArrayList<>();
        // The observers are read from the registry's internal map by reflection, and their keys
        // are copied first so none is removed while the map is being iterated.
        ReflectionHelpers.<Iterable<Map.Entry<AppOpenManager, ?>>>getField(process, "mObserverMap").forEach(e -> stale.add(e.getKey()));
        // Only managers whose application is the current one stay registered.
        stale.stream().filter(m -> m.application != RuntimeEnvironment.getApplication()).forEach(process::removeObserver);
        return process;
    }

    @Test
    public void connectivityProbeWarnsOnlyOffline() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        // The probe runs in the background; the sleep and idle let it finish and post any toast
        // before the check.
        Thread.sleep(1000);
        idle(100);
        assertNull(ShadowToast.getLatestToast());
        // Nothing listens on port 1, so the probe fails; the finally block restores the server for
        // later tests.
        System.setProperty("stub.server", "http://127.0.0.1:1"); // a closed port
        try {
            Robolectric.buildActivity(MainActivity.class).setup();
            waitFor(() -> ShadowToast.getLatestToast() != null);
            assertEquals("No internet connection. Please check your network.", ShadowToast.getTextOfLatestToast());
        } finally {
            System.setProperty("stub.server", server.base());
        }
    }

    @Test
    public void linkViewedOrSharedByAnotherAppOpensInBrowser() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String link = server.base() + "/facebook.com/watch/v/100200301";
        // Both a plain VIEW of the link and a text SEND that carries it must open it.
        for (Intent intent : new Intent[]{new Intent(Intent.ACTION_VIEW, Uri.parse(link)),
                new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, link)}) {
            // The manifest's filters must resolve both intents to MainActivity.
            assertEquals(MainActivity.class.getName(), app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
            MainActivity main = Robolectric.buildActivity(MainActivity.class, intent.setClass(app, MainActivity.class)).setup().get();
            // The browser fragment is added asynchronously and must open exactly the given link.
            waitFor(() -> main.fragmentManager.findFragmentByTag("Browser") != null);
            assertEquals(link, ((DownloadFragment) main.fragmentManager.findFragmentByTag("Browser")).currentUrl);
        }
    }

    @Test
    public void notificationPermissionAskedByRealName() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        // The request code the activity uses, 123, is checked along with the permission's name.
        assertEquals(123, asked.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.POST_NOTIFICATIONS}, asked.requestedPermissions);
    }

    @Test
    public void reviewRequestedAtStartLaunchedLeavingDownloads() {
        AdState.adCounter = 3;
        AdManager.interstitialAd = null;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.reviewManager = new FakeReviewManager(main);
        // The listener is attached as onCreate would attach it at start.
        main.reviewManager.requestReviewFlow().addOnCompleteListener(new ReviewCompleteListener(main, 1));
        idle(100);
        main.findViewById(R.id.navigation_downloads).performClick();
        idle(500);
        // The review flag stays unset while the downloads screen is open and is set only once back
        // leaves it.
        assertFalse(main.getSharedPreferences("inapp_review", 0).getBoolean("chk", false));
        main.onBackPressed();
        idle(100);
        assertTrue(main.getSharedPreferences("inapp_review", 0).getBoolean("chk", false));
    }

    @Test
    public void updateFlowStartsResumesAndToastsCancel() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        List<String> flows = new ArrayList<>();
        // Each flow start is recorded as its availability, update type and request code before the
        // fake runs it.
        FakeAppUpdateManager play = new FakeAppUpdateManager(splash) {
            @Override
            public boolean startUpdateFlowForResult(AppUpdateInfo info, int type, Activity activity, int requestCode) {
                flows.add(info.updateAvailability() + " " + type + " " + requestCode);
                return super.startUpdateFlowForResult(info, type, activity, requestCode);
            }
        };
        play.setUpdateAvailable(2);
        splash.appUpdateManager = play;
        play.getAppUpdateInfo().addOnSuccessListener(new SplashTaskCallback(splash, 1)); // as onCreate
        idle(100);
        // A single start happened while the splash handled the update info, with request code 100.
        assertEquals("[2 1 100]", flows.toString());
        play.userAcceptsUpdate();
        play.downloadStarts();
        // After the user accepts and the download starts, resuming the splash starts the flow
        // again with availability 3.
        controller.pause().resume();
        idle(100);
        assertEquals("[2 1 100, 3 1 100]", flows.toString());
        // A cancelled result with request code 100 shows the "Cancel" toast.
        splash.onActivityResult(100, Activity.RESULT_CANCELED, null);
        assertEquals("Cancel", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void appOpenAdOnReturnThenLoadingDialogGoes() {
        // All ad-showing flags are cleared, so none left by an earlier test can block the app open
        // ad.
        AdState.isAdShowing = AdState.adShowing = AdState.interstitialShown = AdState.showing = AdState.adShown = false;
        AppOpenManager manager = null;
        // process() has dropped earlier tests' managers, and the last remaining observer is taken
        // as this application's manager.
        for (Map.Entry<AppOpenManager, ?> e : ReflectionHelpers.<Iterable<Map.Entry<AppOpenManager, ?>>>getField(process(), "mObserverMap")) {
            manager = e.getKey();
        }
        // Starting androidx startup connects ProcessLifecycleOwner, so moving to the background
        // and back reaches the manager.
        Robolectric.setupContentProvider(InitializationProvider.class, "com.evmevex.downloaderapp.androidx-startup");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The 6000 ms give the ad load time to finish.
        idle(6000);
        AppOpenAd shown = manager.appOpenAd;
        controller.pause().stop();
        idle(1000);
        // Returning to the foreground shows a loading dialog on the activity itself, and the
        // dialog is gone within 100 ms.
        controller.restart().resume();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertSame(controller.get(), ((ContextWrapper) loading.getContext()).getBaseContext());
        assertTrue(loading.isShowing());
        idle(100);
        assertFalse(loading.isShowing());
        controller.pause().stop();
        idle(1000);

        // an ad that fails to show (shown already): the dialog goes and a new ad is loaded
        manager.appOpenAd = shown;
        controller.restart().resume();
        loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        idle(100);
        assertFalse(loading.isShowing());
        assertNotNull(manager.appOpenAd);
        // After the failed show, a new ad object has been loaded in place of the old one.
        assertNotSame(shown, manager.appOpenAd);
        controller.pause().stop();
        idle(1000);
    }
}
