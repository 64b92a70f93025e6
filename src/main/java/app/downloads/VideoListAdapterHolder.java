/*
 * Hosts the two download lists in a two-page ViewPager and keeps the tab header in step with the
 * visible page. An attach listener set up in onAttach wires both fresh and restored child lists
 * back to this screen. Their callbacks post DownloadUiUpdater tasks to the UI thread through
 * runOnUi. The static tabIndex carries the chosen tab across openings: showTab writes it on every
 * page change, onResult resets it, and onCreateView reads it to pick the first page. The
 * interstitial callbacks switch the page once the ad is gone.
 */
package app.downloads;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentOnAttachListener;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evmevex.downloaderapp.MainActivity;
import com.evmevex.downloaderapp.R;
import com.evmevex.downloaderapp.VideoDownloaderApp;

import ads.AdManager;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.AdError;
import config.AdState;

/**
 * The Downloads screen: a back button, the Completed and Downloading tabs with their counts, the
 * download speed and time left, and a pager holding the two lists. It is the host both lists report
 * to.
 */
public class VideoListAdapterHolder extends DownloadsFragment implements MainActivity.ActionCallback {

    /** The tab the screen shows: 0 Completed, 1 Downloading. Set it to 1 before opening the screen to open on the Downloading tab. */
    public static int tabIndex;

    /**
     * Set in onAttach and used for colour lookups in showTab and formatCount, so those need the
     * fragment attached.
     */
    public Context context;
    public AdManager interstitialManager;
    /**
     * Default instances used when nothing was restored; the attach listener replaces them with the
     * instances the child manager actually attaches, so after attach these are the live lists.
     */
    public CompletedFragment completedFragment = new CompletedFragment();
    public DownloadsInProgressFragment downloadingFragment = new DownloadsInProgressFragment();

    public ViewPager viewPager;
    public TextView speedText;
    public TextView remainingText;
    public TextView completedCountText;
    public TextView downloadingCountText;
    public ImageView completedIcon;
    public ImageView downloadingIcon;
    public TextView completedLabel;
    public TextView downloadingLabel;
    public View completedIndicator;
    public View downloadingIndicator;

    public VideoListAdapterHolder() {
        // Run when a download is going: shows the Downloading page.
        refreshRunnable = new DownloadUiUpdater(this, 0);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
        // A new AdManager is made on each attach, bound to this context.
        interstitialManager = new AdManager(context);
        // New and restored lists alike get this screen as their host.
        getChildFragmentManager().addFragmentOnAttachListener(new FragmentOnAttachListener() {
            @Override
            public void onAttachFragment(@NonNull FragmentManager fragmentManager, @NonNull Fragment fragment) {
                // Both branches set downloadingFragment.itemCallback, so attach order does not
                // matter. A restored Downloading list that attaches first gets the default
                // CompletedFragment, and the restored Completed list then replaces it.
                if (fragment instanceof CompletedFragment) {
                    completedFragment = (CompletedFragment) fragment;
                    completedFragment.host = VideoListAdapterHolder.this;
                    downloadingFragment.itemCallback = completedFragment;
                } else if (fragment instanceof DownloadsInProgressFragment) {
                    downloadingFragment = (DownloadsInProgressFragment) fragment;
                    downloadingFragment.host = VideoListAdapterHolder.this;
                    downloadingFragment.serviceHost = VideoListAdapterHolder.this;
                    downloadingFragment.itemCallback = completedFragment;
                }
            }
        });
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_downloads, container, false);
        viewPager = rootView.findViewById(R.id.downloadsViewPager);
        speedText = rootView.findViewById(R.id.tvdownloadspeed);
        remainingText = rootView.findViewById(R.id.tvremainingtime);
        completedCountText = rootView.findViewById(R.id.tvcompletedcount);
        downloadingCountText = rootView.findViewById(R.id.tvdownloadingcount);
        completedIcon = rootView.findViewById(R.id.imgcompletedtab);
        downloadingIcon = rootView.findViewById(R.id.imgdownloadingtab);
        completedLabel = rootView.findViewById(R.id.tvcompletedtab);
        downloadingLabel = rootView.findViewById(R.id.tvdownloadingtab);
        completedIndicator = rootView.findViewById(R.id.completedindicator);
        downloadingIndicator = rootView.findViewById(R.id.downloadingindicator);

        // Modes 0, 1 and 2 go with the back button, the Completed tab and the Downloading tab
        // views respectively.
        rootView.findViewById(R.id.btnbackdownloads).setOnClickListener(new TabClickListener(this, 0));
        rootView.findViewById(R.id.completedtab).setOnClickListener(new TabClickListener(this, 1));
        rootView.findViewById(R.id.downloadingtab).setOnClickListener(new TabClickListener(this, 2));

        speedText.setText(R.string.speed_0);
        remainingText.setText(R.string.remaining_undefine);
        // With two pages, a limit of 1 keeps both lists' fragments created whichever page is
        // shown.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(new TabsAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTab(position);
            }
        });
        // No animation on first show. When page 0 is already current the pager reports no
        // selection, so showTab is also called directly to make the header match in every case.
        viewPager.setCurrentItem(tabIndex, false);
        showTab(tabIndex);
        // MainActivity's Back calls the registered listener when it leaves this screen.
        VideoDownloaderApp.instance.mainActivityListener = this;
        return rootView;
    }

    /** Back leaves the screen: its next opening starts on the Completed tab unless told otherwise. */
    @Override
    public void onResult() {
        tabIndex = 0;
    }

    @Override
    public void onDestroy() {
        // Left some other way (home, another tab): Back no longer reaches this screen.
        if (VideoDownloaderApp.instance.mainActivityListener == this) {
            VideoDownloaderApp.instance.mainActivityListener = null;
        }
        super.onDestroy();
    }

    /** Marks the tab of the given page as the current one. */
    public void showTab(int position) {
        // Stored so the next onCreateView opens on this page.
        tabIndex = position;
        clearSelection();
        // Any position other than 0 counts as the Downloading tab.
        boolean completed = position == 0;
        highlightTab(completed ? completedCountText : downloadingCountText);
        completedIcon.setImageResource(completed ? R.drawable.ic_completed : R.drawable.ic_completed_inactive);
        downloadingIcon.setImageResource(completed ? R.drawable.ic_downloading_inactive : R.drawable.ic_downloading);
        // The label colours follow TabClickListener.
        completedLabel.setTextColor(ContextCompat.getColor(context, completed ? R.color.colorparasubtittle : R.color.colorAccent));
        downloadingLabel.setTextColor(ContextCompat.getColor(context, completed ? R.color.colorAccent : R.color.colorparasubtittle));
        completedIndicator.setBackgroundColor(ContextCompat.getColor(context, completed ? R.color.colorAccent : R.color.colorparasubtittle));
        downloadingIndicator.setBackgroundColor(ContextCompat.getColor(context, completed ? R.color.colorparasubtittle : R.color.colorAccent));
    }

    /** text with its count, which starts at prefixLen, in bold accent colour. */
    public SpannableStringBuilder formatCount(int prefixLen, int count, String text) {
        SpannableStringBuilder span = new SpannableStringBuilder(text);
        // end covers the count's digits. For example, text "Videos 12" with prefixLen 7 and count
        // 12 gives end = min(9, 9) = 9, so only "12" is styled. Math.min keeps end inside text
        // when the text is shorter than the prefix plus the digits.
        int end = Math.min(text.length(), prefixLen + String.valueOf(count).length());
        // EXCLUSIVE_EXCLUSIVE: text inserted later at either edge of the count does not take the
        // style.
        span.setSpan(new StyleSpan(Typeface.BOLD), prefixLen, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorAccent)), prefixLen, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /** Both count texts back to the unselected look. */
    public void clearSelection() {
        completedCountText.setTypeface(null, Typeface.NORMAL);
        downloadingCountText.setTypeface(null, Typeface.NORMAL);
        // 0.6 alpha marks a count as unselected. highlightTab restores full alpha on the chosen
        // one, so clearSelection must run before it.
        completedCountText.setAlpha(0.6f);
        downloadingCountText.setAlpha(0.6f);
    }

    public void highlightTab(TextView countText) {
        countText.setTypeface(null, Typeface.BOLD);
        countText.setAlpha(1f);
    }

    /** The finished list changed: "Videos N". */
    @Override
    public void onCompletedListChanged() {
        runOnUi(new DownloadUiUpdater(this, 3));
    }

    /** Delete all emptied the finished list: "Videos 0". */
    @Override
    public void onAllVideosDeleted() {
        runOnUi(new DownloadUiUpdater(this, 3));
    }

    /** One finished video was deleted: "Videos N". */
    @Override
    public void refresh() {
        runOnUi(new DownloadUiUpdater(this, 3));
    }

    /** The queue changed: "Downloading N", and the finished list may have grown. */
    @Override
    public void refreshList() {
        // Posted in this order, so the Downloading count is updated before the finished count.
        runOnUi(new DownloadUiUpdater(this, 2));
        runOnUi(new DownloadUiUpdater(this, 3));
    }

    /** A download ended: speed and time left go back to their idle texts. */
    @Override
    public void refreshTitle() {
        runOnUi(new DownloadUiUpdater(this, 1));
    }

    private void runOnUi(Runnable task) {
        // Skips the update when detached (no activity) or before onCreateView has found the views;
        // such updates are dropped, not queued.
        if (getActivity() != null && completedCountText != null) {
            getActivity().runOnUiThread(task);
        }
    }

    /**
     * Page 0 is the Completed list (tag "completed"), page 1 the Downloading list (tag
     * "downloadsInProgress"); both stay added while the screen lives.
     */
    public class TabsAdapter extends PagerAdapter {
        /**
         * Collects the adds of one pager update round, so finishUpdate commits them together.
         */
        private FragmentTransaction transaction;

        @Override
        public int getCount() {
            return 2;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            String tag = position == 0 ? "completed" : "downloadsInProgress";
            // After recreation the child manager has already restored the list under its tag, so
            // that instance is reused instead of adding a second copy.
            Fragment fragment = getChildFragmentManager().findFragmentByTag(tag);
            if (fragment == null) {
                fragment = position == 0 ? completedFragment : downloadingFragment;
                if (transaction == null) {
                    transaction = getChildFragmentManager().beginTransaction();
                }
                // Added into the pager itself. isViewFromObject then matches each fragment's view
                // against the pager's children.
                transaction.add(container.getId(), fragment, tag);
            }
            return fragment;
        }

        /**
         * Nothing is removed: both lists stay added for the screen's life, matching the fixed page
         * count of two.
         */
        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        }

        @Override
        public void finishUpdate(@NonNull ViewGroup container) {
            if (transaction != null) {
                // The field is cleared before committing, so the next round starts a fresh
                // transaction.
                FragmentTransaction pending = transaction;
                transaction = null;
                // Commits synchronously so the fragments' views exist when the pager asks
                // isViewFromObject. Allowing state loss avoids an exception when this runs after
                // the state was saved.
                pending.commitNowAllowingStateLoss();
            }
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return ((Fragment) object).getView() == view;
        }
    }

    /** After the interstitial of a tab tap: the Completed tab. */
    public static class CompletedTabAdCallback extends FullScreenContentCallback {
        public final VideoListAdapterHolder holder;

        public CompletedTabAdCallback(VideoListAdapterHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onAdDismissedFullScreenContent() {
            // Both the flag and the used ad are cleared on dismissal and on a failed show alike,
            // and the page switch runs in both cases so the tap still reaches its tab.
            AdState.interstitialShown = false;
            AdManager.interstitialAd = null;
            // setCurrentItem selects nothing when the page is already current, so showTab is
            // called as well.
            holder.viewPager.setCurrentItem(0);
            holder.showTab(0);
        }

        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
            AdState.interstitialShown = false;
            AdManager.interstitialAd = null;
            holder.viewPager.setCurrentItem(0);
            holder.showTab(0);
        }
    }

    /** After the interstitial of a tab tap: the Downloading tab. */
    public static class DownloadingTabAdCallback extends FullScreenContentCallback {
        public final VideoListAdapterHolder holder;

        public DownloadingTabAdCallback(VideoListAdapterHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onAdDismissedFullScreenContent() {
            // Same steps as the Completed callback, for page 1.
            AdState.interstitialShown = false;
            AdManager.interstitialAd = null;
            holder.viewPager.setCurrentItem(1);
            holder.showTab(1);
        }

        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
            AdState.interstitialShown = false;
            AdManager.interstitialAd = null;
            holder.viewPager.setCurrentItem(1);
            holder.showTab(1);
        }
    }
}
