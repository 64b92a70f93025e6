package ads;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.evmevex.downloaderapp.MainActivity;
import config.AdState;

/**
 * After the interstitial is dismissed, opens the Threads dialog and drops the used ad.
 */
public class ThreadsAdCallback extends FullScreenContentCallback {
    public final MainActivity activity;

    public ThreadsAdCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        // The action runs as after a dismissal.
        onAdDismissedFullScreenContent();
    }

    /**
     * Clears showingAd before opening the dialog, then drops the ad so it is never shown twice.
     */
    @Override
    public void onAdDismissedFullScreenContent() {
        AdState.adShowing = false;
        activity.showSocialDialog("Threads");
        AdManager.interstitialAd = null;
    }

    @Override
    public void onAdShowedFullScreenContent() {
    }
}
