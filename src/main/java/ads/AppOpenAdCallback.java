package ads;

import android.util.Log;

import com.evmevex.downloaderapp.AppOpenManager;

import config.AdState;

public class AppOpenAdCallback extends n6.h_2 {
    public final AppOpenManager appOpenManager;

    public AppOpenAdCallback(AppOpenManager appOpenManager) {
        this.appOpenManager = appOpenManager;
    }

    /**
     * a() clears appOpenAd and the flag, closes loadingDialog, then starts the next load. c() only
     * sets the flag.
     */
    @Override // n6.h_2
    public void a() {
        appOpenManager.appOpenAd = null;
        AdState.isAdShowing = false;
        appOpenManager.loadingDialog.dismiss();
        // loadAd runs after appOpenAd is nulled, so it starts from an empty slot.
        appOpenManager.loadAd();
        Log.d("app_open_ad_chk", "first app open ad dismissed");
    }

    @Override // n6.h_2
    public void b(com.google.android.gms.ads.a_2 adError) {
    }

    @Override // n6.h_2
    public void c() {
        // Called when fullscreen content is shown.
        AdState.isAdShowing = true;
        Log.d("app_open_ad_chk", "first app open ad show");
    }
}
