/*
 * Shared, stateless runnable that hides MainActivity's static loading layout; it reads that field
 * when it runs, so the layout must be set by then and the call made on the main thread.
 */
package ads;

import android.view.View;

import com.evmevex.downloaderapp.MainActivity;

/**
 * Hides the loading layout.
 */
public final class HideLoadingRunnable implements Runnable {
    public static final HideLoadingRunnable INSTANCE = new HideLoadingRunnable();

    /**
     * Posted with a one-second delay after a Facebook search.
     */
    @Override
    public void run() {
        MainActivity.loadingLayout.setVisibility(View.GONE);
    }
}
