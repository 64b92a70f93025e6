/*
 * Hides MainActivity's static loadingLayout by setting it GONE; one shared INSTANCE is enough
 * because the runnable holds no state.
 */
package ads;

import android.view.View;

import com.evmevex.downloaderapp.MainActivity;

public final class HideViewRunnable implements Runnable {
    public static final HideViewRunnable INSTANCE = new HideViewRunnable();

    @Override
    public final void run() {
        MainActivity.loadingLayout.setVisibility(View.GONE);
    }
}
