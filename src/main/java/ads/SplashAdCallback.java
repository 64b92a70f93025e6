package ads;

import android.util.Log;

import androidx.appcompat.widget.h1_2;

import com.evmevex.downloaderapp.SplashActivity;

import common.AdState;

/**
 * Callback for the splash's second interstitial. Dismissal, failure and showing all clear the
 * stored ad, so it is not offered again.
 */
public class SplashAdCallback extends n6.h_2 {
    public final SplashActivity activity;

    public SplashAdCallback(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override
    public void a() {
        AdState.adShowing = false;
        AdManager.secondInterstitialAd = null;
        // Starting at 2, the next counted main-screen click moves to 3, so the ad is offered on
        // the second click after the splash.
        AdState.adCounter = 2;
        if (this.activity.dialog != null && this.activity.dialog.isShowing()) {
            try {
                this.activity.dialog.dismiss();
            } catch (Exception e) {
                Log.d("ex", "onAdDismissedFullScreenContent: " + e);
            }
        }
        // The 2000 ms wait matches the no-ad path in SplashClickListener.
        this.activity.handler.postDelayed(new h1_2(this), 2000);
    }

    @Override
    public void b(com.google.android.gms.ads.a_2 adError) {
        Log.d("TAG", "The ad failed to show.");
        AdManager.secondInterstitialAd = null;
    }

    @Override
    public void c() {
        AdManager.secondInterstitialAd = null;
        Log.d("TAG", "The ad was shown.");
    }
}
