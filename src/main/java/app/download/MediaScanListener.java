/*
 * Singleton callback for media scanner completions; each completed scan reads the shared download
 * folder from DownloadManager into a local.
 */
package app.download;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.evmevex.downloaderapp.download_feature.DownloadManager;

import java.io.File;

public final class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {
    public static final MediaScanListener instance = new MediaScanListener();

    @Override
    public void onScanCompleted(String file, Uri uri) {
        File folder = DownloadManager.downloadFolder;
    }
}
