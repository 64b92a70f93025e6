/* Stand-in for the Google Mobile Ads SDK (not served by the registry): loads succeed with a blank ad. */
package com.google.android.gms.ads.initialization;

import java.util.Map;

public interface InitializationStatus {
    /**
     * Values are Object here, AdapterStatus in the SDK.
     */
    Map<String, Object> getAdapterStatusMap();
}
