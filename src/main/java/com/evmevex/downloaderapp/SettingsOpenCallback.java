package com.evmevex.downloaderapp;

import com.google.android.gms.ads.AdError;

import ads.AdManager;
import callbacks.FullScreenAdCallback;
import config.AdState;

/**
 * Opens Settings on dismissal, and the same way when the ad fails to show.
 */
public class SettingsOpenCallback extends FullScreenAdCallback {
    public final MainActivity activity;

    @Override
    public void onAdFailedToShow(AdError adError) {
        onAdDismissed();
    }

    @Override
    public void onAdShown() {
    }

    public SettingsOpenCallback(MainActivity mainActivity) {
        super();
        this.activity = mainActivity;
    }

    @Override
    public void onAdDismissed() {
        AdState.adShowing = false;
        this.activity.showSettingsFragment();
        this.activity.hideToolbar();
        AdManager.interstitialAd = null;
    }
}
