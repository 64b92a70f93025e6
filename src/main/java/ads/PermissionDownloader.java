/*
 * Starts the fragment's hd mp4 download once PermissionHandler calls startDownload, using the
 * fileSize and videoUrl the fragment holds at that moment.
 */
package ads;

import android.app.Activity;

import app.download.PermissionHandler;

public class PermissionDownloader extends PermissionHandler {
  public final FbWatchFragment fragment;

  public PermissionDownloader(FbWatchFragment fragment, Activity activity) {
    super(activity);
    this.fragment = fragment;
  }

  @Override
  public void startDownload() {
    fragment.startDownload(
        fragment.fileSize,
        "mp4",
        fragment.videoUrl,
        "hd"
    );
  }
  
}
