/*
 * Runs the fragment's hd mp4 download once PermissionHandler calls startDownload, reading fileSize
 * and videoUrl at that moment, as DownloadAdCallback's worker thread left them.
 */
package ads;

import android.app.Activity;

import app.download.PermissionHandler;

public class DownloadResultHandler extends PermissionHandler {
	public final DownloadAdCallback callback;
	
	public DownloadResultHandler(DownloadAdCallback callback, Activity activity) {
		super(activity);
		this.callback = callback;
	}
	
	@Override
	public void startDownload() {
		callback.fragment.startDownload(
				callback.fragment.fileSize,
				"mp4",
				callback.fragment.videoUrl,
				"hd"
		);
	}
	
}
