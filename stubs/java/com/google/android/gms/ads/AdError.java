/* Stand-in for the Google Mobile Ads SDK (not served by the registry): loads succeed with a blank ad. */
package com.google.android.gms.ads;

public class AdError {
    private final String message;

    /**
     * The code and domain are dropped in this stub, unlike the SDK's AdError, which returns them
     * from getCode() and getDomain().
     */
    public AdError(int code, String message, String domain) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
