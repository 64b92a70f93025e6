package ads;

import com.evmevex.downloaderapp.MainActivity;

import common.AdState;

public class InterstitialAdCallback extends n6.h_2 {
    public final MainActivity activity;
    public InterstitialAdCallback(MainActivity activity){this.activity=activity;
    }

    @Override
    public void a() {
        AdState.adShowing = false;
        activity.showSocialDialog("Facebook");
        // Clearing the shared ad makes later third clicks in ClickHandler open videos directly
        // until interstitialAd is set again.
        AdManager.interstitialAd=null;
    }


    @Override
    public void b(com.google.android.gms.ads.a_2 error) {
    }

    @Override
    public void c() {
    }
}
