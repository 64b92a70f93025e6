/*
 * A Runnable whose constructor fixes an action code, which run() uses to pick one of four updates
 * to the host's views. Code 0 moves the pager to its second page. Code 1 resets the speed and
 * remaining labels and refreshes the first download row. Code 2, and any other value, rewrites the
 * downloading or completed count label from the size of the matching fragment's list.
 */
package app.downloads;

import android.text.SpannableStringBuilder;

public final class DownloadUiUpdater implements Runnable {
    public final int action;
    public final VideoListAdapterHolder host;
    public DownloadUiUpdater(VideoListAdapterHolder host, int action) {
        this.action = action;
        this.host = host;
    }
    @Override
    public final void run() {
        switch (action) {
            case 0:
                this.host.viewPager.setCurrentItem(1);
                break;
            case 1:
                VideoListAdapterHolder source = this.host;
                source.speedText.setText(com.evmevex.downloaderapp.R.string.speed_0);
                source.remainingText.setText(com.evmevex.downloaderapp.R.string.remaining_undefine);
                // The adapter row is refreshed only when a child fragment tagged
                // "downloadsInProgress" is attached; if none is found, only the two labels change.
                if (source.getChildFragmentManager().findFragmentByTag("downloadsInProgress") != null) {
                    source.downloadingFragment.getDownloadsAdapter().notifyItemChanged(0);
                }
                break;
            case 2:
                VideoListAdapterHolder source3 = this.host;
                // The 12 equals the length of the prefix "Downloading " (11 letters plus the
                // space), which is the offset where the count starts in the text.
                SpannableStringBuilder span = source3.formatCount(12, source3.downloadingFragment.downloads.size(), "Downloading " + source3.downloadingFragment.downloads.size());
                source3.downloadingCountText.setText(span);
                break;
            // Every code other than 0, 1 and 2 lands here, so 3 or any larger value updates the
            // completed count.
            default:
                VideoListAdapterHolder source2 = this.host;
                // The 7 matches the length of the prefix "Videos " in the same way, so the count
                // starts at offset 7.
                SpannableStringBuilder span2 = source2.formatCount(7, source2.completedFragment.fileNames.size(), "Videos " + source2.completedFragment.fileNames.size());
                source2.completedCountText.setText(span2);
                break;
        }
    }
}
