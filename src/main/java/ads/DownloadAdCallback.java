package ads;

import android.util.Log;

import androidx.appcompat.widget.h1_2;

import com.google.android.gms.ads.AdError;

import adcallback.FullScreenAdCallback;
import ads.AdState;

public class DownloadAdCallback extends FullScreenAdCallback {
	public final FbWatchFragment fragment;
	public final String url;
	
	public DownloadAdCallback(FbWatchFragment fragment, String url) {
		this.fragment = fragment;
		this.url = url;
	}
	
	@Override
	public void onAdDismissed() {
		AdState.isShowing = false;
		AdManager.interstitialAd = null;
		fragment.downloadDialog.dismiss();
		Log.d("url_chk", "processVideo: " + url);
		new Thread(new h1_2(this)).start();
		Log.d("TAG", "The ad was dismissed.");
	}
	
	@Override
	public void onAdFailedToShow(AdError adError) {
		Log.d("TAG", "The ad failed to show.");
		Log.d("adchk", " completed_frag failed to show\"");
	}
	
	@Override
	public void onAdShown() {
		Log.d("adchk", "completed_frag ad show\"");
		Log.d("TAG", "The ad was shown.");
	}
}
