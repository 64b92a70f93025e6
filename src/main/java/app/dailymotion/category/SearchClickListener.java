/*
 * Handles both buttons of SearchFragment, with action choosing the branch. Action 0 clears the
 * query and results and reloads the trending list. Any other value searches for the typed text,
 * except that some clicks show an interstitial ad first and leave the search to SearchAdCallback.
 * AdState.clickCount is shared across clicks and decides when the ad appears.
 */
package app.dailymotion.category;

import android.view.View;
import android.widget.Toast;

import ads.AdManager;
import config.AdState;

public final class SearchClickListener implements View.OnClickListener {
    /**
     * 0 for the cancel button and 1 for the search button, as SearchFragment.onCreateView passes
     * them; unknown values behave like 1.
     */
    public final int action;

    public final SearchFragment fragment;

    public SearchClickListener(SearchFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        switch(this.action) {
            case 0:
                // Cancel: clear the query and reload the trending list
                fragment.searchBar.getText().clear();
                fragment.items.clear();
                fragment.adapter.notifyDataSetChanged();
                fragment.noItemLayout.setVisibility(View.GONE);
                fragment.loadTrending();
                return;
            case 1:
            default:
                if (!fragment.searchBar.getText().toString().isEmpty()) {
                    int count = AdState.clickCount;
                    // The interstitial ad is shown when the click count is a multiple of three
                    if (count % 3 == 0) {
                        if (AdManager.interstitialAd != null) {
                            AdState.isAdShowing = true;
                            AdManager.interstitialAd.show(fragment.getActivity());
                            int current = AdState.clickCount;
                            // Example: with clickCount 0 the ad shows and the count becomes 1. The
                            // next two clicks search directly and raise it to 2, then 3. At 3 the
                            // ad shows again and the count returns to 1.
                            if (current == 3 || current == 0) {
                                AdState.clickCount = 1;
                            }
                            AdManager.interstitialAd.setFullScreenContentCallback(new SearchAdCallback(fragment));
                            // Returns without searching; SearchAdCallback runs the search once the
                            // ad is dismissed or fails to show.
                            return;
                        }
                    } else {
                        AdState.clickCount = count + 1;
                    }
                    // Also reached when the count is a multiple of three but no ad is loaded. The
                    // count is then left unchanged, so the next click tries the ad again.
                    fragment.search(fragment.searchBar.getText().toString());
                    fragment.progressBar.setVisibility(View.VISIBLE);
                    SearchFragment.hideKeyboard(fragment.requireActivity());
                } else {
                    Toast.makeText(fragment.context, "Please enter some text...", Toast.LENGTH_SHORT).show();
                }
                return;
        }
    }
}
