/*
 * The ads SDK calls this once for each loaded native ad. Each call first clears the container, so
 * only the newest ad is ever shown, and then makes the container visible.
 */
package nativeads;

import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import ads.AdManager;

/**
 * Native-ad listener of the onboarding and settings screens: a loaded ad replaces whatever the
 * container held, inside a NativeAdView built on the AdManager's context.
 */
public class NativeAdLoadHandler implements NativeAd.OnNativeAdLoadedListener {
    public final AdManager adManager;
    public final FrameLayout container;

    public NativeAdLoadHandler(AdManager adManager, FrameLayout container) {
        this.adManager = adManager;
        this.container = container;
    }

    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        NativeAdView adView = new NativeAdView(adManager.context);
        adView.setNativeAd(nativeAd);
        container.removeAllViews();
        container.addView(adView);
        container.setVisibility(View.VISIBLE);
    }
}
