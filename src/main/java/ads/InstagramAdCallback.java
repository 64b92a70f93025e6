package ads;


import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.evmevex.downloaderapp.MainActivity;

import config.AdState;

public class InstagramAdCallback extends FullScreenContentCallback {

    public final MainActivity activity;

    public InstagramAdCallback(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    /**
     * Dismissal clears the showing flag, opens the social dialog for this source, then empties the
     * shared slot. A failed show does the same; a shown ad does nothing.
     */
    @Override
    public void onAdDismissedFullScreenContent() {
        AdState.adShowing = false;
        MainActivity mainActivity = activity;
        mainActivity.showSocialDialog("Instagram");
        AdManager.interstitialAd = null;
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        // The action runs as after a dismissal.
        onAdDismissedFullScreenContent();
    }

    @Override
    public void onAdShowedFullScreenContent() {

    }
}
