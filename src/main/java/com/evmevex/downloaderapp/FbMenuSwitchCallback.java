package com.evmevex.downloaderapp;

import android.view.Menu;

import androidx.core.view.GravityCompat;

import com.google.android.gms.ads.AdError;

import ads.AdManager;
import callbacks.FullScreenAdCallback;
import config.AdState;

/**
 * Opens the FB fragment after an interstitial is dismissed, or after a failed show.
 */
public class FbMenuSwitchCallback extends FullScreenAdCallback {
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

    public FbMenuSwitchCallback(MainActivity mainActivity, Menu menu) {
        super();
        this.activity = mainActivity;
        this.menu = menu;
    }

    @Override
    public void onAdDismissed() {
        AdState.adShowing = false;
        this.activity.showFbFragment();
        this.activity.drawerLayout.closeDrawer(GravityCompat.START);
        this.menu.findItem(R.id.navigation_fb).setChecked(true);
        AdManager.interstitialAd = null;
    }
}
