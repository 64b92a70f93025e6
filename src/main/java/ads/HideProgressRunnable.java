/*
 * One shared runnable, for posting to the UI thread, that hides MainActivity's static loading
 * layout.
 */
package ads;

import android.view.View;

import com.evmevex.downloaderapp.MainActivity;

public final class HideProgressRunnable implements Runnable {

	public static final HideProgressRunnable INSTANCE = new HideProgressRunnable();

  @Override
  public final void run() {

		MainActivity.loadingLayout.setVisibility(View.GONE);

  }

}
