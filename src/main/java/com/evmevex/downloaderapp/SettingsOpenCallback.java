/*
 * Interstitial callback that, once the ad is dismissed, clears the ad-showing flag, adds the
 * Settings fragment, hides the toolbar and empties the static interstitial slot. A failed show
 * calls the dismissal method directly and so ends in the same state.
 */
package com.evmevex.downloaderapp;

import com.google.android.gms.ads.AdError;

import ads.AdManager;
import com.google.android.gms.ads.FullScreenContentCallback;
import config.AdState;

/**
 * Opens Settings on dismissal, and the same way when the ad fails to show.
 */
public class SettingsOpenCallback extends FullScreenContentCallback {
    public final MainActivity activity;

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        onAdDismissedFullScreenContent();
    }

    @Override
    public void onAdShowedFullScreenContent() {
    }

    public SettingsOpenCallback(MainActivity mainActivity) {
        super();
        this.activity = mainActivity;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        AdState.adShowing = false;
        this.activity.showSettingsFragment();
        this.activity.hideToolbar();
        AdManager.interstitialAd = null;
    }
}
