/*
 * Runs the DownloadManager service against the test server, with its queue kept in a DownloadStore
 * that freshStore() resets before each test. start() copies the app's way of starting the service:
 * it fills the shared downloadIntent with the head item's fields, hands it to startService, then
 * builds the service from the intent Robolectric recorded and runs create() and startCommand. The
 * first test covers resuming a partial file, a second file of the same name, progress reports,
 * media scanning, and the queue moving into completed file names. The second test covers a
 * WiFi-only setting without WiFi, and a link the server cannot serve: both stop the service and
 * leave the item queued.
 */
package com.evmevex.downloaderapp.download_feature;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import com.evmevex.downloaderapp.AppTestBase;
import com.evmevex.downloaderapp.VideoDownloaderApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.download.DownloadItem;
import app.downloads.DownloadsScreenTest;
import state.ServiceChecker;
import storage.DownloadStore;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest extends AppTestBase {
    Application app;
    DownloadStore store;

    @Before
    public void emptyQueue() {
        app = RuntimeEnvironment.getApplication();
        store = DownloadsScreenTest.freshStore();
    }

    /** Starts the service the way the app does: the shared intent with the head item's extras. */
    ServiceController<DownloadManager> start() {
        // start() needs at least one queued item, since only the head, items.get(0), is read.
        DownloadItem head = store.items.get(0);
        Intent intent = VideoDownloaderApp.instance.downloadIntent;
        // The extras follow this pairing: 'link' takes filePath, 'name' fileName, 'type' url,
        // 'size' title, 'page' mimeType, 'chunked' selected and 'website' thumbnailUrl. The intent
        // object is shared, so a second start() overwrites these same keys on it.
        intent.putExtra("link", head.filePath).putExtra("name", head.fileName).putExtra("type", head.url)
                .putExtra("size", head.title).putExtra("page", head.mimeType).putExtra("chunked", head.selected)
                .putExtra("website", head.thumbnailUrl);
        // Under Robolectric, startService only records the intent; the service object is built
        // from that recorded intent on the next line.
        app.startService(intent);
        // The arguments to startCommand are flags 0 and start id 1.
        return Robolectric.buildService(DownloadManager.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
    }

    @Test
    public void queueDownloadsIntoTheFolderResumesAPartialFileAndHandsFilesToCompleted() throws Exception {
        File folder = DownloadsScreenTest.folder();
        byte[] sd = DownloadsScreenTest.clip("clip_sd.mp4");
        store.add("7600", "mp4", server.base() + "/videos/clip_sd.mp4", "clip", server.base() + "/tiktok.com", false, "tiktok");
        // Both items ask for the name 'clip', so the second must be saved as 'clip (1).mp4' and
        // must not overwrite the first.
        store.add(null, "mp4", server.base() + "/videos/clip_hd.mp4", "clip", server.base() + "/tiktok.com", false, "tiktok");
        store.save(app);
        // The first item was paused after its first 3000 bytes.
        Files.write(new File(folder, "clip.mp4").toPath(), Arrays.copyOf(sd, 3000));
        List<long[]> progress = new ArrayList<>();
        // The static listener records every (done, total) pair and drops speed; only the last pair
        // is checked, 7883 of 7883 for the second file.
        DownloadManager.progressListener = (done, total, speed) -> progress.add(new long[]{done, total});

        start();
        assertTrue(ServiceChecker.isServiceRunning(DownloadManager.class, app));
        // The downloads finish after start() returns, so the checks wait for both names to be
        // recorded with nothing downloading, not for a fixed idle time.
        waitFor(() -> store.fileNames.size() == 2 && !DownloadManager.isDownloading());

        assertArrayEquals("the paused file was resumed from byte 3000", sd, Files.readAllBytes(new File(folder, "clip.mp4").toPath()));
        assertEquals(7883, new File(folder, "clip (1).mp4").length());
        assertEquals(Arrays.asList("clip.mp4", "clip (1).mp4"), store.fileNames);
        assertTrue("the queue went on to the next and emptied", store.items.isEmpty());
        assertArrayEquals(new long[]{7883, 7883}, progress.get(progress.size() - 1));
        // Each finished file must be passed to the media scanner, whose Robolectric shadow records
        // it by absolute path.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(new File(folder, "clip (1).mp4").getAbsolutePath()));
        // The service stops by itself once the queue is empty.
        assertFalse(ServiceChecker.isServiceRunning(DownloadManager.class, app));
        // Reloading reads the store back in, which shows the completed names were persisted and
        // not only held in memory.
        store.reload(app);
        assertEquals("kept across restarts", 2, store.fileNames.size());
    }

    @Test
    public void wifiOnlyWithoutWifiAndAnUnknownLinkStopTheServiceAndKeepTheItemQueued() throws Exception {
        // One item whose URL the test server has no file for; page and website are null.
        store.add(null, "mp4", server.base() + "/videos/missing.mp4", "gone", null, false, null);
        // A one-element array lets the anonymous listener count stops, because a captured local
        // must be effectively final.
        int[] stops = {0};
        DownloadManager.statusListener = new DownloadManager.StatusListener() {
            @Override
            public void onDownloadFinished() {
                // A finish report is unexpected in both attempts below.
                throw new AssertionError("nothing finished");
            }

            @Override
            public void onDownloadStopped() {
                stops[0]++;
            }
        };
        // Setting the default preference 'wifi' to true turns on WiFi-only downloads.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("wifi", true).commit();
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // The arguments to newInstance are detailedState, type, subType, isAvailable and state:
        // WiFi is present but disconnected.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        start();
        // The refusal happens at once: the toast, one stop and no running download are all checked
        // without waiting.
        assertEquals("You have checked download WI-FI only and your wifi connection is off!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, stops[0]);
        assertFalse(DownloadManager.isDownloading());

        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // After WiFi reconnects, a second start reuses the shared intent and the download begins;
        // the server's failure on the unknown link then produces the second stop.
        start();
        assertTrue(DownloadManager.isDownloading());
        waitFor(() -> stops[0] == 2);
        assertFalse(ServiceChecker.isServiceRunning(DownloadManager.class, app));
        // A failed download leaves its item in the queue and records no file name and no partial
        // file.
        assertEquals("the item waits in the queue", 1, store.items.size());
        assertTrue(store.fileNames.isEmpty());
        assertFalse(new File(DownloadsScreenTest.folder(), "gone.mp4").exists());
    }
}
