package ads;

import android.view.View;

import com.evmevex.downloaderapp.MainActivity;

/**
 * Stateless singleton that hides the static loadingLayout when run.
 */
public final class HideViewRunnable3 implements Runnable {

    public static final HideViewRunnable3 INSTANCE = new HideViewRunnable3();

    @Override // java.lang.Runnable
    public final void run() {
        MainActivity.loadingLayout.setVisibility(View.GONE);

    }
}
