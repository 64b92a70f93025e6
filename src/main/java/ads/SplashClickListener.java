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

/**
 * Click handler for the splash screen. Kind 0 continues to the main screen, kind 1 opens the
 * privacy page, and any other value handles the agreement button.
 */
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
                // When the second interstitial is loaded, the flag is raised and navigation is
                // left to the callback. Finishing here as well would start the next screen twice.
                if (AdManager.secondInterstitialAd != null) {
                    AdState.adShowing = true;
                    AdManager.secondInterstitialAd.setFullScreenContentCallback(new com.evmevex.downloaderapp.SplashAdCallback(splashActivity));
                    AdManager.secondInterstitialAd.show(splashActivity);
                    return;
                }
                splashActivity.startActivity(new Intent(splashActivity, MainActivity.class));
                splashActivity.finish();
                return;
            }
            case 1: {
                Activity splashActivity2 = this.activity;
                Objects.requireNonNull(splashActivity2);
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("http://privacy-site.example/"));
                    splashActivity2.startActivity(intent);
                    return;
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    return;
                }
            }
            default: {
                SplashActivity splashActivity3 = this.activity;
                Objects.requireNonNull(splashActivity3);
                if (AdManager.secondInterstitialAd != null) {
                    AdState.adShowing = true;
                    AdManager.secondInterstitialAd.setFullScreenContentCallback(new SplashAdCallback(splashActivity3));
                    AdManager.secondInterstitialAd.show(splashActivity3);
                    return;
                }
                // A failed dismiss is only logged, and the delayed step below still runs.
                if (splashActivity3.dialog != null && splashActivity3.dialog.isShowing()) {
                    try {
                        splashActivity3.dialog.dismiss();
                    } catch (Exception e2) {
                        Log.d("ex", "onAdDismissedFullScreenContent: " + e2);
                    }
                }
                // The kind-1 runnable leaves the splash after 2000 ms, the same delay the ad path
                // uses.
                splashActivity3.handler.postDelayed(new SplashRunnable(splashActivity3, 1), 2000);
                return;
            }
        }
    }
}
