/*
 * Finishes the pending action once an interstitial closes. It clears AdState.adShowing, asks
 * MainActivity to open its social dialog with this source label, and empties the shared slot so
 * the next even-count click loads a fresh ad. A failed show takes the same path.
 */
package ads;


import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.evmevex.downloaderapp.MainActivity;

import config.AdState;

public class DailymotionAdCallback extends FullScreenContentCallback {
    public final MainActivity activity;
    public DailymotionAdCallback(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        AdState.adShowing = false;
        activity.showSocialDialog("Dailymotion");
        AdManager.interstitialAd = null;
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        // The action runs as after a dismissal.
        onAdDismissedFullScreenContent();
    }

    @Override
    public void onAdShowedFullScreenContent() {
    }
}
