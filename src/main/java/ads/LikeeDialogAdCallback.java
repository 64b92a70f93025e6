/*
 * Callback for the interstitial shown before a social-site dialog in MainActivity. Whether the ad
 * is dismissed or fails to show, it clears the showing flag, opens that dialog through
 * showSocialDialog and drops the shared interstitial so it is not shown again.
 */
package ads;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.evmevex.downloaderapp.MainActivity;
import config.AdState;

public class LikeeDialogAdCallback extends FullScreenContentCallback {
    public final MainActivity activity;

    public LikeeDialogAdCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        // The action runs as after a dismissal.
        onAdDismissedFullScreenContent();
    }

    /**
     * Clears showingAd, opens the Likee dialog, then drops the used ad.
     */
    @Override
    public void onAdDismissedFullScreenContent() {
        AdState.adShowing = false;
        activity.showSocialDialog("Likee");
        AdManager.interstitialAd = null;
    }

    /**
     * Nothing happens on show; unlike the splash callback, the ad is cleared only after dismissal
     * or failure.
     */
    @Override
    public void onAdShowedFullScreenContent() {
    }
}
