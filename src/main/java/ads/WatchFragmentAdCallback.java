/*
 * Completes tab 0 of WatchTabClickListener after an interstitial. On dismissal it clears
 * AdState.isAdShowing, swaps a new FbWatchFragment into the watchfrag container through the
 * fragment's child manager, and empties the shared ad slot. A failed show takes the same path, and
 * a shown ad only logs.
 */
package ads;

import android.util.Log;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.evmevex.downloaderapp.R;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import config.AdState;

public class WatchFragmentAdCallback extends FullScreenContentCallback {
    public final WatchFragment fragment;
    public WatchFragmentAdCallback(WatchFragment watchFragment) {
        this.fragment = watchFragment;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        AdState.isAdShowing = false;
        FragmentManager fragmentManager = fragment.getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.watchfrag, new FbWatchFragment(), null);
        transaction.commit();
        // Emptying the slot lets the next even-count click in the listeners request a fresh ad.
        AdManager.interstitialAd = null;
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
