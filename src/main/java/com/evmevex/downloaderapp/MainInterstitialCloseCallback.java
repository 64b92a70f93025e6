/*
 * Runs when an interstitial is dismissed or fails to show. It clears the showing flag, opens the
 * main activity's view through showDailyMotionFragment and drops the shared interstitial
 * reference.
 */
package com.evmevex.downloaderapp;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import config.AdState;

import ads.AdManager;

public class MainInterstitialCloseCallback extends FullScreenContentCallback {

        public final NavigationItemListener owner;

        public MainInterstitialCloseCallback(NavigationItemListener owner) {
            this.owner = owner;
        }

        @Override
        public void onAdShowedFullScreenContent() {
        }

        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
            // Called when ad fails to show: the screen opens as after a dismissal.
            AdState.isAdShowing = false;
            // The failure case reuses the dismissal handler, so the user lands on the same screen
            // either way.
            onAdDismissedFullScreenContent();
        }

        @Override
        public void onAdDismissedFullScreenContent() {
            AdState.isAdShowing = false;
            owner.mainActivity.showDailyMotionFragment();
            AdManager.interstitialAd =null;

        }

}
