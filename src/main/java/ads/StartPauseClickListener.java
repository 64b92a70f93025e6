/*
 * Click handler for the Downloading list's start/pause button; every click goes to the fragment's
 * toggleDownloads, so the fragment, not this listener, keeps the running state.
 */
package ads;

import android.view.View;

import app.downloads.DownloadsInProgressFragment;

/**
 * The start/pause button of the Downloading list.
 */
public final class StartPauseClickListener implements View.OnClickListener {
    public final DownloadsInProgressFragment fragment;

    public StartPauseClickListener(DownloadsInProgressFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.toggleDownloads();
    }
}
