/*
 * Runs when the interstitial started from navigation ends. A failure to show takes the same path
 * as a dismissal: it clears the showing flag and the shared interstitial, switches the main
 * activity to its downloads view, hides the main UI and toolbar, and asks for an in-app review
 * when AdState.showReviewPrompt is set.
 */
package com.evmevex.downloaderapp;

import android.os.Handler;
import android.view.View;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import config.AdState;

import ads.AdManager;
import ads.HideViewRunnable;

public class MainAdCompleteCallback extends FullScreenContentCallback {

    public final NavigationItemListener owner;

    public MainAdCompleteCallback(NavigationItemListener owner) {

        this.owner = owner;

    }

    @Override
    public void onAdShowedFullScreenContent() {
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        // Called when ad fails to show: the screen opens as after a dismissal.
        AdState.isAdShowing = false;
        onAdDismissedFullScreenContent();
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        AdState.isAdShowing = false;
        owner.mainActivity.showDownloadsFragment();
        owner.mainActivity.hideMainUi();
        if(AdState.showReviewPrompt){
            owner.mainActivity.requestInAppReview();
        }
        owner.mainActivity.hideToolbar();
        AdManager.interstitialAd =null;

        // The loading layout becomes visible now, and HideViewRunnable is posted to run 500 ms
        // later on the looper of the calling thread.
        MainActivity.loadingLayout.setVisibility(View.VISIBLE);
        new Handler().postDelayed(HideViewRunnable.INSTANCE, 500);
    }
}
