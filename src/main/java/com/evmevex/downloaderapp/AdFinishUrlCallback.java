package com.evmevex.downloaderapp;

import android.app.Dialog;
import android.os.Handler;

import com.google.android.gms.ads.AdError;

import ads.AdManager;
import ads.DelayedHideRunnable;
import com.google.android.gms.ads.FullScreenContentCallback;
import config.AdState;

/**
 * Runs the pending search after an interstitial closes. The single-use ad is dropped when it shows
 * or fails, and a failed show closes the dialog and searches as dismissal does.
 */
public class AdFinishUrlCallback extends FullScreenContentCallback {
    public final MainActivity activity;
    public final Dialog dialog;

    @Override
    public void onAdShowedFullScreenContent() {
        AdManager.interstitialAd = null;
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        AdManager.interstitialAd = null;
        onAdDismissedFullScreenContent();
    }

    public AdFinishUrlCallback(MainActivity mainActivity, Dialog dialog) {
        super();
        this.activity = mainActivity;
        this.dialog = dialog;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        AdState.adShowing = false;
        this.dialog.dismiss();
        this.activity.searchUrl();
        AdManager.interstitialAd = null;
        // Runs DelayedHideRunnable one second after the search starts.
        new Handler().postDelayed(DelayedHideRunnable.INSTANCE, 1000L);
    }
}
