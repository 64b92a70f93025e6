package app.dailymotion.category;

import android.util.Log;
import android.view.View;

import callbacks.FullScreenAdCallback;
import ads.AdManager;
import config.AdState;

/**
 * Runs the search that was held back while the interstitial showed, then loads the next ad.
 */
public class SearchAdCallback extends FullScreenAdCallback {
    public final SearchFragment fragment;

    public SearchAdCallback(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAdDismissed() {
        AdState.isAdShowing = false;
        // With the static ad cleared, later multiple-of-three clicks search directly until a new
        // ad is set.
        AdManager.interstitialAd = null;

        fragment.search(fragment.searchBar.getText().toString());
        fragment.progressBar.setVisibility(View.VISIBLE);
        SearchFragment.hideKeyboard(fragment.requireActivity());

        fragment.interstitialAdManager.loadInterstitial();


        Log.d("TAG", "The ad was dismissed.");
    }

    @Override
    public void onAdFailedToShow(com.google.android.gms.ads.AdError adError) {
        Log.d("TAG", "The ad failed to show.");
        // The failed ad is dropped and the held search runs, as on dismissal.
        onAdDismissed();
    }

    @Override
    public void onAdShown() {
        // Cleared as soon as it shows, so a second click during display cannot show the same ad.
        AdManager.interstitialAd = null;
        Log.d("TAG", "The ad was shown.");
    }
}
