package ads;

import android.content.Context;
import android.util.Log;

import config.AdState;

/**
 * Both ad slots are static, so every AdManager instance and every listener shares them.
 */
public class AdManager {
     public Context context;
    public b7.b_2 adRequestFactory;
    public static x6.a_2 secondInterstitialAd;
    public static x6.a_2 interstitialAd;

    public AdManager(Context context) {
        this.context = context;
    }

    public void loadInterstitial(){

        n6.d_2.a_2 requestBuilder = new n6.d_2.a_2();
        n6.d_2 adRequest = new n6.d_2(requestBuilder);
            // The request uses the builder's defaults and AdState.adUnitId, so context must
            // already be set.
            x6.a_2.b(this.context, AdState.adUnitId, adRequest,

                    new x6.b_2() {
                        @Override
                        public void e(com.google.android.gms.ads.e_2 loadAdError) {
                            Log.i("chkInt", loadAdError.b);
                            interstitialAd = null;
                        }

                        @Override
                        public void f(Object obj) {
                            x6.a_2 interstitialAd = (x6.a_2) obj;
                            Log.d("chkInt", "onAdLoaded: ");

                            // The qualifier is needed because the local above shadows the static
                            // field.
                            AdManager.interstitialAd = interstitialAd;

                        }
                    });
    }

}
