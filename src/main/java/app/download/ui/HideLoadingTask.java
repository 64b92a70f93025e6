/*
 * Shared runnable that sets MainActivity's static loading layout to GONE; BookmarksFragment either
 * runs it directly or posts it to that layout's queue.
 */
package app.download.ui;

import android.view.View;

import com.evmevex.downloaderapp.MainActivity;

/**
 * Shared stateless task; MainActivity.loadingLayout must be set before it runs.
 */
public final class HideLoadingTask implements Runnable {
    public static final HideLoadingTask INSTANCE = new HideLoadingTask();

    @Override
    public final void run() {
        MainActivity.loadingLayout.setVisibility(View.GONE);
    }
}
