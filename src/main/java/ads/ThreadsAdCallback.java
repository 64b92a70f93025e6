package ads;

import com.evmevex.downloaderapp.MainActivity;
import config.AdState;

/**
 * After the interstitial is dismissed, opens the Threads dialog and drops the used ad.
 */
public class ThreadsAdCallback extends n6.h_2 {
    public final MainActivity activity;

    public ThreadsAdCallback(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Errors leave showingAd and the held ad unchanged.
     */
    @Override
    public void b(com.google.android.gms.ads.a_2 adError) {
    }

    /**
     * Clears showingAd before opening the dialog, then drops the ad so it is never shown twice.
     */
    @Override
    public void a() {
        AdState.showingAd = false;
        activity.showSocialDialog("Threads");
        InterstitialHolder.interstitialAd = null;
    }

    @Override
    public void c() {
    }
}
