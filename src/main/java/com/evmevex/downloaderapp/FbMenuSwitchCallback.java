/*
 * Interstitial callback that, once the ad is dismissed or fails to show, opens the FB fragment,
 * closes the start drawer, checks the FB item in the given menu and empties the static
 * interstitial slot. The failure path clears the ad-showing flag before delegating, so both
 * outcomes leave it false.
 */
package com.evmevex.downloaderapp;

import android.view.Menu;

import androidx.core.view.GravityCompat;

import com.google.android.gms.ads.AdError;

import ads.AdManager;
import com.google.android.gms.ads.FullScreenContentCallback;
import config.AdState;

/**
 * Opens the FB fragment after an interstitial is dismissed, or after a failed show.
 */
public class FbMenuSwitchCallback extends FullScreenContentCallback {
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

    public FbMenuSwitchCallback(MainActivity mainActivity, Menu menu) {
        super();
        this.activity = mainActivity;
        this.menu = menu;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        AdState.adShowing = false;
        this.activity.showFbFragment();
        this.activity.drawerLayout.closeDrawer(GravityCompat.START);
        this.menu.findItem(R.id.navigation_fb).setChecked(true);
        AdManager.interstitialAd = null;
    }
}
