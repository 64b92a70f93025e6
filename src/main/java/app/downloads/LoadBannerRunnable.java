/*
 * A Runnable that asks CompletedFragment to load its banner, so the call can be posted or run on
 * the UI thread later. It holds the fragment and action value and does nothing else.
 */
package app.downloads;

/**
 * Both branches call loadBanner, so every action value gives the same result.
 */
public final class LoadBannerRunnable implements Runnable {

    public final int action;
    public final CompletedFragment fragment;

    public LoadBannerRunnable(final CompletedFragment fragment, final int action) {

        this.action = action;
        this.fragment = fragment;

    }

    @Override
    public final void run() {
        // action selects a branch, but neither branch uses it further. Any value works, including
        // ones other than 0.
        switch(action) {
            case 0: {
                fragment.loadBanner();
                return;
            }
            default: {
                fragment.loadBanner();
            }
        }
    }
}
