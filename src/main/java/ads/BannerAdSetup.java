/*
 * Builds an inline adaptive banner ad when run and loads it into one of the activity's banner
 * containers, replacing whatever that container held. The new AdView is stored in
 * activity.adHolder, so each run drops the activity's reference to any earlier banner. Kind 0
 * fills bannerContainer with a 200 dp height cap, and any other kind fills fbBannerContainer with
 * a 100 dp cap. Both branches get the ad width in dp from a measured pixel width.
 */
package ads;

import android.util.DisplayMetrics;
import android.view.Display;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.evmevex.downloaderapp.MainActivity;
import config.AdState;

/**
 * Builds an adaptive banner and loads it into one of the activity's containers.
 */
public final class BannerAdSetup implements Runnable {
    /**
     * Picks the branch in run: 0 for bannerContainer, any other value for fbBannerContainer.
     */
    public final int kind;
    public final MainActivity activity;

    public BannerAdSetup(MainActivity activity, int mode) {
        this.kind = mode;
        this.activity = activity;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
        activity.adHolder = new AdView(activity.getApplicationContext());
        activity.adHolder.setAdUnitId(AdState.mainInlineBannerId);
        // Clearing first keeps a single banner in the container when this runnable is posted
        // again.
        activity.bannerContainer.removeAllViews();
        activity.bannerContainer.addView(activity.adHolder);
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        float density = metrics.density;
        float width = activity.bannerContainer.getWidth();
        // A width of 0 means the container has not been laid out yet, so the full screen width in
        // pixels is used instead.
        if (width == 0) {
            width = metrics.widthPixels;
        }
        // Converts pixels to dp and truncates: 1080 px at density 2.75 gives 392.7, so the ad is
        // 392 dp wide.
        int adWidth = (int) (width / density);
        // The 200 is the maximum banner height in dp; the SDK picks the actual height up to that
        // cap.
        AdSize adSize = AdSize.getInlineAdaptiveBannerAdSize(adWidth, 200);
        activity.adHolder.setAdSize(adSize);
        AdRequest request = new AdRequest.Builder().build();
        activity.adHolder.loadAd(request);
                break;
            }
            default: {
        activity.adHolder = new AdView(activity.getApplicationContext());
        activity.adHolder.setAdUnitId(AdState.mainInlineBannerId);
        activity.fbBannerContainer.removeAllViews();
        activity.fbBannerContainer.addView(activity.adHolder);
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        float density = metrics.density;
        // The width is measured from bannerContainer in this branch too, with the same
        // screen-width fallback and conversion.
        float width = activity.bannerContainer.getWidth();
        if (width == 0) {
            width = metrics.widthPixels;
        }
        int adWidth = (int) (width / density);
        // Same sizing as kind 0, but with the banner height capped at 100 dp.
        AdSize adSize = AdSize.getInlineAdaptiveBannerAdSize(adWidth, 100);
        activity.adHolder.setAdSize(adSize);
        AdRequest request = new AdRequest.Builder().build();
        activity.adHolder.loadAd(request);
                break;
            }
        }
    }
}
