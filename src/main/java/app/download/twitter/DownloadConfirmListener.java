/*
 * Handles the quality dialog's download button, using the shared AdState.clickCount to decide
 * whether an interstitial plays first. With a loaded ad, the download is handed to an
 * AdDownloadCallback that runs when the ad closes. Without one, the download starts now, with a
 * permission request on API 23 and up, and the dialogs and URL box are reset.
 */
package app.download.twitter;

import android.app.AlertDialog;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import ads.AdManager;

import config.AdState;

public final class DownloadConfirmListener implements View.OnClickListener {
    public final TwitterDownloader downloader;
    public final String link;
    public final String name;
    public final String website;
    public final AlertDialog dialog;

    public DownloadConfirmListener(TwitterDownloader downloader, String link, String name, String website, AlertDialog dialog) {
        this.downloader = downloader;
        this.link = link;
        this.name = name;
        this.website = website;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        Log.d("chkfrag", "dialogDownload: not null ");

        // Every third confirmation shows a loaded interstitial before the download starts
        if (AdState.clickCount % 3 == 0) {
            if (AdManager.interstitialAd != null) {
                AdState.adShowing = true;
                AdManager.interstitialAd.show(downloader.hostActivity);
                // Trace: counts 0 and 3 both reset to 1, so the clicks after an ad run at 1 and 2
                // without ads and reach 3 for the next ad.
                if (AdState.clickCount == 3 || AdState.clickCount == 0)
                    AdState.clickCount = 1;
                // Nothing else runs here on this path, because the callback does the download and
                // the cleanup.
                AdManager.interstitialAd.setFullScreenContentCallback(new AdDownloadCallback(downloader, link, name, website, dialog));
            } else {
                // clickCount is left as it is, so the next confirmation again looks for a loaded
                // ad.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    new ImmediateDownloadTask(downloader, downloader.activity, link, name, website).request(1337);
                } else {
                    downloader.startDownload(link, "mp4", name, website);
                    Toast.makeText(downloader.context, "Downloading Start...", Toast.LENGTH_SHORT).show();
                }
                dialog.dismiss();
                downloader.urlInput.setText("");
                downloader.progressDialog.dismiss();
            }

        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                new RetryDownloadTask(downloader, downloader.activity, link, name, website).request(1337);
            } else {
                downloader.startDownload(link, "mp4", name, website);
                Toast.makeText(downloader.context, "Downloading Start...", Toast.LENGTH_SHORT).show();
            }
            dialog.dismiss();
            downloader.urlInput.setText("");
            downloader.progressDialog.dismiss();
            // Only this branch advances the count.
            AdState.clickCount++;

        }
    }
}
