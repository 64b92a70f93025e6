/*
 * Resumes a pending download once the full-screen ad ends, whether it was dismissed or failed to
 * show. DownloadConfirmListener registers it after showing the shared interstitial, so the
 * download, the dialog cleanup and the loading of the next ad all wait for this callback. On API
 * 23 and up the download goes through a PermissionHandler request; below that it starts directly.
 */
package app.download.twitter;

import android.app.AlertDialog;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import ads.AdManager;

import config.AdState;

import app.download.PermissionHandler;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public class AdDownloadCallback extends FullScreenContentCallback {
    public final TwitterDownloader owner;
    public final String link;
    public final String name;
    public final String website;
    public final AlertDialog dialog;

    public AdDownloadCallback(TwitterDownloader owner, String link, String name, String website, AlertDialog dialog) {
        this.owner = owner;
        this.link = link;
        this.name = name;
        this.website = website;
        this.dialog = dialog;
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError error) {
        Log.d("TAG", "The ad failed to show.");
        Log.d("adchk", " completed_frag failed to show\"");
        // The spent ad is dropped and the download goes on as after a dismissal.
        AdManager.interstitialAd = null;
        onAdDismissedFullScreenContent();
    }

    @Override
    public void onAdShowedFullScreenContent() {
        // Clearing the shared ad here makes DownloadConfirmListener skip straight to a download
        // until the reload at the end of the dismissal path fills it again.
        AdManager.interstitialAd = null;
        Log.d("adchk", "completed_frag ad show\"");

        Log.d("TAG", "The ad was shown.");
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // Lowers the flag that DownloadConfirmListener raised before show().
        AdState.adShowing = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PermissionHandler permissionHandler = new PermissionHandler(owner.activity) {
                @Override
                public void startDownload() {
                    owner.startDownload(link, "mp4", name, website);
                    Toast.makeText(owner.context, "Downloading Start...", Toast.LENGTH_SHORT).show();
                }
            };
            permissionHandler.request(1337);

        } else {
            owner.startDownload(link, "mp4", name, website);
            Toast.makeText(owner.context, "Downloading Start...", Toast.LENGTH_SHORT).show();
        }
        // These steps run at once, without waiting for the permission answer, so the dialogs close
        // even while the request is still pending.
        dialog.dismiss();
        owner.urlInput.setText("");
        owner.progressDialog.dismiss();
        owner.adHelper.loadInterstitial();
        Log.d("TAG", "The ad was dismissed.");
    }
}
