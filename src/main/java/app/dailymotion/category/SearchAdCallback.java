/*
 * Reacts to the interstitial ad that SearchClickListener shows in place of a search. Once the ad
 * is closed, or fails to show, it clears the shared ad state, runs the search for the text in the
 * search bar, shows the spinner, hides the keyboard and asks the fragment's AdManager for a fresh
 * interstitial.
 */
package app.dailymotion.category;

import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.FullScreenContentCallback;
import ads.AdManager;
import config.AdState;

public class SearchAdCallback extends FullScreenContentCallback {
    public final SearchFragment fragment;

    public SearchAdCallback(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        AdState.isAdShowing = false;
        // Cleared so a later multiple-of-three click does not show this same ad object again.
        AdManager.interstitialAd = null;

        // This is the search that SearchClickListener skipped when it showed the ad instead.
        fragment.search(fragment.searchBar.getText().toString());
        fragment.progressBar.setVisibility(View.VISIBLE);
        SearchFragment.hideKeyboard(fragment.requireActivity());

        fragment.interstitialAdManager.loadInterstitial();


        Log.d("TAG", "The ad was dismissed.");
    }

    @Override
    public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
        Log.d("TAG", "The ad failed to show.");
        // The failed ad is dropped and the held search runs, as on dismissal.
        onAdDismissedFullScreenContent();
    }

    @Override
    public void onAdShowedFullScreenContent() {
        // Dropped as soon as the ad appears, so no other click can show the same ad while it is on
        // screen.
        AdManager.interstitialAd = null;
        Log.d("TAG", "The ad was shown.");
    }
}
