package ads;

import android.app.Activity;

import app.download.PermissionHandler;

public class RetryDownloader extends PermissionHandler {
	public final FbWatchFragment fragment;
	
	public RetryDownloader(FbWatchFragment fragment, Activity activity) {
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
