/*
 * Logs each finished media scan at verbose level under the ExternalStorage tag, first the path and
 * then the resulting URI; one shared stateless instance serves all scans.
 */
package app.downloads;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

public final class ScanCompletedLogger implements MediaScannerConnection.OnScanCompletedListener {

    public static final ScanCompletedLogger INSTANCE = new ScanCompletedLogger();

    @Override
    public final void onScanCompleted(final String path, final Uri uri) {
        Log.v("ExternalStorage", "Scanned " + path + ":");
        Log.v("ExternalStorage", "-> uri=" + uri);
    }
}
