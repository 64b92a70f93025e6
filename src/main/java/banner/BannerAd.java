/*
 * Builds and loads one adaptive banner. The width is taken from the container, or from the screen
 * before the container is laid out, and converted to dp for the ad size.
 */
package banner;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import config.AdState;

/**
 * An adaptive banner in a container: as wide as the container (or the screen before layout), less
 * 2 dp.
 */
public class BannerAd {
    public final AdView adView;

    public BannerAd(Activity activity, FrameLayout container) {
        adView = new AdView(activity);
        adView.setAdUnitId(AdState.bannerAdUnitId);
        // Clears the container first, so repeated construction leaves only the newest banner in
        // it.
        container.removeAllViews();
        container.addView(adView);
        DisplayMetrics outMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        float adWidthPixels = container.getWidth();
        // A container not yet laid out reports width 0, so the screen width is used instead.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }
        // Pixels to dp, less 2. For example, 1080 px at density 2.75 is 392.7, truncated to 392,
        // giving 390 dp.
        int adWidth = (int) (adWidthPixels / outMetrics.density) - 2;
        adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth));
        adView.loadAd(new AdRequest.Builder().build());
    }
}
