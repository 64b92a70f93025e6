package ads;

import android.content.Context;

import com.evmevex.downloaderapp.MainActivity;

import config.AdState;

public class DailymotionAdCallback extends n6.h_2 {
    public final MainActivity activity;
    public DailymotionAdCallback(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override // n6.h_2
    public void a() {
        AdState.isAdShowing = false;
        MainActivity mainActivity = activity;
        Context context = MainActivity.appContext;
        mainActivity.showSocialDialog("Dailymotion");
        AdManager.interstitialAd = null;
    }

    @Override // n6.h_2
    public void b(com.google.android.gms.ads.a_2 adError) {
    }

    @Override // n6.h_2
    public void c() {
    }
}
