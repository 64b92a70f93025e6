/*
 * Handles the interstitial shown before a URL search. Whether the ad is dismissed or fails to
 * show, the flags are reset, the dialog closes and the activity's searchUrl runs. The interstitial
 * is cleared on show so the same ad is not shown twice.
 */
package com.evmevex.downloaderapp;

import android.app.Dialog;

import com.google.android.gms.ads.AdError;

import ads.AdManager;
import com.google.android.gms.ads.FullScreenContentCallback;
import config.AdState;

/**
 * Same as AdFinishUrlCallback without the delayed hide. The search runs on dismissal or a failed
 * show and reads the URL from searchEditText.
 */
public class AdFinishUrlNoHideCallback extends FullScreenContentCallback {
    public final MainActivity activity;
    public final Dialog dialog;

    @Override
    public void onAdShowedFullScreenContent() {
        AdManager.interstitialAd = null;
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        AdManager.interstitialAd = null;
        // A failed show takes the dismissal path, so the search still runs.
        onAdDismissedFullScreenContent();
    }

    public AdFinishUrlNoHideCallback(MainActivity mainActivity, Dialog dialog) {
        super();
        this.activity = mainActivity;
        this.dialog = dialog;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        AdState.adShowing = false;
        // The dialog is dismissed before the search starts.
        this.dialog.dismiss();
        this.activity.searchUrl();
        AdManager.interstitialAd = null;
    }
}
