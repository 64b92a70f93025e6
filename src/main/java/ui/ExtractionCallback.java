/*
 * Runs extract on a new background thread and posts its result, or whatever Exception it threw, to
 * the main thread through a Handler on the main looper. Subclasses only implement the two abstract
 * callbacks, and exactly one of them runs once per object. extract fetches the page at the address
 * endpoint returns and asks PageScanner for its videos. It keeps the first video of each kind with
 * its size, then derives the extension, file name and author from the same HTML.
 */
package ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;

import com.evmevex.downloaderapp.VideoDownloaderApp;

import app.ui.ExtractionResult;
import fetch.PageScanner;

/**
 * Extracts the SD/HD videos of a Facebook or Instagram page. The constructor starts the work on a
 * background thread; the outcome is reported on the main thread to onExtractionComplete or
 * onExtractionFailed.
 */
public abstract class ExtractionCallback {
    public final Context context;
    public final String inputUrl;
    public final boolean showAds;

    public ExtractionCallback(Context context, String inputUrl, boolean showAds) {
        this.context = context;
        this.inputUrl = inputUrl;
        this.showAds = showAds;
        // The handler is bound to the main looper, so both callbacks run on the UI thread
        // whichever thread builds this object.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The link is trimmed only for extraction; the inputUrl field keeps the text
                    // as given. Any Exception, not just IOException, ends in onExtractionFailed.
                    final ExtractionResult result = extract(ExtractionCallback.this.inputUrl.trim());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            onExtractionComplete(result);
                        }
                    });
                } catch (final Exception e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            onExtractionFailed(e);
                        }
                    });
                }
            }
        }).start();
    }

    public abstract void onExtractionComplete(ExtractionResult result);

    public abstract void onExtractionFailed(Exception exception);

    /**
     * Fetches the page (an outside link through VideoDownloaderApp.endpoint) and sorts its videos
     * into SD, HD and unlabelled ones, each with its size.
     */
    public static ExtractionResult extract(String link) throws IOException {
        // The address from endpoint, not the raw link, is the one fetched, the base handed to
        // findVideos and the one named in the error.
        String url = VideoDownloaderApp.endpoint(link);
        String html = PageScanner.fetchPage(url);
        List<PageScanner.FoundVideo> videos = PageScanner.findVideos(html, url);
        // An empty scan becomes an IOException, so callers see it through onExtractionFailed
        // rather than as an empty result.
        if (videos.isEmpty()) {
            throw new IOException("No video found on " + url);
        }
        ExtractionResult result = new ExtractionResult();
        // Each slot takes only the first matching video, and later matches are skipped without a
        // size request; for SD, HD, SD the second SD is ignored.
        for (PageScanner.FoundVideo video : videos) {
            if (video.isHd()) {
                if (result.hdUrl == null) {
                    result.hdUrl = video.link;
                    result.hdSize = size(video.link);
                }
            } else if (video.quality != null) {
                // Any quality label that isHd rejects counts as SD; videos with no label fill the
                // normal slot.
                if (result.sdUrl == null) {
                    result.sdUrl = video.link;
                    result.sdSize = size(video.link);
                }
            } else if (result.normalUrl == null) {
                result.normalUrl = video.link;
                result.normalSize = size(video.link);
            }
        }
        // A page with only an HD video offers it as the normal one too, so the preselected
        // quality downloads it.
        if (result.sdUrl == null && result.normalUrl == null) {
            // The HD size string is copied along with the link, so the normal entry reports the
            // same size.
            result.normalUrl = result.hdUrl;
            result.normalSize = result.hdSize;
        }
        // Every found video fills some slot, and the step above copies HD into normal, so primary
        // is never null here.
        String primary = result.sdUrl != null ? result.sdUrl : result.normalUrl != null ? result.normalUrl : result.hdUrl;
        result.ext = PageScanner.extension(primary);
        String title = PageScanner.pageTitle(html);
        // Each of \ / : * ? " < > | in the title becomes an underscore before trimming, so "a/b:
        // c" gives "a_b_ c"; with no title the file is named after primary's base name.
        result.fileName = title != null ? title.replaceAll("[\\\\/:*?\"<>|]", "_").trim() : PageScanner.baseName(primary);
        result.author = PageScanner.metaContent(html, "author");
        // When the page has no author meta, og:site_name is tried; author can still end up null.
        if (result.author == null) {
            result.author = PageScanner.metaContent(html, "og:site_name");
        }
        return result;
    }

    private static String size(String link) {
        long size = PageScanner.fetchSize(link);
        // Negative results from fetchSize are reported as "0", so every size field holds a
        // non-negative decimal string.
        return String.valueOf(Math.max(size, 0));
    }
}
