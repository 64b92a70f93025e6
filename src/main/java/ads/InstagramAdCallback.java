package ads;

import android.content.Context;

import com.evmevex.downloaderapp.MainActivity;

import config.AdState;

public class InstagramAdCallback extends n6.h_2 {

    public final MainActivity activity;

    public InstagramAdCallback(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    /**
     * a() clears the showing flag, opens the social dialog for this source, then empties the
     * shared slot. b() and c() are empty.
     */
    @Override // n6.h_2
    public void a() {
        AdState.isAdShowing = false;
        MainActivity mainActivity = activity;
        Context context = MainActivity.appContext;
        mainActivity.showSocialDialog("Instagram");
        AdManager.interstitialAd = null;
    }

    @Override // n6.h_2
    public void b(com.google.android.gms.ads.a_2 adError) {
    }

    @Override // n6.h_2
    public void c() {

    }
}
