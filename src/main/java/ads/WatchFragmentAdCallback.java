package ads;

import android.util.Log;

import com.evmevex.downloaderapp.R;

import config.AdState;

/**
 * Callback for tab 0 of WatchTabClickListener.
 */
public class WatchFragmentAdCallback extends n6.h_2 {
    public final WatchFragment fragment;
    public WatchFragmentAdCallback(WatchFragment watchFragment) {
        this.fragment = watchFragment;
    }

    @Override // n6.h_2
    public void a() {
        AdState.isAdShowing = false;
        androidx.fragment.app.e0_2 fragmentManager = fragment.s().z();
        androidx.fragment.app.b_2 transaction = new androidx.fragment.app.b_2(fragmentManager);
        transaction.g(R.id.watchfrag, new FbWatchFragment(), null);
        transaction.c();
        // Clearing the static slot lets the next even-count click request a new load.
        AdManager.interstitialAd = null;
        Log.d("TAG", "The ad was dismissed.");
    }

    /**
     * b() and c() only log; neither changes AdState.isAdShowing.
     */
    @Override // n6.h_2
    public void b(com.google.android.gms.ads.a_2 adError) {
        Log.d("TAG", "The ad failed to show.");
        Log.d("adchk", " completed_frag failed to show\"");
    }

    @Override // n6.h_2
    public void c() {
        Log.d("adchk", "completed_frag ad show\"");
        Log.d("TAG", "The ad was shown.");
    }
}
