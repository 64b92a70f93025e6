package ads;

import android.util.Log;

/**
 * Fills secondInterstitialAd, not interstitialAd. The constructor argument is ignored.
 */
public class SecondInterstitialCallback extends x6.b_2 {

    public SecondInterstitialCallback(AdManager adManager){

    }

    @Override
    public void e(com.google.android.gms.ads.e_2 loadAdError) {
        Log.i("TAG", loadAdError.b);
        AdManager.secondInterstitialAd = null;
    }

    @Override
    public void f(Object obj) {
        x6.a_2 interstitialAd = (x6.a_2) obj;
        AdManager.secondInterstitialAd = interstitialAd;

    }
}
