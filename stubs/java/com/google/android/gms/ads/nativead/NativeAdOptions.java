/* Stand-in for the Google Mobile Ads SDK (not served by the registry): loads succeed with a blank ad. */
package com.google.android.gms.ads.nativead;

public final class NativeAdOptions {
    private NativeAdOptions() {
    }

    public static final class Builder {
        public Builder setRequestCustomMuteThisAd(boolean request) {
            // Ignores the flag, which the SDK keeps.
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
