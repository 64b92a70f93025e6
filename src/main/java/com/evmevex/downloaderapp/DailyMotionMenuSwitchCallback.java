package com.evmevex.downloaderapp;

import android.view.Menu;

import androidx.core.view.GravityCompat;

import com.google.android.gms.ads.AdError;

import ads.AdManager;
import callbacks.FullScreenAdCallback;
import config.AdState;

/**
 * Opens DailyMotion after an interstitial is dismissed, or after a failed show.
 */
public class DailyMotionMenuSwitchCallback extends FullScreenAdCallback {
    public final MainActivity activity;
    public final Menu menu;

    @Override
    public void onAdShown() {
    }

    @Override
    public void onAdFailedToShow(AdError adError) {
        AdState.adShowing = false;
        onAdDismissed();
    }

    public DailyMotionMenuSwitchCallback(MainActivity mainActivity, Menu menu) {
        super();
        this.activity = mainActivity;
        this.menu = menu;
    }

    @Override
    public void onAdDismissed() {
        AdState.adShowing = false;
        this.activity.showDailyMotionFragment();
        this.activity.drawerLayout.closeDrawer(GravityCompat.START);
        this.menu.findItem(R.id.navigation_dailymotion).setChecked(true);
        AdManager.interstitialAd = null;
    }
}
