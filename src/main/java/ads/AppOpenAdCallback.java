package ads;

import android.util.Log;

import com.evmevex.downloaderapp.AppOpenManager;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import config.AdState;

public class AppOpenAdCallback extends FullScreenContentCallback {
    public final AppOpenManager appOpenManager;

    public AppOpenAdCallback(AppOpenManager appOpenManager) {
        this.appOpenManager = appOpenManager;
    }

    /**
     * onAdDismissedFullScreenContent() clears appOpenAd and the flag, closes loadingDialog, then starts the next load. onAdShowedFullScreenContent() only
     * sets the flag.
     */
    @Override
    public void onAdDismissedFullScreenContent() {
        appOpenManager.appOpenAd = null;
        AdState.isAdShowing = false;
        appOpenManager.loadingDialog.dismiss();
        // loadAd runs after appOpenAd is nulled, so it starts from an empty slot.
        appOpenManager.loadAd();
        Log.d("app_open_ad_chk", "first app open ad dismissed");
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        // The ad can't be shown again: drop it, close loadingDialog and load the next one.
        appOpenManager.appOpenAd = null;
        appOpenManager.loadingDialog.dismiss();
        appOpenManager.loadAd();
    }

    @Override
    public void onAdShowedFullScreenContent() {
        // Called when fullscreen content is shown.
        AdState.isAdShowing = true;
        Log.d("app_open_ad_chk", "first app open ad show");
    }
}
