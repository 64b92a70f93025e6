/* Stand-in for the Google Mobile Ads SDK (not served by the registry): loads succeed with a blank ad. */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Collections;

public class MobileAds {
    static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        if (listener != null) {
            // Completes with an empty adapter map, where the SDK's map lists each adapter's state.
            MAIN.post(() -> listener.onInitializationComplete(Collections::emptyMap));
        }
    }
}
