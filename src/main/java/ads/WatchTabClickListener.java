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

/**
 * Handles the three watch tabs. tabIndex 0 and 1 pick fixed branches, and any other value takes
 * the default branch.
 */
public final class WatchTabClickListener implements View.OnClickListener {
    public final int tabIndex;
    public final WatchFragment fragment;

    public WatchTabClickListener(WatchFragment watchFragment, int i) {
        this.tabIndex = i;
        this.fragment = watchFragment;
    }

    @Override
    public final void onClick(View view) {
        // Every third click shows the loaded interstitial before opening the tab
        switch (tabIndex) {
            case 0:
                WatchFragment watchFragment = fragment;
                Objects.requireNonNull(watchFragment);
                // Counter cycle, starting at 1. Clicks at 1 and 2 open the tab at once and add
                // one, and at 2 a load is requested if the slot is empty. At 3 a ready ad resets
                // the counter to 1.
                if (AdState.adCounter % 3 == 0) {
                    InterstitialAd interstitialAdLoader = AdManager.interstitialAd;
                    if (interstitialAdLoader != null) {
                        AdState.isAdShowing = true;
                        interstitialAdLoader.show(watchFragment.getActivity());
                        // The reset happens before the callback is attached. In this branch the
                        // tab itself is opened only by WatchFragmentAdCallback.
                        AdState.adCounter = 1;
                        AdManager.interstitialAd.setFullScreenContentCallback(new WatchFragmentAdCallback(watchFragment));
                        return;
                    } else {
                        // With no ad ready, the tab opens and adCounter is left as is, so the next
                        // click takes the 3n branch again.
                        FragmentManager fragmentManager = watchFragment.getChildFragmentManager();
                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                        transaction.replace(R.id.watchfrag, new FbWatchFragment(), null);
                        transaction.commit();
                        return;
                    }
                } else {
                    FragmentManager fragmentManager2 = watchFragment.getChildFragmentManager();
                    FragmentTransaction transaction2 = fragmentManager2.beginTransaction();
                    transaction2.replace(R.id.watchfrag, new FbWatchFragment(), null);
                    transaction2.commit();
                    int i2 = AdState.adCounter;
                    // A load is requested only on even counts and only while the static slot is
                    // empty, so a ready ad is never replaced here.
                    if (i2 % 2 == 0 && AdManager.interstitialAd == null) {
                        watchFragment.adManager.loadInterstitial();
                    }
                    // adCounter is static, so this cycle is shared with every other listener that
                    // reads it.
                    AdState.adCounter = i2 + 1;
                    return;
                }
            case 1:
                WatchFragment watchFragment2 = fragment;
                Objects.requireNonNull(watchFragment2);
                if (AdState.adCounter % 3 == 0) {
                    InterstitialAd interstitialAdLoader2 = AdManager.interstitialAd;
                    if (interstitialAdLoader2 != null) {
                        AdState.isAdShowing = true;
                        interstitialAdLoader2.show(watchFragment2.getActivity());
                        AdState.adCounter = 1;
                        // TikTokAdCallback repeats the browser sequence below on dismissal.
                        AdManager.interstitialAd.setFullScreenContentCallback(new TikTokAdCallback(watchFragment2));
                        return;
                    } else {
                        Log.d("v_url", "onBindViewHolder: https://www.tiktok.com/");
                        // The fragment's context must be a MainActivity; any other host throws
                        // ClassCastException here.
                        MainActivity mainActivity = (MainActivity) watchFragment2.context;
                        MainActivity.firstRun = false;
                        mainActivity.hideMainUi();
                        mainActivity.settingsButton.setVisibility(View.GONE);
                        mainActivity.drawerButton.setVisibility(View.GONE);
                        mainActivity.bookmarksFragment.prepareBrowser();
                        mainActivity.backButton.setVisibility(View.VISIBLE);
                        mainActivity.bottomNavigation.setVisibility(View.GONE);
                        mainActivity.refreshViews();
                        // hideMainUi runs again after refreshViews, the same order
                        // NavigationHelper uses in the callbacks.
                        mainActivity.hideMainUi();
                        mainActivity.bookmarksFragment.loadUrl("https://www.tiktok.com/");
                        return;
                    }
                } else {
                    Log.d("v_url", "onBindViewHolder: https://www.tiktok.com/");
                    MainActivity mainActivity2 = (MainActivity) watchFragment2.context;
                    MainActivity.firstRun = false;
                    mainActivity2.hideMainUi();
                    mainActivity2.settingsButton.setVisibility(View.GONE);
                    mainActivity2.drawerButton.setVisibility(View.GONE);
                    mainActivity2.bookmarksFragment.prepareBrowser();
                    mainActivity2.backButton.setVisibility(View.VISIBLE);
                    mainActivity2.bottomNavigation.setVisibility(View.GONE);
                    mainActivity2.refreshViews();
                    mainActivity2.hideMainUi();
                    mainActivity2.bookmarksFragment.loadUrl("https://www.tiktok.com/");
                    int i4 = AdState.adCounter;
                    if (i4 % 2 == 0 && AdManager.interstitialAd == null) {
                        watchFragment2.adManager.loadInterstitial();
                    }
                    AdState.adCounter = i4 + 1;
                    return;
                }
            default:
                WatchFragment watchFragment3 = fragment;
                Objects.requireNonNull(watchFragment3);
                if (AdState.adCounter % 3 == 0) {
                    InterstitialAd interstitialAdLoader3 = AdManager.interstitialAd;
                    if (interstitialAdLoader3 != null) {
                        AdState.isAdShowing = true;
                        interstitialAdLoader3.show(watchFragment3.getActivity());
                        int i6 = AdState.adCounter;
                        // Unlike the other tabs, the reset applies only when the counter is 3 or
                        // 0. A counter of 6, for example, is kept.
                        if (i6 == 3 || i6 == 0) {
                            AdState.adCounter = 1;
                        }
                        // The static slot is read again here. LikeeAdCallback clears it on show,
                        // not on dismissal.
                        AdManager.interstitialAd.setFullScreenContentCallback(new LikeeAdCallback(watchFragment3));
                        return;
                    } else {
                        Log.d("v_url", "onBindViewHolder: https://www.likee.video/trending#/");
                        MainActivity mainActivity3 = (MainActivity) watchFragment3.context;
                        MainActivity.firstRun = false;
                        mainActivity3.hideMainUi();
                        mainActivity3.settingsButton.setVisibility(View.GONE);
                        mainActivity3.drawerButton.setVisibility(View.GONE);
                        mainActivity3.bookmarksFragment.prepareBrowser();
                        mainActivity3.backButton.setVisibility(View.VISIBLE);
                        mainActivity3.bottomNavigation.setVisibility(View.GONE);
                        mainActivity3.refreshViews();
                        mainActivity3.hideMainUi();
                        mainActivity3.bookmarksFragment.loadUrl("https://www.likee.video/trending#/");
                        return;
                    }
                } else {
                    Log.d("v_url", "onBindViewHolder: https://www.likee.video/trending#/");
                    MainActivity mainActivity4 = (MainActivity) watchFragment3.context;
                    MainActivity.firstRun = false;
                    mainActivity4.hideMainUi();
                    mainActivity4.settingsButton.setVisibility(View.GONE);
                    mainActivity4.drawerButton.setVisibility(View.GONE);
                    mainActivity4.bookmarksFragment.prepareBrowser();
                    mainActivity4.backButton.setVisibility(View.VISIBLE);
                    mainActivity4.bottomNavigation.setVisibility(View.GONE);
                    mainActivity4.refreshViews();
                    mainActivity4.hideMainUi();
                    mainActivity4.bookmarksFragment.loadUrl("https://www.likee.video/trending#/");
                    int i7 = AdState.adCounter;
                    if (i7 % 2 == 0 && AdManager.interstitialAd == null) {
                        watchFragment3.adManager.loadInterstitial();
                    }
                    AdState.adCounter = i7 + 1;
                    return;
                }
        }
    }
}
