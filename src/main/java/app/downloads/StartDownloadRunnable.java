/*
 * Runs on the UI thread after a download finishes. It resets the button to play, refreshes the
 * parent's title, removes and saves away the finished head item, then calls startDownloadService
 * for the next one, which shows the empty state if none remain.
 */
package app.downloads;

import com.evmevex.downloaderapp.R;

public class StartDownloadRunnable implements Runnable {
    public final DownloadsInProgressFragment fragment;

    public StartDownloadRunnable(DownloadsInProgressFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.startPauseButton.setImageDrawable(fragment.getResources().getDrawable(R.drawable.ic_play));
        ((DownloadsFragment) fragment.serviceHost).refreshTitle();
        if (fragment.downloads.size() > 0) {
            String fileName = fragment.downloads.get(0).fileName;
            // Index 0 is the item the service was started with.
            fragment.downloads.remove(0);
            fragment.saveDownloads();
            fragment.getDownloadsAdapter().notifyItemRemoved(0);
            ((DownloadsFragment) fragment.host).refreshList();
        }
        fragment.startDownloadService();
    }
}
