/*
 * Handles the end of an interstitial. Whether it is dismissed or fails to show, it clears the
 * showing flag, opens the main activity's view through showFbFragment, drops the shared
 * interstitial and asks for an in-app review when AdState.showReviewPrompt is set.
 */
package com.evmevex.downloaderapp;


import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import config.AdState;

import ads.AdManager;

public class MainInterstitialDismissCallback extends FullScreenContentCallback {
        public final NavigationItemListener owner;

        @Override
        public void onAdShowedFullScreenContent() {

        }

        @Override
        public void onAdDismissedFullScreenContent() {
            AdState.isAdShowing = false;

            owner.mainActivity.showFbFragment();
            AdManager.interstitialAd =null;
            if(AdState.showReviewPrompt){
                owner.mainActivity.requestInAppReview();
            }

        }

        public MainInterstitialDismissCallback(NavigationItemListener owner) {
            this.owner = owner;
        }

        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
            // Called when ad fails to show: the screen opens as after a dismissal.
            AdState.isAdShowing = false;
            // Reusing the dismissal handler means a failed show still moves the user on and can
            // still trigger the review prompt.
            onAdDismissedFullScreenContent();
        }
}
