package app.downloads;

import androidx.fragment.app.Fragment;
import app.download.ServiceHost;

/**
 * The Downloads screen as its two lists see it: they hold it as host and serviceHost and tell it
 * when their lists change. VideoListAdapterHolder is the screen.
 */
public abstract class DownloadsFragment extends Fragment implements CompletedFragment.Host, DownloadsInProgressFragment.ProgressHost, ServiceHost {

    /** Run when a download is going: shows the Downloading page. */
    public Runnable refreshRunnable;

    /** The finished list changed. */
    public abstract void onCompletedListChanged();

    /** The finished list was emptied. */
    public abstract void onAllVideosDeleted();

    /** One finished video was deleted. */
    public abstract void refresh();

    /** The queue changed. */
    public abstract void refreshList();

    /** A download ended. */
    public abstract void refreshTitle();
}
