/*
 * Stores the outcome of an interstitial load in the static AdManager.secondInterstitialAd: the ad
 * on success, null on failure. The constructor ignores the AdManager passed to it.
 */
package ads;

import android.util.Log;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class SecondInterstitialCallback extends InterstitialAdLoadCallback {

    public SecondInterstitialCallback(AdManager adManager){

    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        Log.i("TAG", loadAdError.getMessage());
        AdManager.secondInterstitialAd = null;
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        AdManager.secondInterstitialAd = interstitialAd;

    }
}
