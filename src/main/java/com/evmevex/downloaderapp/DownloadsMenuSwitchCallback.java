/*
 * Interstitial callback that moves the screen to Downloads once the ad is dismissed or fails to
 * show: the main controls and toolbar are hidden, the Downloads fragment replaces the content, and
 * the Downloads menu item is checked. A failed show clears the ad-showing flag and then takes the
 * dismissal path.
 */
package com.evmevex.downloaderapp;

import android.os.Handler;
import android.view.Menu;
import android.view.View;

import androidx.core.view.GravityCompat;

import com.google.android.gms.ads.AdError;

import ads.AdManager;
import ads.HideProgressRunnable;
import com.google.android.gms.ads.FullScreenContentCallback;
import config.AdState;

/**
 * Opens Downloads after an interstitial is dismissed, or after a failed show.
 */
public class DownloadsMenuSwitchCallback extends FullScreenContentCallback {
    public final MainActivity activity;
    public final Menu menu;

    @Override
    public void onAdShowedFullScreenContent() {
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        AdState.adShowing = false;
        onAdDismissedFullScreenContent();
    }

    public DownloadsMenuSwitchCallback(MainActivity mainActivity, Menu menu) {
        super();
        this.activity = mainActivity;
        this.menu = menu;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        AdState.adShowing = false;
        this.activity.hideMainUi();
        this.activity.showDownloadsFragment();
        this.activity.hideToolbar();
        // The static loading overlay is shown at once, and HideProgressRunnable is queued 500 ms
        // later on a Handler bound to the calling thread's looper.
        MainActivity.loadingLayout.setVisibility(View.VISIBLE);
        this.menu.findItem(R.id.navigation_downloads).setChecked(true);
        new Handler().postDelayed(HideProgressRunnable.INSTANCE, 500L);
        AdManager.interstitialAd = null;
        this.activity.drawerLayout.closeDrawer(GravityCompat.START);
    }
}
