/*
 * Runs one deferred splash-screen step per kind; SplashTaskCallback posts kinds 2 and 3, and
 * SplashClickListener posts kind 1. Kind 0 either reveals the continue control or, while
 * onboarding is not ok, builds the user agreement dialog. Kind 1 leaves the splash for
 * MainActivity or Onboarding. Kind 2 builds and loads an inline adaptive banner, and any other
 * kind starts loading the second interstitial. Each kind reads or writes fields of the
 * SplashActivity it was given.
 */
package ads;

import android.app.AlertDialog;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evmevex.downloaderapp.MainActivity;
import com.evmevex.downloaderapp.Onboarding;
import com.evmevex.downloaderapp.R;
import com.evmevex.downloaderapp.SplashActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.util.Objects;

import config.AdState;

public final class SplashRunnable implements Runnable {
    public final int kind;
    public final SplashActivity activity;

    public SplashRunnable(SplashActivity splashActivity, int kind) {
        this.kind = kind;
        this.activity = splashActivity;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        SplashActivity splashActivity = this.activity;
        switch (kind) {
            case 0: {
                // onboarding must be non-null, since equals is called on it; the value ok selects
                // the continue control here and MainActivity in kind 1.
                if (splashActivity.onboarding.equals("ok")) {
                    splashActivity.cyclicProgressBar.setVisibility(View.GONE);
                    splashActivity.continueText.setVisibility(View.VISIBLE);
                    splashActivity.continueLayout.setEnabled(true);
                    splashActivity.continueLayout.setClickable(true);
                } else {
                    // The dialog is stored on the activity so that SplashClickListener can dismiss
                    // it after the agree button is pressed.
                    splashActivity.dialog = new AlertDialog.Builder(splashActivity).create();
                    View inflate = splashActivity.getLayoutInflater().inflate(R.layout.user_agreement, null, false);
                    TextView textView = inflate.findViewById(R.id.privacy_policy);
                    Button button = inflate.findViewById(R.id.agree);
                    splashActivity.dialog.setView(inflate);
                    splashActivity.dialog.setCancelable(false);
                    textView.setOnClickListener(new SplashClickListener(splashActivity, 1));
                    // Kind 1 opens the privacy page, and kind 2 falls to SplashClickListener's
                    // default branch.
                    button.setOnClickListener(new SplashClickListener(splashActivity, 2));
                    // Showing is skipped once the activity is finishing, though the dialog stays
                    // stored on the activity.
                    if (!splashActivity.isFinishing()) {
                        splashActivity.dialog.show();
                        return;
                    }
                    return;
                }
                return;
            }
            case 1: {
                Objects.requireNonNull(splashActivity);
                Log.d("splash", "onAdDismissedFullScreenContent: ");
                Intent intent;
                if (splashActivity.onboarding.equals("ok")) {
                    intent = new Intent(splashActivity, MainActivity.class);
                } else {
                    intent = new Intent(splashActivity, Onboarding.class);
                    intent.putExtra("key", "splash");
                }
                splashActivity.startActivity(intent);
                splashActivity.finish();
                return;
            }
            case 2: {
                Objects.requireNonNull(splashActivity);
                // A fresh AdView is built on every run, using the application context.
                splashActivity.bannerAdView = new AdView(splashActivity.getApplicationContext());
                splashActivity.bannerAdView.setAdUnitId(AdState.splashBannerId);
                // Clearing the container first keeps repeated runs from stacking banners.
                splashActivity.adContainer.removeAllViews();
                splashActivity.adContainer.addView(splashActivity.bannerAdView);
                Display defaultDisplay = splashActivity.getWindowManager().getDefaultDisplay();
                DisplayMetrics displayMetrics = new DisplayMetrics();
                defaultDisplay.getMetrics(displayMetrics);
                float density = displayMetrics.density;
                // Banner width follows the container, or the screen if it is not laid out yet
                float width = (float) splashActivity.adContainer.getWidth();
                if (width == 0.0f) {
                    width = (float) displayMetrics.widthPixels;
                }
                // Width is converted from pixels to dp, with a maximum height of 150 dp: a 1080 px
                // container at density 2.75 gives 392.7, which the int cast truncates to 392 dp.
                splashActivity.bannerAdView.setAdSize(AdSize.getInlineAdaptiveBannerAdSize((int) (width / density), 150));
                splashActivity.bannerAdView.loadAd(new AdRequest.Builder().build());
                return;
            }
            default: {
                AdManager adManager = splashActivity.adManager;
                Objects.requireNonNull(adManager);
                // Uses the ad unit id that SplashTaskCallback stored in
                // AdState.splashInterstitialId just before scheduling this run; the result goes to
                // SecondInterstitialCallback along with the ad manager.
                InterstitialAd.load(adManager.context, AdState.splashInterstitialId, new AdRequest.Builder().build(), new SecondInterstitialCallback(adManager));
                return;
            }
        }
    }
}
