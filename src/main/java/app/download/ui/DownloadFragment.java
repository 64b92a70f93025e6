/*
 * onCreateView wires the page's views, starts the WebView on currentUrl and calls scan. scan runs
 * the fetch, title, video search and size lookups on a background thread and posts results back
 * through the main-looper handler. Each scan takes a new scanId, and its results and final
 * onScanFinished apply only while that id is still current, so stopLoading or a newer scan
 * discards older work. The panel views are static fields, so the most recently created page owns
 * them.
 */
package app.download.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evmevex.downloaderapp.MainActivity;
import com.evmevex.downloaderapp.R;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import java.util.List;

import ads.AdManager;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.AdError;
import config.AdState;
import fetch.PageScanner;

/**
 * One browser page: the WebView for one link and the panel of the videos found on it. The page's
 * HTML is fetched and scanned for videos (PageScanner); each one found goes to the panel with its
 * size. The download button opens the panel once there is something to download.
 */
public class DownloadFragment extends Fragment implements FoundVideoList.ItemListener {
    /**
     * The views below are static because the panel's listeners reach them through the class.
     */
    public static LinearLayout rootLayout;
    /**
     * Overwritten by each onCreateView, so with several pages these fields point at the newest
     * page's views.
     */
    public static LinearLayout downloadLayout;
    public static View panelLayout;
    public static View progressView;

    /**
     * Set by BookmarksFragment.loadUrl before the page is added; it is null-checked before each
     * use here.
     */
    public BookmarksFragment browser;
    /**
     * The link shown and scanned; it is replaced when a link is followed inside the WebView, so
     * the rescan button then scans the new page.
     */
    public String currentUrl;
    public ExtendedFloatingActionButton downloadButton;
    /**
     * Shown while the page is scanned.
     */
    public ExtendedFloatingActionButton resultHelper;
    public View cancelLayout;
    public View errorView;
    public View searchButton;
    public TextView resultsView;
    public WebView webView;
    public AdManager adHelper;
    /**
     * Holds the found-video list; the scan thread adds rows to it, and this fragment is its
     * ItemListener.
     */
    public VideoListFragmentHelper videoList;
    /**
     * Counts scans, so a scan that was stopped or overtaken drops its results.
     */
    public volatile int scanId;
    /**
     * The link of the latest scan. onPageFinished compares against it, so the initial load
     * finishing on that same link does not start a second scan.
     */
    public String scannedUrl;
    /**
     * Main-looper handler that the scan thread posts all of its UI work to.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    public DownloadFragment() {
    }

    @SuppressLint({"SetJavaScriptEnabled", "ClickableViewAccessibility"})
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.browser_page, container, false);
        rootLayout = view.findViewById(R.id.browser_root);
        progressView = view.findViewById(R.id.browser_progress);
        webView = view.findViewById(R.id.browser_webview);
        errorView = view.findViewById(R.id.browser_error);
        resultsView = view.findViewById(R.id.browser_results);
        searchButton = view.findViewById(R.id.browser_rescan);
        resultHelper = view.findViewById(R.id.browser_scanning);
        downloadButton = view.findViewById(R.id.browser_download);
        panelLayout = view.findViewById(R.id.browser_panel);
        downloadLayout = view.findViewById(R.id.browser_download_layout);
        cancelLayout = view.findViewById(R.id.browser_cancel);
        RecyclerView list = view.findViewById(R.id.browser_found_list);
        ((TextView) view.findViewById(R.id.browser_url)).setText(currentUrl);

        adHelper = new AdManager(requireActivity());
        videoList = new VideoListFragmentHelper(this, requireActivity(), list, downloadLayout, requireActivity());
        videoList.listener = this;

        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // A link followed inside the page is scanned as a new page.
                if (url != null && scannedUrl != null && !url.equals(scannedUrl) && url.startsWith("http")) {
                    // currentUrl follows the link so that the rescan button scans it; the http
                    // prefix test above leaves out other schemes.
                    currentUrl = url;
                    scan(url);
                }
            }
        });
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the panel with its list and close control. ButtonStateTask runs with 1
                // when a scan starts and with 0 once videos are found.
                panelLayout.setVisibility(View.VISIBLE);
                downloadLayout.setVisibility(View.VISIBLE);
                downloadLayout.setClickable(true);
                cancelLayout.setVisibility(View.VISIBLE);
            }
        });
        cancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                panelLayout.setVisibility(View.GONE);
            }
        });
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scan(currentUrl);
            }
        });
        // Taps on the results text become clicks through TapToClickGestureListener; returning the
        // detector's result lets touches it does not consume pass on.
        final GestureDetector detector = new GestureDetector(requireActivity(), new TapToClickGestureListener(this));
        resultsView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return detector.onTouchEvent(event);
            }
        });
        // Puts the button in the same state as at the start of a scan, before the first scan
        // begins.
        new ButtonStateTask(this, 1).run();
        // A page created without a link shows an empty WebView and starts no scan.
        if (currentUrl != null) {
            webView.loadUrl(currentUrl);
            scan(currentUrl);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        // stopLoading bumps scanId first, so a scan thread still running finds its id stale and
        // posts nothing that would touch the destroyed views.
        stopLoading();
        webView.destroy();
        super.onDestroyView();
    }

    /**
     * Stops the WebView and drops the running scan.
     */
    public void stopLoading() {
        // Incrementing is enough to cancel: the scan thread compares its own id with this field
        // before each video and before each posted update. volatile makes the new value visible to
        // that thread.
        scanId++;
        if (webView != null) {
            webView.stopLoading();
        }
        // resultHelper is null until onCreateView has run, which guards these view calls for a
        // page stopped before its views exist.
        if (resultHelper != null) {
            resultHelper.hide();
            progressView.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches the page and fills the panel with its videos, off the main thread.
     */
    public void scan(final String url) {
        // Pre-increment gives this scan a fresh id and makes every earlier scan's id stale; for
        // example, with scanId at 3 this scan is 4, and a running scan 3 stops at its next check.
        final int id = ++scanId;
        scannedUrl = url;
        // Old results are cleared on the main thread before the worker starts adding new ones.
        videoList.clear();
        errorView.setVisibility(View.GONE);
        resultsView.setVisibility(View.GONE);
        panelLayout.setVisibility(View.GONE);
        progressView.setVisibility(View.VISIBLE);
        resultHelper.show();
        new ButtonStateTask(this, 1).run();
        // Computed on the main thread and captured as a final for the worker.
        final String website = siteOf(url);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String title = null;
                int count = 0;
                boolean loaded = false;
                try {
                    // loaded turns true only if fetchPage returns; it later decides between the
                    // page-not-loaded dialog and the no-video dialog.
                    String html = PageScanner.fetchPage(url);
                    loaded = true;
                    title = PageScanner.pageTitle(html);
                    // The history title falls back to the link when the page has none.
                    final String pageTitle = title == null ? url : title;
                    // Posted before the video search, so the visit is recorded even when no video
                    // is found; the id check keeps a stopped scan from adding history.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (id == scanId && browser != null) {
                                browser.addToHistory(pageTitle, url);
                            }
                        }
                    });
                    List<PageScanner.FoundVideo> videos = PageScanner.findVideos(html, url);
                    for (PageScanner.FoundVideo video : videos) {
                        // Checked before each size lookup, so a stopped scan ends early; the
                        // return leaves run entirely, so no onScanFinished is posted for it.
                        if (id != scanId) {
                            return;
                        }
                        // A negative size means unknown and is passed to the list as null.
                        long size = PageScanner.fetchSize(video.link);
                        // Characters not allowed in file names become underscores; for example,
                        // the title "A/B: C" gives "A_B_ C". Without a title, the link's base name
                        // is used.
                        String name = title != null ? title.replaceAll("[\\\\/:*?\"<>|]", "_").trim() : PageScanner.baseName(video.link);
                        // With several videos, each name gets a 1-based suffix: three videos from
                        // a page titled Clip become Clip_1, Clip_2 and Clip_3. A single video
                        // keeps the bare name.
                        if (videos.size() > 1) {
                            name = name + "_" + (count + 1);
                        }
                        // addItem runs on this worker thread; a video without a quality is passed
                        // "ok".
                        videoList.addItem(size < 0 ? null : String.valueOf(size), PageScanner.extension(video.link), video.link,
                                name, url, false, website, false, video.quality == null ? "ok" : video.quality);
                        count++;
                    }
                } catch (Exception e) {
                    // Any exception, including one from fetchPage, only ends the loop; the finish
                    // is still posted with the count reached so far.
                    android.util.Log.d("scan", "scan: " + e);
                }
                // Copied into finals because the posted runnable can capture only effectively
                // final locals.
                final int found = count;
                final boolean pageLoaded = loaded;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // isAdded keeps the result from reaching a page that was removed
                        // meanwhile.
                        if (id == scanId && isAdded()) {
                            onScanFinished(found, pageLoaded);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Applies a scan's outcome on the main thread. It hides the progress and lets the browser drop
     * its overlay. Then it either shows the found count and sets the download state, or shows the
     * error view and one of two dialogs.
     */
    public void onScanFinished(int found, boolean pageLoaded) {
        progressView.setVisibility(View.GONE);
        resultHelper.hide();
        if (browser != null) {
            browser.onScanFinished();
        }
        if (found > 0) {
            // getQuantityString picks the plural form for found and fills in the number; for
            // example, 1 gives the singular string and 3 the plural.
            resultsView.setText(getResources().getQuantityString(R.plurals.videos_found, found, found));
            resultsView.setVisibility(View.VISIBLE);
            new ButtonStateTask(this, 0).run();
            return;
        }
        errorView.setVisibility(View.VISIBLE);
        MainActivity activity = (MainActivity) getActivity();
        // pageLoaded is false only when the fetch itself failed, so this dialog says the page did
        // not load rather than that it held no video.
        if (!pageLoaded) {
            // OK goes back to the search page; cancel stays here.
            new AlertDialog.Builder(activity)
                    .setMessage(R.string.page_not_loaded)
                    .setPositiveButton(android.R.string.ok, new DialogOkListener(browser))
                    .setNegativeButton(android.R.string.cancel, NoOpDialogListener.INSTANCE)
                    .show();
            return;
        }
        // Not cancelable, so back and outside taps cannot close it; OK is the only way out.
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(R.string.no_video_found)
                .setPositiveButton(android.R.string.ok, null)
                .setCancelable(false)
                .create();
        dialog.show();
        // The listener is set after show because getButton returns the button only then. A
        // listener set this way also stops the dialog from closing on its own, so
        // DialogActionListener decides what happens next.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new DialogActionListener(this, activity, dialog));
    }

    /**
     * After a download was queued: the panel closes and the found count stays for another pick.
     */
    public void refreshAfterDownload() {
        panelLayout.setVisibility(View.GONE);
        // Rebinds every row of the found list; the items themselves are kept.
        videoList.recyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * Offers to open the Downloads screen for the download just started.
     */
    public void onDownloadStarted() {
        MainActivity activity = (MainActivity) getActivity();
        // Cancel has a null listener, so it only closes the dialog.
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(R.string.download_started)
                .setPositiveButton(R.string.open_downloads, null)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        dialog.show();
        // Argument order picks the constructor. Fragment, dialog, activity is the open-Downloads
        // action, while fragment, activity, dialog at the no-video dialog is the leave-or-reset
        // one.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new DialogActionListener(this, dialog, activity));
    }

    /**
     * The site name a link belongs to, for the sites whose downloads need it; null for others.
     */
    public static String siteOf(String url) {
        // A link matches when its host ends with a listed domain, or when its lowercased text
        // contains the domain between slashes, which catches links that carry another site's link
        // in their path. The first match in list order wins. getHost is null for a link without a
        // scheme, and then only the text test applies.
        String host = Uri.parse(url).getHost();
        String path = url.toLowerCase();
        for (String site : new String[]{"facebook.com", "instagram.com", "twitter.com", "threads.net", "tiktok.com", "likee.video"}) {
            if ((host != null && host.endsWith(site)) || path.contains("/" + site + "/")) {
                return site;
            }
        }
        return null;
    }

    /**
     * After the interstitial of a failed lookup: the same leave-or-reset as without an ad.
     */
    public static class RefreshAdListener extends FullScreenContentCallback {
        public final DialogActionListener action;

        public RefreshAdListener(DownloadFragment fragment, MainActivity activity, AlertDialog dialog) {
            this(new DialogActionListener(fragment, activity, dialog));
        }

        RefreshAdListener(DialogActionListener action) {
            this.action = action;
        }

        @Override
        public void onAdDismissedFullScreenContent() {
            // The shown flag and the used ad are cleared first, so the action below takes its
            // no-ad path.
            AdState.adShown = false;
            AdManager.interstitialAd = null;
            // The counter was set when the ad showed; the listener's no-ad path must not count again.
            int count = AdState.adCount;
            action.onClick(null);
            // Restoring the saved value undoes any count made by the no-ad path; for example, a
            // counter of 2 at dismissal is 2 again after the call.
            AdState.adCount = count;
        }

        /** An ad that fails to show is dropped and the action runs as after a dismissal. */
        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
            onAdDismissedFullScreenContent();
        }
    }

    /**
     * After the interstitial of "open Downloads": opens the Downloads screen as without an ad.
     */
    public static class DownloadsAdListener extends RefreshAdListener {
        /**
         * Only the wrapped action differs from RefreshAdListener; the dismissal and failure
         * handling are inherited.
         */
        public DownloadsAdListener(DownloadFragment fragment, AlertDialog dialog, MainActivity activity) {
            super(new DialogActionListener(fragment, dialog, activity));
        }
    }
}
