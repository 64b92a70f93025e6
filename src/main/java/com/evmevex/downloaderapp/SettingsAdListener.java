/*
 * Handles the full-screen ad events for the settings screen. When the ad is dismissed, or fails to
 * show, it clears the shared ad-showing flag and the stored interstitial in AdManager. It then
 * opens Onboarding from the fragment with the extra "key" set to "main". Show events are only
 * logged.
 */
package com.evmevex.downloaderapp;

import android.content.Intent;
import android.util.Log;

import ads.AdManager;
import config.AdState;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public class SettingsAdListener extends FullScreenContentCallback {

    /**
     * Supplies both the context for the Intent and the startActivity call, so the fragment has to
     * be attached when a dismiss or failure event arrives.
     */
    public final SettingsFragment fragment;

    public SettingsAdListener(SettingsFragment settingsFragment) {
        this.fragment = settingsFragment;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // Called when fullscreen content is dismissed.
        AdState.adShowing=false;
        // Drops the static interstitial held by AdManager once it has been used.
        AdManager.interstitialAd = null;
        Intent intent =new Intent(fragment.getContext(), Onboarding.class);
        intent.putExtra("key","main");
        fragment.startActivity(intent);

        Log.d("TAG", "The ad was dismissed.");
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        // Called when fullscreen content failed to show.
        Log.d("TAG", "The ad failed to show.");
        Log.d("adchk", " completed_frag failed to show\"");
        // A failed show takes the dismissal path, so the flag is reset and navigation happens even
        // though no ad appeared.
        onAdDismissedFullScreenContent();
    }

    @Override
    public void onAdShowedFullScreenContent() {
        Log.d("adchk", "completed_frag ad show\"");

        Log.d("TAG", "The ad was shown.");
    }
}
