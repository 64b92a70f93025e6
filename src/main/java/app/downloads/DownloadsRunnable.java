/*
 * Posted to the UI thread to switch the Downloading list between its running and paused looks, or
 * to create its banner. Each mode either builds a BannerAd in the fragment's container or sets the
 * start/pause icon together with the adapter's paused flag.
 */
package app.downloads;

import banner.BannerAd;

import com.evmevex.downloaderapp.R;

/**
 * A UI task of the Downloading list: 0 loads the banner, 1 shows the running state (pause icon),
 * and any other value the paused state (play icon).
 */
public final class DownloadsRunnable implements Runnable {
    public final DownloadsInProgressFragment fragment;
    public final int mode;

    public DownloadsRunnable(DownloadsInProgressFragment fragment, int mode) {
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    public void run() {
        // The fragment may be detached or its view gone by the time this runs, so the task then
        // does nothing rather than touch missing views.
        if (fragment.getActivity() == null || fragment.recyclerView == null) {
            return;
        }
        switch (mode) {
            case 0:
                fragment.bannerAd = new BannerAd(fragment.getActivity(), fragment.bannerContainer);
                break;
            case 1:
                fragment.startPauseButton.setImageResource(R.drawable.ic_baseline_pause_24);
                fragment.getDownloadsAdapter().paused = false;
                // Rebinds every row so each one picks up the new paused flag.
                fragment.getDownloadsAdapter().notifyDataSetChanged();
                break;
            default:
                fragment.startPauseButton.setImageResource(R.drawable.ic_play);
                fragment.getDownloadsAdapter().paused = true;
                fragment.getDownloadsAdapter().notifyDataSetChanged();
                break;
        }
    }
}
