/*
 * Opens the in-app browser on a fixed page once an interstitial closes. Dismissal clears
 * AdState.isAdShowing and the shared AdManager.interstitialAd slot. It then hides the main UI and
 * its buttons, prepares the bookmarks browser, shows the back button, hides the bottom navigation
 * through NavigationHelper, and loads the page. A failed show runs the same dismissal path, and a
 * shown ad only logs.
 */
package ads;

import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.evmevex.downloaderapp.MainActivity;

import config.AdState;

/**
 * On dismissal, repeats the direct-open browser sequence of tab 1 in WatchTabClickListener.
 */
public class TikTokAdCallback extends FullScreenContentCallback {
    public final WatchFragment fragment;
    public TikTokAdCallback(WatchFragment watchFragment) {
        this.fragment = watchFragment;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        AdState.isAdShowing = false;
        Log.d("v_url", "onBindViewHolder: https://www.tiktok.com/");
        // The slot is cleared on dismissal here, whereas LikeeAdCallback clears it when the ad
        // shows.
        AdManager.interstitialAd = null;
        MainActivity mainActivity = (MainActivity) fragment.context;
        MainActivity.firstRun = false;
        mainActivity.hideMainUi();
        mainActivity.settingsButton.setVisibility(View.GONE);
        mainActivity.drawerButton.setVisibility(View.GONE);
        mainActivity.bookmarksFragment.prepareBrowser();
        mainActivity.backButton.setVisibility(View.VISIBLE);
        // NavigationHelper also calls refreshViews and hideMainUi, which gives the same steps that
        // WatchTabClickListener writes out inline.
        NavigationHelper.setNavVisibility(mainActivity.bottomNavigation, View.GONE, mainActivity);
        mainActivity.bookmarksFragment.loadUrl("https://www.tiktok.com/");
        Log.d("TAG", "The ad was dismissed.");
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        Log.d("TAG", "The ad failed to show.");
        Log.d("adchk", " completed_frag failed to show\"");
        // The action runs as after a dismissal.
        onAdDismissedFullScreenContent();
    }

    @Override
    public void onAdShowedFullScreenContent() {
        Log.d("adchk", "completed_frag ad show\"");
        Log.d("TAG", "The ad was shown.");
    }
}
