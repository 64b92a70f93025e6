/*
 * Loads interstitial ads into a static slot that the click listeners read and the dismissal
 * callbacks clear. loadInterstitial sends a default AdRequest for AdState.adUnitId with the stored
 * context. On success the ad goes into AdManager.interstitialAd, and on failure the slot is set to
 * null. secondInterstitialAd is filled by SecondInterstitialCallback, not by this method.
 */
package ads;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import config.AdState;

public class AdManager {
     public Context context;
    public static InterstitialAd secondInterstitialAd;
    /**
     * Static, so every AdManager instance and every listener share one ad; each successful load
     * overwrites it.
     */
    public static InterstitialAd interstitialAd;

    public AdManager(Context context) {
        this.context = context;
    }

    public void loadInterstitial(){

        AdRequest.Builder requestBuilder = new AdRequest.Builder();
        AdRequest adRequest = requestBuilder.build();
            // The load is asynchronous: the method returns at once, and the slot keeps its old
            // value until one of the callbacks runs.
            InterstitialAd.load(this.context, AdState.adUnitId, adRequest,

                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            Log.i("chkInt", loadAdError.getMessage());
                            // A failed load also empties the slot, dropping any ad that was loaded
                            // earlier.
                            interstitialAd = null;
                        }

                        @Override
                        public void onAdLoaded(InterstitialAd interstitialAd) {
                            Log.d("chkInt", "onAdLoaded: ");

                            // The qualifier is needed because the parameter shadows the static
                            // field.
                            AdManager.interstitialAd = interstitialAd;

                        }
                    });
    }

}
