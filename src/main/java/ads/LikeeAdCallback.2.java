package ads;

import com.evmevex.downloaderapp.MainActivity;
import config.AdState;

public class LikeeAdCallback extends n6.h_2 {
    public final MainActivity activity;

    public LikeeAdCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void b(com.google.android.gms.ads.a_2 adError) {
    }

    /**
     * Clears showingAd, opens the Likee dialog, then drops the used ad.
     */
    @Override
    public void a() {
        AdState.showingAd = false;
        activity.showSocialDialog("Likee");
        InterstitialHolder.interstitialAd = null;
    }

    @Override
    public void c() {
    }
}
