/*
 * loadUrl swaps the open page for a new DownloadFragment that holds a back-reference to this
 * manager. Pages call addToHistory once fetched and onScanFinished once scanned. The prepare, show
 * and close methods differ only in whether the loading overlay is kept or hidden. Every removal
 * goes through removeFragment, which stops the page before dropping it.
 */
package app.download.ui;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.evmevex.downloaderapp.MainActivity;
import com.evmevex.downloaderapp.R;
import com.evmevex.downloaderapp.VideoDownloaderApp;

import java.util.ArrayList;
import java.util.List;

import history.HistoryEntry;

/**
 * Headless browser manager, added by MainActivity with tag "BM" and no container. It opens one
 * DownloadFragment page per loaded link in R.id.main_content, keeps those pages, records each
 * loaded page in the history and takes them down again when the app leaves the browser.
 */
public class BookmarksFragment extends Fragment {
    /**
     * The open pages, oldest first; the last one is on screen.
     */
    public final List<DownloadFragment> pages = new ArrayList<>();
    /**
     * Set by prepareFetch: the main loading overlay stays until the next page ends its scan.
     */
    public boolean fetchPending;
    /**
     * A link given to loadUrl before this fragment was added; each early call overwrites it, so
     * only the last one is opened.
     */
    public String pendingUrl;

    public BookmarksFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // onCreate runs once the fragment is added, so the parked link can now take the normal
        // loadUrl path.
        super.onCreate(savedInstanceState);
        // A link asked for before the fragment was attached is opened now.
        if (pendingUrl != null) {
            String url = pendingUrl;
            pendingUrl = null;
            loadUrl(url);
        }
    }

    /**
     * Opens a page for the link in place of the current one. Outside links go through
     * VideoDownloaderApp.endpoint, as every page the app reads.
     */
    public void loadUrl(String url) {
        // getParentFragmentManager throws before attach, so an early link is parked for onCreate
        // instead.
        if (!isAdded()) {
            pendingUrl = url;
            return;
        }
        // Only one page is open at a time: the previous ones are stopped and removed first, so
        // pages holds just the new one afterwards.
        clearStack();
        DownloadFragment page = new DownloadFragment();
        // Set before the transaction, so the page can report history and scan end back here as
        // soon as its view is created.
        page.browser = this;
        page.currentUrl = VideoDownloaderApp.endpoint(url);
        pages.add(page);
        // commitAllowingStateLoss lets the page open even after the activity state is saved; the
        // cost is that this transaction is lost if the activity is then recreated.
        getParentFragmentManager().beginTransaction().add(R.id.main_content, page, "Browser").commitAllowingStateLoss();
    }

    /**
     * Gets the browser ready for a new link from a site screen: the old page and its found
     * videos go, and the loading overlay is not kept.
     */
    public void prepareBrowser() {
        // Clearing the flag means a scan still ending on the old page will not hide an overlay.
        fetchPending = false;
        pauseDownloads();
        clearStack();
    }

    /**
     * As prepareBrowser, for a fetch from the search bar: the loading overlay MainActivity shows
     * stays until the page has been scanned.
     */
    public void prepareFetch() {
        // prepareBrowser resets fetchPending to false, so the flag must be set after it.
        prepareBrowser();
        fetchPending = true;
    }

    /**
     * Stops the page loading and its video scan; the page itself stays.
     */
    public void pauseDownloads() {
        for (DownloadFragment page : pages) {
            page.stopLoading();
        }
    }

    /**
     * Takes the pages down so the screen shown next is not covered.
     */
    public void resetPage() {
        clearStack();
    }

    /**
     * Back to the home page (search bar and recent history): no page, no overlay.
     */
    public void showBookmarks() {
        // Cleared so that a page scan ending later does not try to hide the overlay again.
        fetchPending = false;
        clearStack();
        if (MainActivity.loadingLayout != null) {
            // Run directly rather than posted, so the overlay is gone before this returns; the
            // null check covers a layout that is not set yet.
            HideLoadingTask.INSTANCE.run();
        }
    }

    /**
     * Stops every page's load and scan, then returns to the home page as showBookmarks does.
     */
    public void closeBrowser() {
        pauseDownloads();
        showBookmarks();
    }

    /**
     * Called by a page once its scan has ended.
     */
    public void onScanFinished() {
        // Only the first scan end after prepareFetch hides the overlay, because the flag is
        // cleared here and later scans leave the overlay alone. The hide is posted to the layout's
        // queue rather than run at once.
        if (fetchPending && MainActivity.loadingLayout != null) {
            fetchPending = false;
            MainActivity.loadingLayout.post(HideLoadingTask.INSTANCE);
        }
    }

    /**
     * Stores the loaded page in visited_pages and puts it on top of the recent list.
     */
    public void addToHistory(String title, String link) {
        // The activity is null once the fragment is detached, for example when a scan ends after
        // the screen went away.
        MainActivity activity = (MainActivity) getActivity();
        // Nothing is recorded without an activity or an open history database.
        if (activity == null || activity.historyDb == null) {
            return;
        }
        activity.historyDb.addVisitedPage(title, link);
        activity.findViewById(R.id.tvhinthistory).setVisibility(View.GONE);
        // The new entry goes in at index 0, so the newest visit is on top. The in-memory list is
        // touched only when both it and its RecyclerView exist, while the database write above
        // happens whenever an activity and database are present.
        if (activity.historyItems != null && activity.recentList != null) {
            HistoryEntry entry = new HistoryEntry();
            entry.title = title;
            entry.link = link;
            activity.historyItems.add(0, entry);
            activity.recentList.getAdapter().notifyDataSetChanged();
        }
    }

    public void removeFragment(Fragment page) {
        // Removed from the list first, so the bookkeeping stays right even when no transaction can
        // run below. The cast means only DownloadFragment pages may be passed.
        pages.remove(page);
        ((DownloadFragment) page).stopLoading();
        // Without a host there is no manager to remove through; the page is still stopped and
        // forgotten.
        if (isAdded()) {
            getParentFragmentManager().beginTransaction().remove(page).commitAllowingStateLoss();
        }
    }

    /**
     * Removes every page.
     */
    public void clearStack() {
        // Iterates a copy because removeFragment removes from pages during the loop; iterating
        // pages itself would throw ConcurrentModificationException.
        for (DownloadFragment page : new ArrayList<>(pages)) {
            removeFragment(page);
        }
    }

    /**
     * Runs the pending page transactions and forgets pages that are no longer shown.
     */
    public void refreshList() {
        if (isAdded()) {
            // Runs commits made with commitAllowingStateLoss now, so the isAdded checks below see
            // their result.
            getParentFragmentManager().executePendingTransactions();
        }
        // Iterates a copy for the same reason as clearStack; a page never added, or already
        // removed, is dropped from the list.
        for (DownloadFragment page : new ArrayList<>(pages)) {
            if (!page.isAdded()) {
                pages.remove(page);
            }
        }
    }
}
