/*
 * Routes bottom-navigation selections to MainActivity's show methods, using AdState.adCounter to
 * decide when an interstitial interrupts the switch. Home bypasses the counter entirely. For the
 * other tabs a per-tab callback is built up front and attached only when an ad is actually shown.
 */
package com.evmevex.downloaderapp;

import android.view.MenuItem;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import ads.AdManager;
import config.AdState;

/**
 * Bottom navigation: home, downloads, DailyMotion and FB tabs. Every third counted tab switch
 * shows the interstitial first and the tab opens from its dismiss callback.
 */
public class NavigationItemListener implements BottomNavigationView.OnNavigationItemSelectedListener {
    public final MainActivity mainActivity;

    public NavigationItemListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        if (id == R.id.navigation_home) {
            mainActivity.showHome();
            return true;
        }
        FullScreenContentCallback callback;
        if (id == R.id.navigation_downloads) {
            callback = new MainAdCompleteCallback(this);
        } else if (id == R.id.navigation_dailymotion) {
            callback = new MainInterstitialCloseCallback(this);
        } else if (id == R.id.navigation_fb) {
            callback = new MainInterstitialDismissCallback(this);
        } else {
            // Unhandled items return false, which leaves them unselected in the bar.
            return false;
        }
        // From 1: the switch at 1 opens now and moves the counter to 2; at 2 a load starts if no
        // ad is held and it moves to 3; at 3 a held ad is shown, the counter resets to 1 and the
        // tab opens from the callback. At a multiple of 3 with no ad held the counter stays and
        // the tab opens now.
        if (AdState.adCounter % 3 == 0) {
            if (AdManager.interstitialAd != null) {
                AdState.isAdShowing = true;
                AdState.adCounter = 1;
                // The callback is attached before show(), so a dismissal or a failed show already
                // finds it.
                AdManager.interstitialAd.setFullScreenContentCallback(callback);
                AdManager.interstitialAd.show(mainActivity);
                return true;
            }
        } else {
            if (AdState.adCounter % 2 == 0 && AdManager.interstitialAd == null) {
                mainActivity.interstitialAds.loadInterstitial();
            }
            AdState.adCounter++;
        }
        // No ad this time: the same steps as the dismiss callbacks.
        if (id == R.id.navigation_downloads) {
            mainActivity.showDownloadsFragment();
            mainActivity.hideMainUi();
            mainActivity.hideToolbar();
        } else if (id == R.id.navigation_dailymotion) {
            mainActivity.showDailyMotionFragment();
        } else {
            mainActivity.showFbFragment();
        }
        return true;
    }
}
