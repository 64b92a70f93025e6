package ads;

import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.evmevex.downloaderapp.MainActivity;

import config.AdState;

/**
 * Counterpart of TikTokAdCallback for the default tab, running the same sequence on dismissal.
 */
public class LikeeAdCallback extends FullScreenContentCallback {
    public final WatchFragment fragment;

    public LikeeAdCallback(WatchFragment watchFragment) {
        this.fragment = watchFragment;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        AdState.isAdShowing = false;
        Log.d("v_url", "onBindViewHolder: https://www.likee.video/trending#/");
        // fragment.context must be a MainActivity or this cast throws.
        MainActivity mainActivity = (MainActivity) fragment.context;
        MainActivity.firstRun = false;
        mainActivity.hideMainUi();
        mainActivity.settingsButton.setVisibility(View.GONE);
        mainActivity.drawerButton.setVisibility(View.GONE);
        mainActivity.bookmarksFragment.prepareBrowser();
        mainActivity.backButton.setVisibility(View.VISIBLE);
        NavigationHelper.setNavVisibility(mainActivity.bottomNavigation, View.GONE, mainActivity);
        mainActivity.bookmarksFragment.loadUrl("https://www.likee.video/trending#/");
        Log.d("TAG", "The ad was dismissed.");
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        Log.d("TAG", "The ad failed to show.");
        Log.d("adchk", " completed_frag failed to show\"");
        // The spent ad is dropped and the action runs as after a dismissal.
        AdManager.interstitialAd = null;
        onAdDismissedFullScreenContent();
    }

    @Override
    public void onAdShowedFullScreenContent() {
        // The static slot is cleared here, on show; dismissal leaves AdManager.interstitialAd untouched.
        AdManager.interstitialAd = null;
        Log.d("adchk", "completed_frag ad show\"");
        Log.d("TAG", "The ad was shown.");
    }
}
