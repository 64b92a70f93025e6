/*
 * Wraps one chosen tweet video in a permission step. The constructor keeps the downloader and
 * three values, and startDownload hands them to the downloader as an mp4, then shows a start
 * toast.
 */
package app.download.twitter;

import android.app.Activity;
import android.widget.Toast;

import app.download.PermissionHandler;

/**
 * Same body as ImmediateDownloadTask. DownloadConfirmListener uses this one on confirmations that
 * are not ad turns.
 */
public class RetryDownloadTask extends PermissionHandler {
    public final TwitterDownloader owner;
    public final String link;
    public final String name;
    public final String website;

    public RetryDownloadTask(TwitterDownloader owner, Activity activity, String link, String name, String website) {
        super(activity);
        this.owner = owner;
        this.link = link;
        this.name = name;
        this.website = website;
    }

    @Override
    public void startDownload() {
        // The fixed "mp4" fills the type slot, while link, name and website carry the dialog's
        // size, url and title, in that order.
        owner.startDownload(link, "mp4", name, website);
        Toast.makeText(owner.context, "Downloading Start...", Toast.LENGTH_SHORT).show();
    }
}
