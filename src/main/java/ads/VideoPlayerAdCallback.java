/*
 * Opens the video player once an interstitial ad closes: it clears the shared ad state, starts
 * VideoPlayer with the fragment's current videoUrl, then dismisses the video dialog; a failed show
 * follows the same path.
 */
package ads;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.evmevex.downloaderapp.browsing_feature.VideoPlayer;

import com.google.android.gms.ads.FullScreenContentCallback;
import config.AdState;

public class VideoPlayerAdCallback extends FullScreenContentCallback {
	public final FbWatchFragment fragment;

	public VideoPlayerAdCallback(FbWatchFragment fragment) {
		this.fragment = fragment;
	}

	@Override public void onAdDismissedFullScreenContent() {
		// Reset first, as in DownloadAdCallback, so the flag no longer reports an ad and the shown
		// interstitial is dropped.
		AdState.isAdShowing = false;
		AdManager.interstitialAd = null;
		Intent intent = new Intent(fragment.context, VideoPlayer.class);
		intent.putExtra("video_url", fragment.videoUrl);
		Log.d("url_chk", "processVideo: " + fragment.videoUrl);
		fragment.startActivity(intent);
		fragment.downloadDialog.dismiss();
		Log.d("TAG", "The ad was dismissed.");
	}

	@Override public void onAdFailedToShowFullScreenContent(AdError adError) {
		Log.d("TAG", "The ad failed to show.");
		Log.d("adchk", " completed_frag failed to show\"");
		// The tapped action still runs, and the flag and the spent ad are cleared, as on dismissal.
		onAdDismissedFullScreenContent();
	}

	@Override public void onAdShowedFullScreenContent() {
		Log.d("adchk", "completed_frag ad show\"");
		Log.d("TAG", "The ad was shown.");
	}
}
