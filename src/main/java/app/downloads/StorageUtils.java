/*
 * Appends the app name string to the given builder, changing it, and returns that public
 * external-storage directory.
 */
package app.downloads;

import android.os.Environment;

import java.io.File;

public final class StorageUtils {
  public static File getDownloadsFile(CompletedFragment fragment, int appName, StringBuilder sb) {
    sb.append(fragment.getResources().getString(appName));
    return Environment.getExternalStoragePublicDirectory(sb.toString());

  }
}
