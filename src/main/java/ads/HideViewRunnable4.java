package ads;

import android.view.View;

import com.evmevex.downloaderapp.MainActivity;

/**
 * Shared stateless instance; hides MainActivity.loadingLayout, which must already be set.
 */
public final class HideViewRunnable4 implements Runnable {

    public static final HideViewRunnable4 INSTANCE = new HideViewRunnable4();

    @Override // java.lang.Runnable
    public final void run() {
        MainActivity.loadingLayout.setVisibility(View.GONE);

    }
}
