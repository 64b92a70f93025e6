package ads;

import com.google.android.gms.ads.AdListener;

/**
 * The constructor accepts an AdManager but never stores or reads it.
 */
public class AdLoaderBase2 extends AdListener {
    public AdLoaderBase2(AdManager adManager){
    }
}
