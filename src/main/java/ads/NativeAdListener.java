/*
 * An AdListener that overrides no callback, so every ad event gets the base class's default
 * handling.
 */
package ads;

import com.google.android.gms.ads.AdListener;

/**
 * The constructor takes an AdManager but neither stores nor uses it.
 */
public class NativeAdListener extends AdListener {
    public NativeAdListener(AdManager adManager){
    }
}
