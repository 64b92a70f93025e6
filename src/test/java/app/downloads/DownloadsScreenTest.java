/*
 * Robolectric tests that drive the downloads screen end to end: the tab holder with its completed
 * and downloading lists, their row buttons, the rename and delete dialogs, and the download
 * service. Before each test, setUp empties the saved DownloadStore and clears the static listeners
 * and running-service records. It also clears FileProvider's cached roots, resets the ad counters
 * and creates a fresh video folder under the public Downloads directory. Each test then seeds the
 * store, builds MainActivity and opens the screen. It acts through clicks, dialogs and started
 * services, advancing the main looper with idle and waitFor from AppTestBase. The small helpers
 * read row text and icons, click and let posted work run, and fill in the rename dialog.
 */
package app.downloads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.text.format.Formatter;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.evmevex.downloaderapp.AppTestBase;
import com.evmevex.downloaderapp.MainActivity;
import com.evmevex.downloaderapp.R;
import com.evmevex.downloaderapp.browsing_feature.VideoPlayer;
import com.evmevex.downloaderapp.download_feature.DownloadManager;
import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import ads.AdManager;
import config.AdState;
import state.ServiceChecker;
import storage.DownloadStore;

@RunWith(RobolectricTestRunner.class)
public class DownloadsScreenTest extends AppTestBase {
    /**
     * Set anew in setUp before every test: completed() writes its files into folder and records
     * them in store.
     */
    Application app;
    DownloadStore store;
    File folder;

    /** The store with an empty queue and completed list, and the service's listeners cleared. */
    public static DownloadStore freshStore() {
        Application app = RuntimeEnvironment.getApplication();
        // As on a device, Download/ lies in the external storage that the FileProvider serves.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // The saved file is deleted first, so the reload that follows rebuilds the shared store
        // without anything an earlier test saved.
        new File(app.getFilesDir(), DownloadStore.FILE_NAME).delete();
        DownloadStore store = DownloadStore.getInstance(app);
        store.reload(app);
        // These listeners are static, so without this they would still point at fragments of an
        // earlier test's activity.
        DownloadManager.progressListener = null;
        DownloadManager.statusListener = null;
        // Any service still recorded as running from an earlier test would make the screen refuse
        // deletes and clears.
        ServiceChecker.running.clear();
        return store;
    }

    public static File folder() {
        // The folder the app keeps its videos in; mkdirs is needed because each test's storage
        // starts without it, and the folder is returned whether or not it already existed.
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + "/HD Video Downloader");
        folder.mkdirs();
        return folder;
    }

    public static byte[] clip(String name) throws Exception {
        // The path is relative to the working directory, so files written from these clips have
        // the same bytes the server hands out under /videos.
        return Files.readAllBytes(Paths.get("stubs/server/data/videos", name));
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        store = freshStore();
        // The FileProvider keeps its roots across tests; each test has a storage folder of its own.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        folder = folder();
        // Counters start at 1; the tests that exercise the ad path set actionCount or clickCount
        // to 3 themselves.
        AdState.adCounter = AdState.actionCount = AdState.clickCount = 1;
        // An empty slot means no interstitial left by an earlier test can be shown.
        AdManager.interstitialAd = null;
        MainActivity.firstRun = false;
        // A static field that picks the tab the screen opens on: 0 is the completed tab, and tests
        // set 1 to open on downloading, as the viewPager check in the second test shows.
        VideoListAdapterHolder.tabIndex = 0;
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO);
    }

    VideoListAdapterHolder screen(MainActivity main) {
        // The 300 ms let the fragment transactions and posted view work finish; the lookup by tag
        // returns null when the screen is not shown.
        idle(300);
        return (VideoListAdapterHolder) main.getSupportFragmentManager().findFragmentByTag("Downloads");
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static int icon(ImageView view) {
        // The resource id the drawable was inflated from, so icons are compared against R.drawable
        // ids rather than drawable objects.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    void completed(String name) throws Exception {
        // The whole sd clip is written, so the row shows real content; the drawer test reads its
        // size as 7600 bytes.
        Files.write(new File(folder, name).toPath(), clip("clip_sd.mp4"));
        store.fileNames.add(name);
        // Saved so that an activity built afterwards loads this name.
        store.save(app);
    }

    void click(View root, int id) {
        root.findViewById(id).performClick();
        // The 200 ms let the click's posted work run, so dialogs, toasts and list updates exist
        // when the test checks them.
        idle(200);
    }

    void enterName(String name) {
        // The newest alert dialog is the rename dialog, and its custom view is the EditText; the
        // positive button applies the name.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(name);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(100);
    }

    @Test
    public void bottomBarOpensTheScreenWithCountsTabsSwitchAndBackGoesHome() throws Exception {
        completed("clip.mp4");
        // The completed file and this queued item give the counts "Videos 1" and "Downloading 1"
        // checked below.
        store.add(null, "mp4", server.base() + "/videos/clip_hd.mp4", "next", null, false, null);
        store.save(app);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Selecting the bottom-bar item opens the screen, on tab 0 as setUp chose.
        main.bottomNavigation.setSelectedItemId(R.id.navigation_downloads);
        VideoListAdapterHolder screen = screen(main);
        assertEquals("Videos 1", screen.completedCountText.getText().toString());
        assertEquals("Downloading 1", screen.downloadingCountText.getText().toString());
        assertEquals(0, screen.viewPager.getCurrentItem());
        assertEquals(R.drawable.ic_completed, icon(screen.completedIcon));
        assertEquals(R.drawable.ic_downloading_inactive, icon(screen.downloadingIcon));

        // Switching tabs swaps the active and inactive icons and colours the downloading indicator
        // with the accent colour.
        click(screen.getView(), R.id.downloadingtab);
        assertEquals(1, screen.viewPager.getCurrentItem());
        assertEquals(R.drawable.ic_completed_inactive, icon(screen.completedIcon));
        assertEquals(R.drawable.ic_downloading, icon(screen.downloadingIcon));
        assertEquals(ContextCompat.getColor(main, R.color.colorAccent), ((ColorDrawable) screen.downloadingIndicator.getBackground()).getColor());
        click(screen.getView(), R.id.completedtab);
        assertEquals(0, screen.viewPager.getCurrentItem());

        // Back removes the screen, shows the bottom bar again and selects home.
        click(screen.getView(), R.id.btnbackdownloads);
        assertNull(main.getSupportFragmentManager().findFragmentByTag("Downloads"));
        assertEquals(View.VISIBLE, main.bottomNavigation.getVisibility());
        assertEquals(R.id.navigation_home, main.bottomNavigation.getSelectedItemId());
    }

    @Test
    public void downloadingTabStartsTheQueueShowsProgressAndMovesEachFinishedItemToCompleted() throws Exception {
        // Only the first item is given a total size, "7600"; the second has none.
        store.add("7600", "mp4", server.base() + "/videos/clip_sd.mp4", "clip", null, false, null);
        store.add(null, "mp4", server.base() + "/videos/clip_hd.mp4", "second", null, false, null);
        store.save(app);
        // A partial file of 3000 bytes, so the row reads 3000 / 7600, which is 39.47%.
        Files.write(new File(folder, "clip.mp4").toPath(), Arrays.copyOf(clip("clip_sd.mp4"), 3000));
        VideoListAdapterHolder.tabIndex = 1;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.showDownloadsFragment();
        VideoListAdapterHolder screen = screen(main);
        DownloadsInProgressFragment list = screen.downloadingFragment;
        assertEquals(1, screen.viewPager.getCurrentItem());
        View row = list.recyclerView.getChildAt(0);
        assertEquals("clip", text(row, R.id.downloadVideoName));
        assertEquals(Formatter.formatFileSize(main, 3000) + " / " + Formatter.formatFileSize(main, 7600) + " 39.47%", text(row, R.id.downloadProgressText));
        // Its view made anew, the list still hears the service.
        screen.getChildFragmentManager().beginTransaction().detach(list).commitNow();
        screen.getChildFragmentManager().beginTransaction().attach(list).commitNow();

        // The click only records a service start; nothing downloads until the service is built
        // from that intent below.
        list.startPauseButton.performClick();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals("clip", started.getStringExtra("name"));
        assertEquals("Downloading Resume!", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_baseline_pause_24, icon(list.startPauseButton));
        // Building the service from the captured intent and calling startCommand runs the download
        // on the service's own thread.
        Robolectric.buildService(DownloadManager.class, started).create().startCommand(0, 1);
        // Two completed names with no download running means both queued items finished and moved
        // over.
        waitFor(() -> store.fileNames.size() == 2 && !DownloadManager.isDownloading());

        // When the first item finished, the app started the service again for the next queued
        // name.
        assertEquals("the next item was asked for", "second", shadowOf(app).getNextStartedService().getStringExtra("name"));
        assertEquals(0, list.getDownloadsAdapter().getItemCount());
        assertEquals(View.VISIBLE, list.emptyImage.getVisibility());
        assertEquals(2, screen.completedFragment.recyclerView.getAdapter().getItemCount());
        assertEquals("Videos 2", screen.completedCountText.getText().toString());
        assertEquals("Downloading 0", screen.downloadingCountText.getText().toString());
        assertEquals(7883, new File(folder, "second.mp4").length());
    }

    @Test
    public void whileTheServiceRunsDeletesAreRefusedUntilPausedAndRenameKeepsTheExtension() throws Exception {
        completed("old.mp4");
        // Port 0 picks a free port; the socket listens but never answers, so the download stalls
        // and the service keeps running until the socket closes.
        try (ServerSocket silent = new ServerSocket(0)) {
            store.add("7600", "mp4", "http://127.0.0.1:" + silent.getLocalPort() + "/clip.mp4", "clip", null, false, null);
            store.save(app);
            // 3000 zero bytes are the partial file that the rename and the pause must keep.
            Files.write(new File(folder, "clip.mp4").toPath(), new byte[3000]);
            VideoListAdapterHolder.tabIndex = 1;
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            main.showDownloadsFragment();
            VideoListAdapterHolder screen = screen(main);
            DownloadsInProgressFragment list = screen.downloadingFragment;

            // Renaming an item in progress changes both the store entry and the partial file, and
            // the .mp4 extension is kept.
            click(list.recyclerView.getChildAt(0), R.id.btnrenameprogress);
            enterName("holiday");
            assertEquals("holiday", store.items.get(0).fileName);
            assertEquals(3000, new File(folder, "holiday.mp4").length());
            assertFalse(new File(folder, "clip.mp4").exists());
            assertEquals("holiday", text(list.recyclerView.getChildAt(0), R.id.downloadVideoName));

            list.startPauseButton.performClick();
            Robolectric.buildService(DownloadManager.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
            // Once created, the service counts as running, and that is what makes the screen
            // refuse deletes below.
            assertTrue(ServiceChecker.isServiceRunning(DownloadManager.class, app));
            click(list.recyclerView.getChildAt(0), R.id.btndeleteprogress);
            assertEquals(main.getString(R.string.pause_the_download_to_delete), ShadowToast.getTextOfLatestToast());
            // Clearing the finished list is refused too while the service runs, and the queue
            // keeps its one item.
            click(screen.completedFragment.getView(), R.id.clearAllFinishedButton);
            assertEquals("Can't Delete the directory, some downloading is in progress!", ShadowToast.getTextOfLatestToast());
            assertEquals(1, store.items.size());

            list.startPauseButton.performClick();
            assertEquals("Downloading Pause!", ShadowToast.getTextOfLatestToast());
            assertEquals(R.drawable.ic_play, icon(list.startPauseButton));
            // Closing the socket breaks the stalled connection, so the paused service can stop.
            silent.close();
            waitFor(() -> !ServiceChecker.isServiceRunning(DownloadManager.class, app));
            assertEquals("the paused file stays", 3000, new File(folder, "holiday.mp4").length());

            // With the service stopped, delete asks for confirmation, and btndelete confirms it.
            click(list.recyclerView.getChildAt(0), R.id.btndeleteprogress);
            ShadowDialog.getLatestDialog().findViewById(R.id.btndelete).performClick();
            idle(100);
            assertTrue(store.items.isEmpty());
            assertFalse(new File(folder, "holiday.mp4").exists());
            assertEquals("Downloading 0", screen.downloadingCountText.getText().toString());
        }
    }

    @Test
    public void completedRowFromTheDrawerPlaysRenamesSharesOpensTheFolderAndDeletes() throws Exception {
        completed("clip.mp4");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The drawer's downloads entry opens the same screen as the bottom bar.
        main.navigationView.getMenu().performIdentifierAction(R.id.drawer_downloads, 0);
        CompletedFragment done = screen(main).completedFragment;
        View row = done.recyclerView.getChildAt(0);
        assertEquals("clip", text(row, R.id.downloadCompletedName));
        assertEquals(Formatter.formatFileSize(main, 7600), text(row, R.id.downloadCompletedSize));
        // The thumbnail view carries the file's absolute path as its tag.
        assertEquals(new File(folder, "clip.mp4").getAbsolutePath(), row.findViewById(R.id.downloadThumnail).getTag());
        assertTrue(done.adContainer.getChildAt(0) instanceof AdView);

        // Playing starts VideoPlayer with a content URI from the app's FileProvider, in which the
        // folder's space is encoded as %20.
        click(row, R.id.constraintplay);
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoPlayer.class.getName(), play.getComponent().getClassName());
        assertTrue(play.getStringExtra("uri").matches("content://com.evmevex.downloaderapp.fileprovider/.*/HD%20Video%20Downloader/clip.mp4"));

        click(row, R.id.btnrenamecompleteds);
        enterName("trip");
        assertEquals(Collections.singletonList("trip.mp4"), store.fileNames);
        assertTrue(new File(folder, "trip.mp4").exists());
        assertEquals("trip", text(done.recyclerView.getChildAt(0), R.id.downloadCompletedName));

        // Share starts a chooser that wraps an ACTION_SEND carrying the renamed file as its
        // stream.
        click(done.recyclerView.getChildAt(0), R.id.btnsharecompleted);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath().endsWith("/trip.mp4"));

        // Opening the folder sends ACTION_GET_CONTENT with the folder's provider URI and a read
        // grant.
        click(done.getView(), R.id.goToFolder);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, open.getAction());
        assertEquals(FileProvider.getUriForFile(main, "com.evmevex.downloaderapp.fileprovider", folder), open.getData());
        assertTrue((open.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // The delete confirmation removes the file and the name; the empty layout then shows and
        // the count reads 0.
        click(done.recyclerView.getChildAt(0), R.id.btndeletecompleted);
        ShadowDialog.getLatestDialog().findViewById(R.id.btndelete).performClick();
        idle(100);
        assertFalse(new File(folder, "trip.mp4").exists());
        assertTrue(store.fileNames.isEmpty());
        assertEquals(View.VISIBLE, done.emptyLayout.getVisibility());
        assertEquals("Videos 0", screen(main).completedCountText.getText().toString());
    }

    @Test
    @Config(qualifiers = "h1000dp")
    public void deleteRemovesAWebmAndKeepsRowsInStepWhenItLeavesTheFile() throws Exception {
        // a folder under a video's name: its delete leaves it in place
        assertTrue(new File(folder, "clip.mp4").mkdirs());
        // A directory that has a video's name is listed but not saved; completed("trip.webm")
        // below saves both names.
        store.fileNames.add("clip.mp4");
        completed("trip.webm");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.showDownloadsFragment();
        CompletedFragment done = screen(main).completedFragment;
        // Rows are found by the store's index, so the click lands on the row for that name
        // whatever order the list has.
        click(done.recyclerView.getChildAt(store.fileNames.indexOf("clip.mp4")), R.id.btndeletecompleted);
        ShadowDialog.getLatestDialog().findViewById(R.id.btndelete).performClick();
        idle(1000);
        // Whether or not the directory went, each row must show its store name without the last
        // extension, e.g. "trip.webm" gives "trip".
        for (int i = 0; i < store.fileNames.size(); i++) {
            assertEquals(store.fileNames.get(i).replaceFirst("\\.[^.]*$", ""), text(done.recyclerView.getChildAt(i), R.id.downloadCompletedName));
        }
        // The webm file is deleted and leaves the list, while "clip.mp4" stays because its
        // directory was not removed.
        click(done.recyclerView.getChildAt(store.fileNames.indexOf("trip.webm")), R.id.btndeletecompleted);
        ShadowDialog.getLatestDialog().findViewById(R.id.btndelete).performClick();
        idle(1000);
        assertFalse(new File(folder, "trip.webm").exists());
        assertEquals(Collections.singletonList("clip.mp4"), store.fileNames);
    }

    @Test
    public void completedActionsRunWhenTheirAdFailsToShow() throws Exception {
        completed("clip.mp4");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.showDownloadsFragment();
        CompletedFragment done = screen(main).completedFragment;
        // spentAd fills the slot with an interstitial that was already shown, and actionCount 3
        // sends the click through the ad path, so the action has to run after the show fails.
        spentAd(main);
        AdState.actionCount = 3;
        click(done.recyclerView.getChildAt(0), R.id.constraintplay);
        assertEquals(VideoPlayer.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        spentAd(main);
        AdState.actionCount = 3;
        click(done.recyclerView.getChildAt(0), R.id.btnrenamecompleteds);
        enterName("trip");
        assertEquals(Collections.singletonList("trip.mp4"), store.fileNames);

        spentAd(main);
        AdState.actionCount = 3;
        click(done.recyclerView.getChildAt(0), R.id.btndeletecompleted);
        // The delete dialog still opens; it is closed unconfirmed so the clear-all step below
        // finds the file.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.deletedialogclose).performClick();

        spentAd(main);
        // Clear all goes by clickCount rather than actionCount.
        AdState.clickCount = 3;
        click(done.getView(), R.id.clearAllFinishedButton);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.btndelete).performClick();
        idle(100);
        assertTrue(store.fileNames.isEmpty());
        // After the failed show, no ad counts as showing and the slot is empty.
        assertFalse(AdState.adShowing);
        assertNull(AdManager.interstitialAd);
    }

    @Test
    public void completedListShowsWhatFinishedMeanwhileAndRenameOverwritesNoOtherVideo() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().showDownloadsFragment();
        CompletedFragment done = screen(controller.get()).completedFragment;
        // An empty list hides the content layout.
        assertEquals(View.GONE, done.contentLayout.getVisibility());
        completed("clip.mp4");
        completed("trip.mp4");
        // Pausing and resuming makes the list read the store again, so files that finished
        // meanwhile appear.
        controller.pause().resume();
        idle(300);
        assertEquals(View.VISIBLE, done.contentLayout.getVisibility());
        assertTrue(done.clearAllButton.isEnabled());

        // Renaming "clip" to "trip", whose file already exists, is refused with a toast, and both
        // files and names stay as they were.
        click(done.recyclerView.getChildAt(0), R.id.btnrenamecompleteds);
        enterName("trip");
        assertEquals("Failed: Invalid Filename", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("clip.mp4", "trip.mp4"), store.fileNames);
        assertTrue(new File(folder, "clip.mp4").exists());
    }
}
