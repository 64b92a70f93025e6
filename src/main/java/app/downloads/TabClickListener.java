/*
 * Handles taps on the downloads header: one listener goes back, and the other two switch the pager
 * between the Completed and Downloading tabs while restyling both tabs. Each tab switch shares the
 * static AdState.actionCount with the row actions, so a tap may show an interstitial instead of
 * switching. When that happens, the counter is reset and a callback on the host does the switch
 * after the ad. The host supplies every view, the context, the pager and the interstitial manager
 * used here.
 */
package app.downloads;

import android.view.View;

import com.evmevex.downloaderapp.R;
import androidx.core.content.ContextCompat;
import config.AdState;
import ads.AdManager;

import java.util.Objects;

/**
 * Handles header taps: 0 goes back, 1 opens the Completed tab (page 0), and any other value opens
 * the Downloading tab (page 1).
 */
public final class TabClickListener implements View.OnClickListener {
    /**
     * Fixed at construction, this picks the branch in onClick, so each header view needs its own
     * instance.
     */
    public final int action;
    public final VideoListAdapterHolder host;
    public TabClickListener(VideoListAdapterHolder host, int action) {
        this.action = action;
        this.host = host;
    }
    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                VideoListAdapterHolder source = this.host;
                int tab = VideoListAdapterHolder.tabIndex;
                // getActivity returns null when the fragment is detached, and the call would then
                // throw.
                source.getActivity().onBackPressed();
                break;
            case 1:
                VideoListAdapterHolder host3 = this.host;
                int tab2 = VideoListAdapterHolder.tabIndex;
                // Throws NullPointerException at once if the listener was built with a null host,
                // before any view is touched.
                Objects.requireNonNull(host3);
                // Uses the same ad counter rule as the row actions. When the ad is shown, the tab
                // switch is left to CompletedTabAdCallback.
                if (AdState.actionCount % 3 == 0) {
                    if (AdManager.interstitialAd != null) {
                        // The flag is set before show is called, so code reading AdState sees the
                        // ad as on screen from the start.
                        AdState.interstitialShown = true;
                        AdManager.interstitialAd.show(host3.getActivity());
                        // After the reset to 1, the next two taps switch tabs directly: tap one
                        // moves the counter to 2, tap two to 3, and the tap after that can show an
                        // ad again.
                        AdState.actionCount = 1;
                        // The callback is attached only after show is called.
                        AdManager.interstitialAd.setFullScreenContentCallback(new VideoListAdapterHolder.CompletedTabAdCallback(host3));
                    } else {
                        // This styling is the mirror of the Downloading branch. Keep it matched
                        // with the ad callback that does the same switch after the ad.
                        host3.clearSelection();
                        host3.highlightTab(host3.completedCountText);
                        host3.completedIcon.setImageDrawable(host3.context.getDrawable(com.evmevex.downloaderapp.R.drawable.ic_completed));
                        host3.downloadingIcon.setImageDrawable(host3.context.getDrawable(com.evmevex.downloaderapp.R.drawable.ic_downloading_inactive));
                        // The Completed label gets colorparasubtittle and its indicator gets
                        // colorAccent. The Downloading branch swaps both pairs, so the two tabs
                        // always carry opposite colors.
                        host3.completedLabel.setTextColor(ContextCompat.getColor(host3.context, R.color.colorparasubtittle));
                        host3.downloadingLabel.setTextColor(ContextCompat.getColor(host3.context, R.color.colorAccent));
                        host3.completedIndicator.setBackgroundColor(ContextCompat.getColor(host3.context, R.color.colorAccent));
                        host3.downloadingIndicator.setBackgroundColor(ContextCompat.getColor(host3.context, R.color.colorparasubtittle));
                        // Page 0 of the pager is the Completed list.
                        host3.viewPager.setCurrentItem(0);
                    }
                } else {
                    // When the counter is not a multiple of 3, the switch happens at once, then
                    // the counter logic runs.
                    host3.clearSelection();
                    host3.highlightTab(host3.completedCountText);
                    host3.completedIcon.setImageDrawable(host3.context.getDrawable(com.evmevex.downloaderapp.R.drawable.ic_completed));
                    host3.downloadingIcon.setImageDrawable(host3.context.getDrawable(com.evmevex.downloaderapp.R.drawable.ic_downloading_inactive));
                    host3.completedLabel.setTextColor(ContextCompat.getColor(host3.context, R.color.colorparasubtittle));
                    host3.downloadingLabel.setTextColor(ContextCompat.getColor(host3.context, R.color.colorAccent));
                    host3.completedIndicator.setBackgroundColor(ContextCompat.getColor(host3.context, R.color.colorAccent));
                    host3.downloadingIndicator.setBackgroundColor(ContextCompat.getColor(host3.context, R.color.colorparasubtittle));
                    host3.viewPager.setCurrentItem(0);
                    // A preload is asked for only on even counts and only when no ad is held, so
                    // it never replaces a loaded ad.
                    if (AdState.actionCount % 2 == 0 && AdManager.interstitialAd == null) {
                        // With a counter of 2 and no ad held, a load is requested here. The
                        // counter then becomes 3, so the next tap finds the ad if the load has
                        // finished.
                        host3.interstitialManager.loadInterstitial();
                    }
                    // The counter only rises on this branch. When it is a multiple of 3 and no ad
                    // is held, it stays put, so every later tap checks for an ad again.
                    AdState.actionCount += 1;
                }

                break;
            // Every action value other than 0 and 1 lands here, not only 2.
            default:
                VideoListAdapterHolder host5 = this.host;
                int tab3 = VideoListAdapterHolder.tabIndex;
                Objects.requireNonNull(host5);
                // When the ad is shown, the switch to Downloading is left to
                // DownloadingTabAdCallback.
                if (AdState.actionCount % 3 == 0) {
                    if (AdManager.interstitialAd != null) {
                        AdState.interstitialShown = true;
                        AdManager.interstitialAd.show(host5.getActivity());
                        // This reset matches the Completed branch, so both tabs and the row
                        // actions restart the same cycle.
                        AdState.actionCount = 1;
                        AdManager.interstitialAd.setFullScreenContentCallback(new VideoListAdapterHolder.DownloadingTabAdCallback(host5));
                    } else {
                        host5.clearSelection();
                        host5.highlightTab(host5.downloadingCountText);
                        // For the Downloading tab, the icons are reversed: Completed shows its
                        // inactive drawable and Downloading its active one.
                        host5.completedIcon.setImageDrawable(host5.context.getDrawable(com.evmevex.downloaderapp.R.drawable.ic_completed_inactive));
                        host5.downloadingIcon.setImageDrawable(host5.context.getDrawable(com.evmevex.downloaderapp.R.drawable.ic_downloading));
                        host5.completedLabel.setTextColor(ContextCompat.getColor(host5.context, R.color.colorAccent));
                        host5.downloadingLabel.setTextColor(ContextCompat.getColor(host5.context, R.color.colorparasubtittle));
                        host5.completedIndicator.setBackgroundColor(ContextCompat.getColor(host5.context, R.color.colorparasubtittle));
                        host5.downloadingIndicator.setBackgroundColor(ContextCompat.getColor(host5.context, R.color.colorAccent));
                        // Page 1 of the pager is the Downloading list.
                        host5.viewPager.setCurrentItem(1);
                    }
                } else {
                    host5.clearSelection();
                    host5.highlightTab(host5.downloadingCountText);
                    host5.completedIcon.setImageDrawable(host5.context.getDrawable(com.evmevex.downloaderapp.R.drawable.ic_completed_inactive));
                    host5.downloadingIcon.setImageDrawable(host5.context.getDrawable(com.evmevex.downloaderapp.R.drawable.ic_downloading));
                    host5.completedLabel.setTextColor(ContextCompat.getColor(host5.context, R.color.colorAccent));
                    host5.downloadingLabel.setTextColor(ContextCompat.getColor(host5.context, R.color.colorparasubtittle));
                    host5.completedIndicator.setBackgroundColor(ContextCompat.getColor(host5.context, R.color.colorparasubtittle));
                    host5.downloadingIndicator.setBackgroundColor(ContextCompat.getColor(host5.context, R.color.colorAccent));
                    host5.viewPager.setCurrentItem(1);
                    // Same preload rule as the Completed branch. With a counter of 4 and an ad
                    // already loaded, nothing is requested.
                    if (AdState.actionCount % 2 == 0 && AdManager.interstitialAd == null) {
                        host5.interstitialManager.loadInterstitial();
                    }
                    // The increment comes after the preload check, so the check sees the count
                    // from before this tap.
                    AdState.actionCount += 1;
                }
                break;
        }
    }
}
