package app.dailymotion;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.evmevex.downloaderapp.dailymotion.DailymotionPlayer;

import com.google.android.gms.ads.FullScreenContentCallback;
import ads.AdManager;
import config.AdState;

/**
 * Interstitial callback that opens DailymotionPlayer with videoUrl once the ad closes or fails to
 * show.
 */
public class PlayerAdCallback extends FullScreenContentCallback {
    public final DailymotionAdapter adapter;
    public final String videoUrl;

    public PlayerAdCallback(DailymotionAdapter adapter, String videoUrl) {
        this.adapter = adapter;
        this.videoUrl = videoUrl;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // Called when the ad is dismissed.
        AdState.showing = false;

        // Drop the shared ad so the dismissed one is not shown a second time.
        AdManager.interstitialAd = null;
        // Proceed to the next activity.
        Intent intent = new Intent(adapter.context, DailymotionPlayer.class);
        intent.putExtra("url", videoUrl);
        adapter.context.startActivity(intent);
        Log.d("TAG", "The ad was dismissed.");
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        // Called when the ad fails to show.
        Log.d("TAG", "The ad failed to show.");
        // The failed ad is dropped and the player opens, as on dismissal.
        onAdDismissedFullScreenContent();

    }

    @Override
    public void onAdShowedFullScreenContent() {
        // Called when the ad is shown.
        Log.d("TAG", "The ad was shown.");
    }
}
