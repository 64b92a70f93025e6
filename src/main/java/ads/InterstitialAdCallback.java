/*
 * Handles the full-screen lifecycle of an interstitial ad. When the ad is dismissed, or fails to
 * show, it clears AdState.adShowing, opens the activity's social dialog for a fixed app name, and
 * releases the shared AdManager.interstitialAd reference.
 */
package ads;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.evmevex.downloaderapp.MainActivity;

import config.AdState;

public class InterstitialAdCallback extends FullScreenContentCallback {
    public final MainActivity activity;
    public InterstitialAdCallback(MainActivity activity){this.activity=activity;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        AdState.adShowing = false;
        activity.showSocialDialog("Facebook");
        AdManager.interstitialAd=null;
    }


    @Override
    public void onAdFailedToShowFullScreenContent(AdError error) {
        // The action runs as after a dismissal.
        onAdDismissedFullScreenContent();
    }

    @Override
    public void onAdShowedFullScreenContent() {
    }
}
