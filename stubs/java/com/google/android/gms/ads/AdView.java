/* Stand-in for the Google Mobile Ads SDK (not served by the registry): loads succeed with a blank ad. */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/** A banner: a blank view of the ad size's height. */
public class AdView extends FrameLayout {
    private String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        // This stub only sets a minimum height, unlike the SDK's AdView, which keeps the size for
        // getAdSize().
        setMinimumHeight(adSize.getHeightInPixels(getContext()));
    }

    /** The blank banner is already in place: there is nothing to fetch. */
    public void loadAd(AdRequest request) {
    }
}
