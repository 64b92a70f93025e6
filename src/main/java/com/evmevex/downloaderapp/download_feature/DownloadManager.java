/*
 * Downloads run one at a time on a worker thread, in queue order from DownloadStore.
 * onStartCommand picks or creates the requested item and moves it to the head. startDownload
 * copies the bytes off the main thread, either as a resumable single file or as an HLS playlist's
 * segments, and posts the result back. onWorkerEnd then records the file, lets statusListener drop
 * the head, and starts the next item or stops. The volatile flags are shared by the UI, the main
 * thread and the worker, and the listeners are always called on the main thread.
 */
package com.evmevex.downloaderapp.download_feature;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.evmevex.downloaderapp.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import app.download.DownloadItem;
import app.download.MediaScanListener;
import state.ServiceChecker;
import storage.DownloadStore;

/**
 * The download service. It is started with the application's shared download intent (extras link,
 * name, type, size, page, chunked, website), downloads that queued item over HTTP into
 * Download/<app_name>/<name>.<type>, reports progress and status to the Downloads screen, and then goes
 * on with the next queued item until the queue is empty or pause() is called.
 */
public class DownloadManager extends Service {

    /** Told on the main thread while the head item downloads. */
    public interface ProgressListener {
        /** downloaded of total bytes (total is -1 when unknown), at bytesPerSecond. */
        void onDownloadProgress(long downloaded, long total, long bytesPerSecond);
    }

    /** Told on the main thread when the head item finishes or the service stops without pause(). */
    public interface StatusListener {
        /** The head item is complete and in the finished list; the listener moves the queue on. */
        void onDownloadFinished();

        /** The download stopped on an error or because Wi-Fi-only is on without Wi-Fi. */
        void onDownloadStopped();
    }

    /**
     * Set in onCreate, so it is null until the service has been created once.
     */
    public static File downloadFolder;
    /**
     * Static so the screen can register without binding; onBind returns null.
     */
    public static ProgressListener progressListener;
    public static StatusListener statusListener;

    /**
     * volatile because the worker thread reads paused on every block, while pause(),
     * onStartCommand and onDestroy write it on other threads; downloading is read the same way
     * through isDownloading.
     */
    private static volatile boolean downloading;
    private static volatile boolean paused;

    /**
     * current and the store are only changed on the main thread. The worker hands every result and
     * size update over through this handler.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private DownloadStore store;
    /**
     * The item being downloaded. The worker's content-length post writes the size here only while
     * it is still set.
     */
    private DownloadItem current;
    /**
     * Passed to stopSelf, so a stop takes effect only if no newer start command has arrived.
     */
    private int lastStartId;

    /** True while an item is being downloaded. */
    public static boolean isDownloading() {
        return downloading;
    }

    /** Stops the running download after its current block; the partial file stays for a resume. */
    public static void pause() {
        paused = true;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        downloadFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + "/" + getString(R.string.app_name));
        store = DownloadStore.getInstance(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        lastStartId = startId;
        // Any start command clears an earlier pause, so a resume request goes through.
        paused = false;
        ServiceChecker.running.add(DownloadManager.class.getName());
        if (downloading) {
            // The item is already in the queue and comes after the running one.
            return START_NOT_STICKY;
        }
        // With no intent or no link extra, the head of the queue is used.
        DownloadItem item = intent == null ? null : findQueued(intent);
        if (item == null) {
            item = store.items.isEmpty() ? null : store.items.get(0);
        }
        if (item == null) {
            stop(false);
            return START_NOT_STICKY;
        }
        // The item asked for goes to the head, which is the one the Downloads screen removes when
        // it finishes.
        if (store.items.get(0) != item) {
            store.items.remove(item);
            store.items.add(0, item);
            store.save(this);
        }
        startDownload(item);
        return START_NOT_STICKY;
    }

    /** The queued item the extras name, or a new queued item from them when none matches. */
    private DownloadItem findQueued(Intent intent) {
        String link = intent.getStringExtra("link");
        String name = intent.getStringExtra("name");
        // Without a link there is nothing to match or add, so the caller falls back to the queue
        // head.
        if (link == null) {
            return null;
        }
        for (DownloadItem item : store.items) {
            // filePath holds the link here. A null name matches any item with that link, so the
            // first one in queue order wins.
            if (link.equals(item.filePath) && (name == null || name.equals(item.fileName))) {
                return item;
            }
        }
        // No match: the extras become a new queue item, saved at once, and getLatest is taken as
        // the item to download.
        store.add(intent.getStringExtra("size"), intent.getStringExtra("type"), link, name,
                intent.getStringExtra("page"), intent.getBooleanExtra("chunked", false), intent.getStringExtra("website"));
        store.save(this);
        return store.getLatest();
    }

    private void startDownload(final DownloadItem item) {
        // Wi-Fi-only setting on but no Wi-Fi: the item stays queued and stop(true) tells the
        // listener it stopped.
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("wifi", false) && !wifiConnected()) {
            Toast.makeText(this, "You have checked download WI-FI only and your wifi connection is off!", Toast.LENGTH_SHORT).show();
            stop(true);
            return;
        }
        current = item;
        downloading = true;
        // The item's fields carry the parameters: filePath the link, mimeType the Referer page,
        // selected the chunked flag, title the size in bytes, and url the extension.
        final String link = item.filePath;
        final String page = item.mimeType;
        final boolean chunked = item.selected;
        final String size = item.title;
        // The target is fileName.url. onWorkerEnd builds the same name to record the finished
        // file, so both must stay in step.
        final File file = new File(downloadFolder, item.fileName + "." + item.url);
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean done = false;
                try {
                    downloadFolder.mkdirs();
                    if (chunked) {
                        done = downloadSegments(link, page, file);
                    } else {
                        done = downloadFile(link, page, size, file);
                    }
                } catch (Exception e) {
                    // Any exception ends as not finished. onWorkerEnd then stops the service and,
                    // unless paused, tells statusListener.
                    Log.e("DownloadManager", "download failed: " + link, e);
                }
                final boolean finished = done;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onWorkerEnd(item, finished);
                    }
                });
            }
        }, "DownloadManager").start();
    }

    private boolean wifiConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = cm == null ? null : cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return wifi != null && wifi.isConnected();
    }

    /**
     * Sends a Referer when a page is known and, for a resume, an open-ended Range from the given
     * offset. Redirects are followed.
     */
    private HttpURLConnection open(String link, String page, long from) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(link).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        connection.setInstanceFollowRedirects(true);
        if (page != null) {
            connection.setRequestProperty("Referer", page);
        }
        if (from > 0) {
            connection.setRequestProperty("Range", "bytes=" + from + "-");
        }
        return connection;
    }

    /** One file, resumed from the partial file's length when the server honours the range. */
    private boolean downloadFile(String link, String page, String size, File file) throws IOException {
        // The resume point is the partial file's length. For example, 4,000,000 bytes on disk with
        // size "10000000" sends Range bytes=4000000-. A file of 10,000,000 bytes or more returns
        // true with no request.
        long from = file.exists() ? file.length() : 0;
        long total = -1;
        try {
            // A missing or unparsable size leaves total at -1, meaning unknown.
            total = size == null ? -1 : Long.parseLong(size);
        } catch (NumberFormatException ignored) {
        }
        if (total > 0 && from >= total) {
            return true;
        }
        HttpURLConnection connection = open(link, page, from);
        try {
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                throw new IOException("HTTP " + code);
            }
            // Only 206 means the range was honoured. A 200 carries the whole file, so from goes
            // back to 0 and the file is overwritten rather than appended to.
            boolean append = code == HttpURLConnection.HTTP_PARTIAL;
            if (!append) {
                from = 0;
            }
            long length = connection.getContentLength();
            // Size unknown: it is derived from the response. For example, 6,000,000 bytes from
            // offset 4,000,000 gives 10,000,000, which is stored on the item on the main thread if
            // the item has no size yet.
            if (total <= 0 && length > 0) {
                total = from + length;
                final String known = String.valueOf(total);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (current != null && current.title == null) {
                            current.title = known;
                            store.save(DownloadManager.this);
                        }
                    }
                });
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file, append)) {
                return copy(in, out, from, total);
            }
        } finally {
            connection.disconnect();
        }
    }

    /** An HLS playlist: its segments are appended to one file in order. */
    private boolean downloadSegments(String link, String page, File file) throws IOException {
        List<String> segments = readPlaylist(link, page);
        // Iterates a copy because segments is reassigned inside the loop.
        for (String line : new ArrayList<>(segments)) {
            if (line.startsWith("#EXT-X-STREAM-INF")) {
                // A master playlist: the first variant's playlist lists the segments.
                int at = segments.indexOf(line) + 1;
                link = new URL(new URL(link), segments.get(at)).toString();
                segments = readPlaylist(link, page);
                break;
            }
        }
        long written = 0;
        // Segments always start a new file, never appending, so a paused playlist download
        // restarts from its first segment.
        try (OutputStream out = new FileOutputStream(file, false)) {
            for (String line : segments) {
                // Blank lines and tags are skipped; every other line is taken as a segment URI.
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                HttpURLConnection connection = open(new URL(new URL(link), line).toString(), page, 0);
                try (InputStream in = connection.getInputStream()) {
                    if (!copy(in, out, written, -1)) {
                        return false;
                    }
                    // Running byte count for progress. total stays -1 because a playlist gives no
                    // size.
                    written = file.length();
                } finally {
                    connection.disconnect();
                }
            }
        }
        return true;
    }

    private List<String> readPlaylist(String link, String page) throws IOException {
        List<String> lines = new ArrayList<>();
        HttpURLConnection connection = open(link, page, 0);
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()))) {
            for (String line; (line = reader.readLine()) != null; ) {
                lines.add(line.trim());
            }
        } finally {
            connection.disconnect();
        }
        return lines;
    }

    /** Copies until the end or pause(); false when paused. Progress is posted about twice a second. */
    private boolean copy(InputStream in, OutputStream out, long done, final long total) throws IOException {
        byte[] buffer = new byte[8192];
        long lastReport = System.currentTimeMillis();
        long bytesSinceReport = 0;
        for (int n; (n = in.read(buffer)) != -1; ) {
            // paused is checked before writing, so the last block read is dropped when a pause
            // arrives.
            if (paused) {
                return false;
            }
            out.write(buffer, 0, n);
            done += n;
            bytesSinceReport += n;
            long now = System.currentTimeMillis();
            if (now - lastReport >= 500) {
                // Speed over the last window. For example, 600,000 bytes in 600 ms gives 600,000 ×
                // 1000 / 600 = 1,000,000 bytes per second. The window is at least 500 ms here, so
                // there is no division by zero.
                report(done, total, bytesSinceReport * 1000 / (now - lastReport));
                lastReport = now;
                bytesSinceReport = 0;
            }
        }
        // A final report with speed 0 so the UI shows the end count.
        report(done, total, 0);
        // A pause after the last read still counts as not finished.
        return !paused;
    }

    private void report(final long done, final long total, final long bytesPerSecond) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The listener is read when the post runs, so one cleared in the meantime is not
                // called.
                if (progressListener != null) {
                    progressListener.onDownloadProgress(done, total, bytesPerSecond);
                }
            }
        });
    }

    private void onWorkerEnd(DownloadItem item, boolean finished) {
        downloading = false;
        current = null;
        if (!finished) {
            // Paused, or failed: the partial file stays for a later resume.
            stop(!paused);
            return;
        }
        String fileName = item.fileName + "." + item.url;
        File file = new File(downloadFolder, fileName);
        // The name is added once, even when the same file downloads again.
        if (!store.fileNames.contains(fileName)) {
            store.fileNames.add(fileName);
        }
        store.save(this);
        MediaScannerConnection.scanFile(this, new String[]{file.getAbsolutePath()}, null, MediaScanListener.instance);
        SharedPreferences settings = getSharedPreferences("settings", MODE_PRIVATE);
        // Vibration defaults to on when the setting was never saved.
        if (settings.getBoolean(getString(R.string.vibrateON), true)) {
            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                vibrator.vibrate(300);
            }
        }
        if (statusListener != null) {
            // The Downloads screen drops the head and asks for the next one.
            statusListener.onDownloadFinished();
        } else {
            // No screen is listening, so the service drops the head itself and the step below can
            // move on.
            store.items.remove(item);
            store.save(this);
        }
        // Only when no download is running: stop on pause or an empty queue, otherwise start the
        // new head.
        if (!downloading) {
            if (paused || store.items.isEmpty()) {
                stop(false);
            } else {
                startDownload(store.items.get(0));
            }
        }
    }

    private void stop(boolean tell) {
        downloading = false;
        // The name is removed here and in onDestroy, so it leaves ServiceChecker.running however
        // the service ends.
        ServiceChecker.running.remove(DownloadManager.class.getName());
        if (tell && statusListener != null) {
            statusListener.onDownloadStopped();
        }
        stopSelf(lastStartId);
    }

    @Override
    public void onDestroy() {
        // Setting paused makes a still-running worker stop at its next block once the service is
        // destroyed.
        paused = true;
        ServiceChecker.running.remove(DownloadManager.class.getName());
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
