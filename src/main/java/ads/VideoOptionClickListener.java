/*
 * Handles clicks tied to FbWatchFragment's downloadDialog. Index 0 only dismisses the dialog; any
 * other index opens VideoPlayer with the fragment's videoUrl. Opening the player passes through
 * the same every-third-click interstitial gate as ActionClickListener, using AdState.adCounter and
 * the shared AdManager.interstitialAd. When the ad is shown, starting the player is left to
 * VideoPlayerAdCallback.
 */
package ads;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import com.evmevex.downloaderapp.browsing_feature.VideoPlayer;

import java.util.Objects;

import config.AdState;

public final class VideoOptionClickListener implements View.OnClickListener {
    public final int actionIndex;
    public final FbWatchFragment fragment;


    public VideoOptionClickListener(FbWatchFragment fbWatchFragment, int actionIndex) {
        this.actionIndex = actionIndex;
        fragment = fbWatchFragment;
    }


    @Override
    public final void onClick(View v) {
        switch (actionIndex) {
            case 0:
                fragment.downloadDialog.dismiss();
                break;
            default:
                FbWatchFragment fbWatchFragment = fragment;
                Objects.requireNonNull(fbWatchFragment);
                // when ad counter is  3n
                if (AdState.adCounter % 3 == 0) {
                    // if interstitial ad is loaded
                    InterstitialAd ad = AdManager.interstitialAd;
                    if (ad != null) {
                        AdState.isAdShowing = true;
                        ad.show(fbWatchFragment.getActivity());
                        // Resetting to 1 puts the next show two normal clicks away; this branch
                        // does not dismiss the dialog.
                        AdState.adCounter = 1;
                        AdManager.interstitialAd.setFullScreenContentCallback(new VideoPlayerAdCallback(fbWatchFragment));
                    } else {
                        // if interstitial ad is not loaded
                        Intent intent = new Intent(fbWatchFragment.context, VideoPlayer.class);
                        // The URL is passed under the "video_url" key, which the player activity
                        // must read with the same key.
                        intent.putExtra("video_url", fbWatchFragment.videoUrl);
                        Log.d("url_chk", "processVideo: " + fbWatchFragment.videoUrl);

                        fbWatchFragment.startActivity(intent);
                        // If the ad is not loaded at 3n, the player opens but the counter stays
                        // put, so the next click tries the ad again.
                        fbWatchFragment.downloadDialog.dismiss();
                    }
                } else {
                    //normal flow
                    Intent intent = new Intent(fbWatchFragment.context, VideoPlayer.class);
                    intent.putExtra("video_url", fbWatchFragment.videoUrl);
                    Log.d("url_chk", "processVideo: " + fbWatchFragment.videoUrl);

                    fbWatchFragment.startActivity(intent);
                    fbWatchFragment.downloadDialog.dismiss();
                    int counter = AdState.adCounter;
                    // Even counts request a load, so the ad is asked for one click before the 3n
                    // click that could show it. For example, at 2 a load starts if the slot is
                    // empty, and the counter becomes 3.
                    if (counter % 2 == 0 && AdManager.interstitialAd == null) {
                        fbWatchFragment.adController.loadInterstitial();
                    }
                    AdState.adCounter++;
                }
        }
    }

}
