/*
 * Handles the full-screen events of the splash screen's second interstitial, which
 * AdManager.secondInterstitialAd holds. On dismissal it resets the shared ad flag and click
 * counter, closes the splash dialog if it is up, and posts SplashRunnable mode 1 on the activity's
 * handler after two seconds. A failure to show takes the same path. A successful show only drops
 * the stored ad.
 */
package ads;

import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import com.evmevex.downloaderapp.SplashActivity;

import config.AdState;

/**
 * Callback for the splash's second interstitial. Dismissal, failure and showing all clear the
 * stored ad, so it is not offered again.
 */
public class AgreementAdCallback extends FullScreenContentCallback {
    /**
     * The splash screen whose dialog and handler the dismissal path uses.
     */
    public final SplashActivity activity;

    public AgreementAdCallback(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // Cleared first, so other code sees no ad on screen while the splash moves on.
        AdState.adShowing = false;
        AdManager.secondInterstitialAd = null;
        // Starting at 2, the next counted main-screen click moves to 3, so the ad is offered on
        // the second click after the splash.
        AdState.adCounter = 2;
        // The try keeps a dismiss that throws, for example on a window already gone, from stopping
        // the delayed step below; the exception is only logged.
        if (this.activity.dialog != null && this.activity.dialog.isShowing()) {
            try {
                this.activity.dialog.dismiss();
            } catch (Exception e) {
                Log.d("ex", "onAdDismissedFullScreenContent: " + e);
            }
        }
        // The 2000 ms wait matches the no-ad path in SplashClickListener.
        this.activity.handler.postDelayed(new SplashRunnable(this.activity, 1), 2000);
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        Log.d("TAG", "The ad failed to show.");
        AdManager.secondInterstitialAd = null;
        // The splash moves on as after a dismissal.
        onAdDismissedFullScreenContent();
    }

    @Override
    public void onAdShowedFullScreenContent() {
        // Cleared as soon as the ad shows, so the same ad cannot be offered a second time while it
        // is still on screen.
        AdManager.secondInterstitialAd = null;
        Log.d("TAG", "The ad was shown.");
    }
}
