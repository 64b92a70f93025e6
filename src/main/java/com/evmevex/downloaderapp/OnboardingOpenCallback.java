/*
 * Interstitial callback that, once the ad is gone, starts the Onboarding activity from
 * MainActivity, closes its start drawer and empties the static interstitial slot so a later action
 * can load a fresh ad. Both the dismissal and the failed-show path leave AdState.adShowing false,
 * the latter by clearing it and then running the dismissal steps.
 */
package com.evmevex.downloaderapp;

import android.content.Intent;

import androidx.core.view.GravityCompat;

import com.google.android.gms.ads.AdError;

import ads.AdManager;
import com.google.android.gms.ads.FullScreenContentCallback;
import config.AdState;

/**
 * Opens Onboarding with key "main" after an interstitial is dismissed, or after a failed show.
 */
public class OnboardingOpenCallback extends FullScreenContentCallback {
    public final MainActivity activity;

    @Override
    public void onAdShowedFullScreenContent() {
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        AdState.adShowing = false;
        onAdDismissedFullScreenContent();
    }

    public OnboardingOpenCallback(MainActivity mainActivity) {
        super();
        this.activity = mainActivity;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        AdState.adShowing = false;
        Intent intent = new Intent(this.activity, Onboarding.class);
        intent.putExtra("key", "main");
        this.activity.startActivity(intent);
        this.activity.drawerLayout.closeDrawer(GravityCompat.START);
        AdManager.interstitialAd = null;
    }
}
