/*
 * Shared, stateless runnable that sets MainActivity's static loading layout to GONE; that field is
 * read when run, so it must be assigned by then.
 */
package ads;

import android.view.View;

import com.evmevex.downloaderapp.MainActivity;

/**
 * Hides the loading layout.
 */
public final class DelayedHideRunnable implements Runnable {
    public static final DelayedHideRunnable INSTANCE = new DelayedHideRunnable();

    /**
     * Hides the static loading layout; must run on the main thread.
     */
    @Override
    public void run() {
        MainActivity.loadingLayout.setVisibility(View.GONE);
    }
}
