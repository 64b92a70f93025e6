/*
 * Runs the download once an interstitial ad closes: it clears the shared ad state, dismisses the
 * video dialog, then on a worker thread reads the video's size. It then either requests storage
 * access through DownloadResultHandler, which later calls the fragment's startDownload, or starts
 * the download directly before Android 6. A failed show takes the same path.
 */
package ads;

import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.ads.AdError;

import com.google.android.gms.ads.FullScreenContentCallback;
import config.AdState;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class DownloadAdCallback extends FullScreenContentCallback {
	public final FbWatchFragment fragment;
	public final String url;
	
	public DownloadAdCallback(FbWatchFragment fragment, String url) {
		this.fragment = fragment;
		this.url = url;
	}
	
	@Override
	public void onAdDismissedFullScreenContent() {
		// The spent interstitial is dropped, since one can be shown only once, and the flag stops
		// reporting an ad on screen.
		AdState.isAdShowing = false;
		AdManager.interstitialAd = null;
		fragment.downloadDialog.dismiss();
		Log.d("url_chk", "processVideo: " + url);
		// Off the main thread: reads the file size, then asks for storage access and downloads.
		new Thread(() -> {
			try {
				URLConnection connection = new URL(fragment.videoUrl).openConnection();
				connection.connect();
				// getContentLength gives -1 when the server sends no length, so fileSize becomes
				// "-1" and is stored as is.
				fragment.fileSize = String.valueOf(connection.getContentLength());
				((HttpURLConnection) connection).disconnect();
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					new DownloadResultHandler(this, fragment.getActivity()).request(1337);
				} else {
					fragment.startDownload(fragment.fileSize, "mp4", fragment.videoUrl, "hd");
				}
			} catch (RuntimeException | IOException e) {
				e.printStackTrace();
				fragment.mainActivity.runOnUiThread(() -> Toast.makeText(fragment.context, "Something went wrong, try again...", Toast.LENGTH_SHORT).show());
			}
		}).start();
		Log.d("TAG", "The ad was dismissed.");
	}
	
	@Override
	public void onAdFailedToShowFullScreenContent(AdError adError) {
		Log.d("TAG", "The ad failed to show.");
		Log.d("adchk", " completed_frag failed to show\"");
		// The tapped action still runs, and the flag and the spent ad are cleared, as on dismissal.
		onAdDismissedFullScreenContent();
	}
	
	@Override
	public void onAdShowedFullScreenContent() {
		Log.d("adchk", "completed_frag ad show\"");
		Log.d("TAG", "The ad was shown.");
	}
}
