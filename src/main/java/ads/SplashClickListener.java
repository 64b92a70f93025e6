/*
 * Handles the splash screen's buttons by kind. Kind 0 shows the cached second interstitial, or
 * goes straight to MainActivity when none is cached. Kind 1 opens the privacy policy page. Any
 * other kind, which SplashRunnable uses for the agreement button, shows the same interstitial or
 * else closes the agreement dialog and schedules SplashRunnable kind 1 to route onward. Both ad
 * paths set AdState.adShowing and leave navigation to the attached callback.
 */
package ads;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.evmevex.downloaderapp.MainActivity;
import com.evmevex.downloaderapp.SplashActivity;

import java.util.Objects;

import config.AdState;

public final class SplashClickListener implements View.OnClickListener {
    public final int kind;
    public final SplashActivity activity;

    public SplashClickListener(SplashActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0: {
                SplashActivity splashActivity = this.activity;
                Objects.requireNonNull(splashActivity);
                if (AdManager.secondInterstitialAd != null) {
                    AdState.adShowing = true;
                    AdManager.secondInterstitialAd.setFullScreenContentCallback(new com.evmevex.downloaderapp.SplashAdCallback(splashActivity));
                    AdManager.secondInterstitialAd.show(splashActivity);
                    return;
                }
                splashActivity.startActivity(new Intent(splashActivity, MainActivity.class));
                // Finishing takes the splash out of the back stack, so back from MainActivity does
                // not return here.
                splashActivity.finish();
                return;
            }
            case 1: {
                Activity splashActivity = this.activity;
                Objects.requireNonNull(splashActivity);
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("http://privacy-site.example/"));
                    splashActivity.startActivity(intent);
                    return;
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    return;
                }
            }
            default: {
                SplashActivity splashActivity = this.activity;
                Objects.requireNonNull(splashActivity);
                if (AdManager.secondInterstitialAd != null) {
                    AdState.adShowing = true;
                    AdManager.secondInterstitialAd.setFullScreenContentCallback(new AgreementAdCallback(splashActivity));
                    AdManager.secondInterstitialAd.show(splashActivity);
                    return;
                }
                // The dialog is dismissed only if it exists and is showing; any failure is logged,
                // and the delayed navigation still runs.
                if (splashActivity.dialog != null && splashActivity.dialog.isShowing()) {
                    try {
                        splashActivity.dialog.dismiss();
                    } catch (Exception e) {
                        Log.d("ex", "onAdDismissedFullScreenContent: " + e);
                    }
                }
                // Navigation waits 2000 ms on the activity's handler.
                splashActivity.handler.postDelayed(new SplashRunnable(splashActivity, 1), 2000);
                return;
            }
        }
    }
}
