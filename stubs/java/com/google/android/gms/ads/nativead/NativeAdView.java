/* Stand-in for the Google Mobile Ads SDK (not served by the registry): loads succeed with a blank ad. */
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.widget.FrameLayout;

/** The frame a native ad is shown in; the stand-in ad draws nothing. */
public class NativeAdView extends FrameLayout {
    public NativeAdView(Context context) {
        super(context);
    }

    /**
     * Empty here; the SDK binds the ad to the view.
     */
    public void setNativeAd(NativeAd nativeAd) {
    }
}
