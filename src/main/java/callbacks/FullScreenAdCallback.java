package callbacks;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * A full-screen ad callback under the app's shorter method names: dismissed, failed to show and
 * shown.
 */
public abstract class FullScreenAdCallback extends FullScreenContentCallback {
    public void onAdDismissed() {
    }

    public void onAdFailedToShow(AdError adError) {
    }

    public void onAdShown() {
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        onAdDismissed();
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(AdError adError) {
        onAdFailedToShow(adError);
    }

    @Override
    public final void onAdShowedFullScreenContent() {
        onAdShown();
    }
}
