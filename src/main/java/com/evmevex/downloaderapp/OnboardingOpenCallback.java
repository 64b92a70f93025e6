package com.evmevex.downloaderapp;

import android.content.Intent;

import androidx.core.view.GravityCompat;

import com.google.android.gms.ads.AdError;

import ads.AdManager;
import callbacks.FullScreenAdCallback;
import config.AdState;

/**
 * Opens Onboarding with key "main" after an interstitial is dismissed, or after a failed show.
 */
public class OnboardingOpenCallback extends FullScreenAdCallback {
    public final MainActivity activity;

    @Override
    public void onAdShown() {
    }

    @Override
    public void onAdFailedToShow(AdError adError) {
        AdState.adShowing = false;
        onAdDismissed();
    }

    public OnboardingOpenCallback(MainActivity mainActivity) {
        super();
        this.activity = mainActivity;
    }

    @Override
    public void onAdDismissed() {
        AdState.adShowing = false;
        Intent intent = new Intent(this.activity, Onboarding.class);
        intent.putExtra("key", "main");
        this.activity.startActivity(intent);
        this.activity.drawerLayout.closeDrawer(GravityCompat.START);
        AdManager.interstitialAd = null;
    }
}
