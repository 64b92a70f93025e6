/*
 * Handles the end of an interstitial shown before a video opens in the in-app browser. Dismissal
 * and failure to show take the same path. The shared ad flags are cleared, the video page URL is
 * written into the row's name field, and the host MainActivity hides its main controls and loads
 * that page. Showing the ad only logs.
 */
package app.dailymotion;

import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdError;
import com.evmevex.downloaderapp.MainActivity;
import com.evmevex.downloaderapp.VideoDownloaderApp;

import com.google.android.gms.ads.FullScreenContentCallback;
import ads.AdManager;
import ads.NavigationHelper;
import config.AdState;

public class MainAdCallback extends FullScreenContentCallback {
    public final DailymotionAdapter adapter;
    public final String videoId;
    public final DailymotionAdapter.VideoViewHolder holder;

    public MainAdCallback(DailymotionAdapter adapter, String videoId, DailymotionAdapter.VideoViewHolder holder) {
        this.adapter = adapter;
        this.videoId = videoId;
        this.holder = holder;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // Both static ad fields are reset before any UI work, so they are cleared even if a later
        // step throws.
        AdState.showing = false;

        AdManager.interstitialAd = null;
        String videoPageUrl = "https://www.dailymotion.com/video/" + videoId;
        holder.nameEditText.setText(videoPageUrl);
        Log.d("v_url", "onBindViewHolder: " + videoPageUrl);

        // The cast only holds if the adapter was built with a MainActivity as its context. Any
        // other context throws a ClassCastException here.
        MainActivity mainActivity = (MainActivity) adapter.context;
        mainActivity.firstRun = false;
        mainActivity.hideMainUi();
        mainActivity.settingsButton.setVisibility(View.GONE);
        mainActivity.drawerButton.setVisibility(View.GONE);
        // prepareBrowser runs before loadUrl. The back button is shown while the settings and
        // drawer buttons and the bottom navigation are hidden.
        mainActivity.bookmarksFragment.prepareBrowser();
        mainActivity.backButton.setVisibility(View.VISIBLE);
        NavigationHelper.setNavVisibility(mainActivity.bottomNavigation, View.GONE, mainActivity);
        mainActivity.bookmarksFragment.loadUrl(videoPageUrl);


        Log.d("TAG", "The ad was dismissed.");
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        // Called when the ad fails to show.
        Log.d("TAG", "The ad failed to show.");
        // The failed ad is dropped and the URL loads, as on dismissal.
        onAdDismissedFullScreenContent();

    }

    @Override
    public void onAdShowedFullScreenContent() {
        // Called when the ad is shown.
        Log.d("TAG", "The ad was shown.");
    }
}
