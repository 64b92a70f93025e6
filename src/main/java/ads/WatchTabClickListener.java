/*
 * Switches what one of WatchFragment's three tabs shows, with the tab fixed by tabIndex at
 * construction. Tab 0 puts a new FbWatchFragment in the watchfrag container. Tabs 1 and 2 hide
 * MainActivity's main UI and load a fixed page in its bookmarks browser. Each tab passes the same
 * interstitial gate on AdState.adCounter and AdManager.interstitialAd. When the ad is shown, the
 * tab's work goes to WatchFragmentAdCallback, TikTokAdCallback or LikeeAdCallback, to run after
 * dismissal.
 */
package ads;

import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.evmevex.downloaderapp.MainActivity;
import com.evmevex.downloaderapp.R;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.util.Objects;

import config.AdState;

public final class WatchTabClickListener implements View.OnClickListener {
    /**
     * Any value other than 0 or 1 selects the default tab; WatchFragment assigns 0, 1 and 2.
     */
    public final int tabIndex;
    public final WatchFragment fragment;

    public WatchTabClickListener(WatchFragment watchFragment, int tabIndex) {
        this.tabIndex = tabIndex;
        this.fragment = watchFragment;
    }

    @Override
    public final void onClick(View view) {
        // Every third click shows the loaded interstitial before opening the tab
        switch (tabIndex) {
            case 0:
                WatchFragment watchFragment = fragment;
                Objects.requireNonNull(watchFragment);
                // At counter 2 the normal path requests an ad if none is loaded and leaves 3. At 3
                // a loaded ad is shown and the counter returns to 1. With no ad loaded at 3, the
                // tab still opens but the counter stays 3, so the next click tries again.
                if (AdState.adCounter % 3 == 0) {
                    InterstitialAd ad = AdManager.interstitialAd;
                    if (ad != null) {
                        // Each of the three callbacks clears this flag again in its dismissal
                        // handler.
                        AdState.isAdShowing = true;
                        ad.show(watchFragment.getActivity());
                        AdState.adCounter = 1;
                        // This branch returns before any replace transaction, so the tab changes
                        // only when the callback runs.
                        AdManager.interstitialAd.setFullScreenContentCallback(new WatchFragmentAdCallback(watchFragment));
                        return;
                    } else {
                        // Same transaction as the normal path, but the counter is not touched.
                        FragmentManager fragmentManager = watchFragment.getChildFragmentManager();
                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                        transaction.replace(R.id.watchfrag, new FbWatchFragment(), null);
                        transaction.commit();
                        return;
                    }
                } else {
                    FragmentManager fragmentManager = watchFragment.getChildFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.replace(R.id.watchfrag, new FbWatchFragment(), null);
                    transaction.commit();
                    int counter = AdState.adCounter;
                    // Loading on even counts has the ad ready for the next 3n click; the null
                    // check keeps a loaded ad from being replaced.
                    if (counter % 2 == 0 && AdManager.interstitialAd == null) {
                        watchFragment.adManager.loadInterstitial();
                    }
                    AdState.adCounter = counter + 1;
                    return;
                }
            case 1:
                WatchFragment watchFragment2 = fragment;
                Objects.requireNonNull(watchFragment2);
                if (AdState.adCounter % 3 == 0) {
                    InterstitialAd ad = AdManager.interstitialAd;
                    if (ad != null) {
                        AdState.isAdShowing = true;
                        ad.show(watchFragment2.getActivity());
                        AdState.adCounter = 1;
                        // TikTokAdCallback repeats the browser sequence below on dismissal.
                        AdManager.interstitialAd.setFullScreenContentCallback(new TikTokAdCallback(watchFragment2));
                        return;
                    } else {
                        Log.d("v_url", "onBindViewHolder: https://www.tiktok.com/");
                        // The cast requires the fragment to be attached to a MainActivity; any
                        // other host throws ClassCastException.
                        MainActivity mainActivity = (MainActivity) watchFragment2.context;
                        // firstRun is static on MainActivity, so this write is not limited to one
                        // instance.
                        MainActivity.firstRun = false;
                        mainActivity.hideMainUi();
                        mainActivity.settingsButton.setVisibility(View.GONE);
                        mainActivity.drawerButton.setVisibility(View.GONE);
                        // The browser is prepared before the navigation bar is hidden and before
                        // loadUrl runs; the ad callbacks repeat the same order.
                        mainActivity.bookmarksFragment.prepareBrowser();
                        mainActivity.backButton.setVisibility(View.VISIBLE);
                        // These three calls match NavigationHelper.setNavVisibility with GONE,
                        // which the ad callbacks use instead.
                        mainActivity.bottomNavigation.setVisibility(View.GONE);
                        mainActivity.refreshViews();
                        mainActivity.hideMainUi();
                        mainActivity.bookmarksFragment.loadUrl("https://www.tiktok.com/");
                        return;
                    }
                } else {
                    // Same browser sequence as the no-ad branch, followed by the counter update.
                    Log.d("v_url", "onBindViewHolder: https://www.tiktok.com/");
                    MainActivity mainActivity = (MainActivity) watchFragment2.context;
                    MainActivity.firstRun = false;
                    mainActivity.hideMainUi();
                    mainActivity.settingsButton.setVisibility(View.GONE);
                    mainActivity.drawerButton.setVisibility(View.GONE);
                    mainActivity.bookmarksFragment.prepareBrowser();
                    mainActivity.backButton.setVisibility(View.VISIBLE);
                    mainActivity.bottomNavigation.setVisibility(View.GONE);
                    mainActivity.refreshViews();
                    mainActivity.hideMainUi();
                    mainActivity.bookmarksFragment.loadUrl("https://www.tiktok.com/");
                    int counter = AdState.adCounter;
                    // An even count with an empty slot requests the ad that the next click, at 3n,
                    // can show.
                    if (counter % 2 == 0 && AdManager.interstitialAd == null) {
                        watchFragment2.adManager.loadInterstitial();
                    }
                    AdState.adCounter = counter + 1;
                    return;
                }
            default:
                WatchFragment watchFragment3 = fragment;
                Objects.requireNonNull(watchFragment3);
                if (AdState.adCounter % 3 == 0) {
                    InterstitialAd ad = AdManager.interstitialAd;
                    if (ad != null) {
                        AdState.isAdShowing = true;
                        ad.show(watchFragment3.getActivity());
                        // Unlike tabs 0 and 1, the counter is reset only when it is 3 or 0. Any
                        // other multiple of 3, such as 6, keeps its value, so the next click lands
                        // on this show path again.
                        int counter = AdState.adCounter;
                        if (counter == 3 || counter == 0) {
                            AdState.adCounter = 1;
                        }
                        // The static slot is read again here. LikeeAdCallback clears it on show,
                        // not on dismissal.
                        AdManager.interstitialAd.setFullScreenContentCallback(new LikeeAdCallback(watchFragment3));
                        return;
                    } else {
                        Log.d("v_url", "onBindViewHolder: https://www.likee.video/trending#/");
                        // As in tab 1, the host must be a MainActivity for this cast to succeed.
                        MainActivity mainActivity = (MainActivity) watchFragment3.context;
                        MainActivity.firstRun = false;
                        mainActivity.hideMainUi();
                        mainActivity.settingsButton.setVisibility(View.GONE);
                        mainActivity.drawerButton.setVisibility(View.GONE);
                        mainActivity.bookmarksFragment.prepareBrowser();
                        mainActivity.backButton.setVisibility(View.VISIBLE);
                        mainActivity.bottomNavigation.setVisibility(View.GONE);
                        mainActivity.refreshViews();
                        mainActivity.hideMainUi();
                        mainActivity.bookmarksFragment.loadUrl("https://www.likee.video/trending#/");
                        return;
                    }
                } else {
                    // Normal path: the page loads at once and the counter advances. For example, 4
                    // becomes 5, with a load requested at 4 if no ad is ready.
                    Log.d("v_url", "onBindViewHolder: https://www.likee.video/trending#/");
                    MainActivity mainActivity = (MainActivity) watchFragment3.context;
                    MainActivity.firstRun = false;
                    mainActivity.hideMainUi();
                    mainActivity.settingsButton.setVisibility(View.GONE);
                    mainActivity.drawerButton.setVisibility(View.GONE);
                    mainActivity.bookmarksFragment.prepareBrowser();
                    mainActivity.backButton.setVisibility(View.VISIBLE);
                    mainActivity.bottomNavigation.setVisibility(View.GONE);
                    mainActivity.refreshViews();
                    mainActivity.hideMainUi();
                    mainActivity.bookmarksFragment.loadUrl("https://www.likee.video/trending#/");
                    int counter = AdState.adCounter;
                    if (counter % 2 == 0 && AdManager.interstitialAd == null) {
                        watchFragment3.adManager.loadInterstitial();
                    }
                    AdState.adCounter = counter + 1;
                    return;
                }
        }
    }
}
