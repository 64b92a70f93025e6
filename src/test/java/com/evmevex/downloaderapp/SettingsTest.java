/*
 * Tests the settings screen opened from the home toolbar: the ad gate on every third opening, the
 * rows and switches with their stored values, the two outcomes of the rate dialog, and the how-to
 * row that leads to onboarding. Before each test, the static ad counters and flags are reset, and
 * the test idles after building the activity. openSettings clicks the button, idles, and looks the
 * fragment up by tag. next takes the next started intent from the activity's shadow, so each call
 * uses up one intent.
 */
package com.evmevex.downloaderapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RatingBar;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ads.AdManager;
import config.AdState;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AppTestBase {
    MainActivity main;

    @Before
    public void home() {
        AdState.adCounter = 1;
        AdState.clickCount = 1;
        AdState.isAdShowing = AdState.adShowing = AdState.interstitialShown = AdState.showing = AdState.adShown = false;
        AdManager.interstitialAd = null;
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(1000);
    }

    SettingsFragment openSettings() {
        main.findViewById(R.id.btn_settings).performClick();
        idle(1000);
        // The lookup returns null when the fragment was not added, which is what the tests assert
        // against.
        return (SettingsFragment) main.getSupportFragmentManager().findFragmentByTag("Settings");
    }

    Intent next() {
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void thirdOpeningComesAfterTheInterstitialAndBackReturnsHome() {
        InterstitialAd spent = null;
        for (int i = 1; i <= 3; i++) {
            // The interstitial is kept just before the third opening because showing it clears
            // AdManager.interstitialAd; it is restored later to test a failed show.
            if (i == 3) {
                spent = AdManager.interstitialAd;
            }
            SettingsFragment settings = openSettings();
            assertNotNull("opening " + i, settings);
            // The fragment's view must sit directly inside the main content container.
            assertEquals(main.findViewById(R.id.main_content), ((View) settings.getView().getParent()));
            // The first two openings close with system back and the third with the screen's own
            // back button; both must return home with the settings button visible.
            if (i < 3) {
                main.onBackPressed();
            } else {
                assertNull("the ad was shown and used", AdManager.interstitialAd);
                settings.getView().findViewById(R.id.btn_settings_back).performClick();
            }
            idle(500);
            assertNull(main.getSupportFragmentManager().findFragmentByTag("Settings"));
            assertEquals(View.VISIBLE, main.findViewById(R.id.btn_settings).getVisibility());
        }
        // After the ad has been shown on the third opening, the counter is expected back at 1.
        assertEquals(1, AdState.adCounter);
        // an ad that fails to show (shown already) still opens Settings
        AdManager.interstitialAd = spent;
        AdState.adCounter = 3;
        assertNotNull(openSettings());
        assertFalse(AdState.fullScreenAdShowing());
        assertNull(AdManager.interstitialAd);
    }

    @Test
    public void rowsSwitchesAndNativeAd() {
        SharedPreferences sp = main.getSharedPreferences("settings", Context.MODE_PRIVATE);
        // Both flags are stored as true before opening, and the asserts expect the screen to write
        // false for each when it opens.
        sp.edit().putBoolean(main.getString(R.string.soundON), true).putBoolean(main.getString(R.string.adBlockON), true).commit();
        View v = openSettings().getView();
        assertFalse(sp.getBoolean(main.getString(R.string.soundON), true));
        assertFalse(sp.getBoolean(main.getString(R.string.adBlockON), true));
        FrameLayout ad = v.findViewById(R.id.nativeadvance_setting);
        assertTrue(ad.getChildAt(0) instanceof NativeAdView);

        // The Wi-Fi switch writes "wifi" into the default shared preferences, not the "settings"
        // file, and the second opening reads it back from there.
        v.findViewById(R.id.downloadSwitchoption).performClick();
        idle(100);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(main).getBoolean("wifi", false));
        v.findViewById(R.id.vibrateSwitch).performClick();
        assertFalse(sp.getBoolean(main.getString(R.string.vibrateON), true));
        assertEquals("Vibration is off", ShadowToast.getTextOfLatestToast());
        v.findViewById(R.id.languagechange).performClick();
        assertEquals("Coming soon!", ShadowToast.getTextOfLatestToast());

        v.findViewById(R.id.privacyPolicy).performClick();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        privacy.findViewById(R.id.privacy_policy).performClick();
        assertEquals("http://app-home.example/", next().getDataString());
        privacy.findViewById(R.id.agree).performClick();
        assertFalse(privacy.isShowing());

        v.findViewById(R.id.shareApp).performClick();
        Intent share = next().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.evmevex.downloaderapp"));
        v.findViewById(R.id.tvlocation).performClick();
        Intent folder = next();
        assertEquals(Intent.ACTION_GET_CONTENT, folder.getAction());
        // The folder intent's path must end with the app's download folder.
        assertTrue(folder.getData().getPath().endsWith("/Download/HD Video Downloader"));
        v.findViewById(R.id.moreApp).performClick();
        assertEquals("http://developer.example/", next().getDataString());

        // A second opening shows the stored Wi-Fi choice.
        main.onBackPressed();
        idle(500);
        View again = openSettings().getView();
        assertTrue(((android.widget.Switch) again.findViewById(R.id.downloadSwitchoption)).isChecked());
    }

    @Test
    public void rateSendsToTheStoreFromFourStarsElseToTheFeedbackMail() {
        View v = openSettings().getView();
        // Ratings and labels are paired by index. Below four stars the button offers feedback and
        // starts a chooser that wraps a SENDTO mail intent; at four stars it goes to the store
        // page.
        float[] ratings = {3f, 4f};
        String[] labels = {"Submit your opinion", "Rate Us"};
        for (int i = 0; i < 2; i++) {
            v.findViewById(R.id.rateApp).performClick();
            Dialog rate = ShadowDialog.getLatestDialog();
            Button submit = rate.findViewById(R.id.ratingBtnSure);
            ((RatingBar) rate.findViewById(R.id.ratingBar)).setRating(ratings[i]);
            assertEquals(labels[i], submit.getText().toString());
            submit.performClick();
            assertFalse(rate.isShowing());
            Intent sent = next();
            if (i == 0) {
                // For the lower rating the started intent is the chooser, so the mail intent is
                // read from its EXTRA_INTENT.
                Intent mail = sent.getParcelableExtra(Intent.EXTRA_INTENT);
                assertEquals(Intent.ACTION_SENDTO, mail.getAction());
                assertEquals("support@app.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
            } else {
                assertTrue(sent.getDataString().startsWith("https://play.google.com/store/apps/details"));
            }
        }
    }

    @Test
    public void howToDownloadOpensOnboardingThatReturnsWithoutMain() {
        View row = openSettings().getView().findViewById(R.id.howtodownload);
        // The count is set to 2 after opening. The first click starts onboarding at once with key
        // "main", and an interstitial has loaded by the time of the second click, which shows it
        // and uses it up.
        AdState.clickCount = 2;
        row.performClick();
        Intent first = next();
        assertEquals("main", first.getStringExtra("key"));
        idle(1000);
        assertNotNull("a load was asked for on the even count", AdManager.interstitialAd);
        row.performClick();
        idle(1000);
        assertFalse(AdState.fullScreenAdShowing());
        assertNull("the ad was shown and used", AdManager.interstitialAd);
        // Skip finishes onboarding, and the loop drains every started intent to check that none
        // targets MainActivity, so onboarding returns without starting a new main screen.
        Onboarding onboarding = follow(main, Onboarding.class);
        onboarding.findViewById(R.id.skipButton).performClick();
        assertTrue(onboarding.isFinishing());
        for (Intent i = next(); i != null; i = next()) {
            assertFalse(String.valueOf(i.getComponent()).endsWith(".MainActivity}"));
        }
    }
}
