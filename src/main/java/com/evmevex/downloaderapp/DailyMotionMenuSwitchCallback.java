/*
 * Interstitial callback that, once the ad is dismissed or fails to show, swaps in the DailyMotion
 * fragment, closes the start drawer and checks the DailyMotion item in the menu it was given. A
 * failed show clears the ad-showing flag and then runs the dismissal path, so both outcomes end on
 * the same screen with the flag false and the static interstitial slot empty.
 */
package com.evmevex.downloaderapp;

import android.view.Menu;

import androidx.core.view.GravityCompat;

import com.google.android.gms.ads.AdError;

import ads.AdManager;
import com.google.android.gms.ads.FullScreenContentCallback;
import config.AdState;

/**
 * Opens DailyMotion after an interstitial is dismissed, or after a failed show.
 */
public class DailyMotionMenuSwitchCallback extends FullScreenContentCallback {
    public final MainActivity activity;
    public final Menu menu;

    @Override
    public void onAdShowedFullScreenContent() {
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        AdState.adShowing = false;
        onAdDismissedFullScreenContent();
    }

    public DailyMotionMenuSwitchCallback(MainActivity mainActivity, Menu menu) {
        super();
        this.activity = mainActivity;
        this.menu = menu;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        AdState.adShowing = false;
        this.activity.showDailyMotionFragment();
        this.activity.drawerLayout.closeDrawer(GravityCompat.START);
        this.menu.findItem(R.id.navigation_dailymotion).setChecked(true);
        AdManager.interstitialAd = null;
    }
}
