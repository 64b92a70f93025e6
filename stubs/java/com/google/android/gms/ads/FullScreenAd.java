/* Stand-in for the Google Mobile Ads SDK (not served by the registry): loads succeed with a blank ad. */
package com.google.android.gms.ads;

import android.app.Activity;

/**
 * What interstitial and app-open stand-ins share: showing reports shown, then dismissed; like the
 * SDK's, an ad that was shown already fails to show again.
 */
public abstract class FullScreenAd {
    private FullScreenContentCallback callback;
    private boolean shown;
    private final String adUnitId;

    protected FullScreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /** Like the SDK, the callback is read when the events fire, so it may be set right after show(). */
    public void show(Activity activity) {
        boolean reused = shown;
        shown = true;
        MobileAds.MAIN.post(() -> {
            if (reused) {
                if (callback != null) {
                    callback.onAdFailedToShowFullScreenContent(new AdError(1, "The ad has already been shown.", "com.google.android.gms.ads"));
                }
                return;
            }
            // Nothing is drawn, and dismissal follows showing at once, where the SDK waits for the
            // user to close the ad.
            if (callback != null) {
                callback.onAdShowedFullScreenContent();
            }
            if (callback != null) {
                callback.onAdDismissedFullScreenContent();
            }
        });
    }

    protected static <T> void deliver(AdLoadCallback<T> callback, T ad) {
        MobileAds.MAIN.post(() -> callback.onAdLoaded(ad));
    }
}
