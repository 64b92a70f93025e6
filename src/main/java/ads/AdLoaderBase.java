package ads;

import com.google.android.gms.ads.AdListener;

/**
 * The constructor takes an AdManager but neither stores nor uses it.
 */
public class AdLoaderBase extends AdListener {
    public AdLoaderBase(AdManager adManager){
    }
}
