package ads;

import android.view.View;

import com.evmevex.downloaderapp.MainActivity;

/**
 * Same body as HideViewRunnable; hides the static MainActivity.loadingLayout.
 */
public final class HideViewRunnable2 implements Runnable {
    public static final HideViewRunnable2 INSTANCE = new HideViewRunnable2();

    @Override // java.lang.Runnable
    public final void run() {
        MainActivity.loadingLayout.setVisibility(View.GONE);
    }
}
