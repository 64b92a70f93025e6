package com.evmevex.downloaderapp;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import config.AdState;

import ads.AdManager;

/**
 * Callbacks for the splash interstitial. Every outcome clears secondInterstitialAd so the same ad
 * is never shown twice.
 */
public class SplashAdCallback extends FullScreenContentCallback {

    public final SplashActivity activity;

    public SplashAdCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdShowedFullScreenContent() {
        AdManager.secondInterstitialAd =null;
        Log.d("TAG", "The ad was shown.");
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        // Called when ad fails to show.

        // Set the ad reference to null so you don't show the ad a
        // second time.
        Log.d("TAG", "The ad failed to show.");
        AdManager.secondInterstitialAd =null;
        // The home screen opens as after a dismissal.
        onAdDismissedFullScreenContent();
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // Clears isAdShowing so the app-open ad is no longer blocked.
        AdState.adShowing = false;
        AdState.adCounter = 2;
        AdManager.secondInterstitialAd =null;
        Intent intent=new Intent(activity, MainActivity.class);

        activity.startActivity(intent);

        // The splash is finished after MainActivity starts, so Back does not return to it.
        activity.finish();


    }
}
