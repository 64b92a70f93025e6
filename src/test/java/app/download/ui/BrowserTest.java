/*
 * Robolectric tests of the in-app browser. A link searched from the home screen opens a
 * DownloadFragment page whose scan lists the videos found, and each can be renamed and handed to
 * the download service. Failed lookups show dialogs that lead back to the home screen or the
 * Dailymotion section. Two list rules are also checked: TikTok keeps only its latest video, and
 * Likee only accepts a new name. resetDownloads and download are static so other tests can share
 * them; download must run only after the app has started the service.
 */
package app.download.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evmevex.downloaderapp.AppTestBase;
import com.evmevex.downloaderapp.MainActivity;
import com.evmevex.downloaderapp.R;
import com.evmevex.downloaderapp.download_feature.DownloadManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

import ads.AdManager;
import app.downloads.VideoListAdapterHolder;
import config.AdState;
import storage.DownloadStore;

@RunWith(RobolectricTestRunner.class)
public class BrowserTest extends AppTestBase {
    MainActivity main;

    @Before
    public void home() {
        // All three ad counters start at 1; firstRun starts false so the failure test can see the
        // dialog button set it to true.
        AdState.adClickCount = AdState.clickCount = AdState.adCount = 1;
        AdManager.interstitialAd = null;
        MainActivity.firstRun = false;
        resetDownloads();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Searches the link from the home screen and returns the browser page once its scan ended. */
    DownloadFragment search(String path) throws Exception {
        main.searchEditText.setText(server.base() + path);
        main.findViewById(R.id.btnsearch).performClick();
        idle(50);
        // The bookmarks fragment tagged "BM" holds the browser pages; a search opens in page 0.
        DownloadFragment page = ((BookmarksFragment) main.getSupportFragmentManager().findFragmentByTag("BM")).pages.get(0);
        // progressView is static on DownloadFragment, and its GONE state once the page has a view
        // marks the end of the scan.
        waitFor(() -> page.getView() != null && DownloadFragment.progressView.getVisibility() == View.GONE);
        return page;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Drops what earlier tests left: their Downloads screen's listeners and queued items. */
    public static void resetDownloads() {
        // The listeners are static, so without nulling them an earlier test's Downloads screen
        // would still receive status and progress.
        DownloadManager.statusListener = null;
        DownloadManager.progressListener = null;
        DownloadStore.getInstance(RuntimeEnvironment.getApplication()).items.clear();
    }

    /** Runs the download service on the intent the app started last; returns the file it wrote. */
    public static File download() throws Exception {
        // getNextStartedService consumes the intent, so a caller that must read its extras first
        // uses peekNextStartedService.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DownloadManager.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildService(DownloadManager.class, intent).create().startCommand(0, 1);
        // The file is downloadFolder/name.type, so name "my clip" with type "mp4" gives "my
        // clip.mp4".
        File file = new File(DownloadManager.downloadFolder, intent.getStringExtra("name") + "." + intent.getStringExtra("type"));
        // Waits until the service has stopped downloading and the file holds data.
        waitFor(() -> !DownloadManager.isDownloading() && file.length() > 0);
        return file;
    }

    @Test
    public void foundVideosAreListedRenamedAndDownloaded() throws Exception {
        DownloadFragment page = search("/instagram.com/p/Cstub01");
        // The search records exactly one history row carrying the page's title.
        assertEquals(1, DatabaseUtils.queryNumEntries(main.historyDb.database, "visited_pages", "title = 'Instagram post'"));
        assertEquals("2 videos found", page.resultsView.getText().toString());
        page.downloadButton.performClick();
        idle(100);
        RecyclerView list = page.getView().findViewById(R.id.browser_found_list);
        View sd = list.getChildAt(0);
        // The 7600 served bytes show as "7.6 kB", and the default name is the page title plus
        // "_1".
        assertEquals("7.6 kB", text(sd, R.id.videoFoundSize));
        assertEquals("sd", text(sd, R.id.videoFoundResolution));
        assertEquals("Instagram post_1", text(sd, R.id.videoFoundName));
        assertEquals("hd", text(list.getChildAt(1), R.id.videoFoundResolution));

        sd.findViewById(R.id.videoFoundRename).performClick();
        AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(rename).getView()).setText("my clip");
        // Confirming the rename updates the first row's name, and the download then writes "my
        // clip.mp4".
        rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(100);
        assertEquals("my clip", text(list.getChildAt(0), R.id.videoFoundName));

        list.getChildAt(0).findViewById(R.id.lldownloaditem).performClick();
        idle(100);
        AlertDialog started = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.download_started), shadowOf(started).getMessage().toString());
        started.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(100);
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("Downloads"));
        // Confirming the started dialog opens the Downloads screen on tab index 1.
        assertEquals(1, VideoListAdapterHolder.tabIndex);
        assertEquals(7600, download().length());
        assertTrue(new File(DownloadManager.downloadFolder, "my clip.mp4").exists());
    }

    @Test
    public void failedLookupsOfferTheirWayBack() throws Exception {
        // A reel path the server answers with 404 shows page_not_loaded, and its OK button returns
        // to the home search layout.
        search("/facebook.com/reel/404");
        assertEquals(main.getString(R.string.page_not_loaded), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(50);
        assertEquals(View.VISIBLE, main.searchLayout.getVisibility());

        // The connectivity page loads but holds no video, so the error view shows, no_video_found
        // appears and no row is listed.
        DownloadFragment page = search("/connectivity.example/internet-connection.html");
        assertEquals(View.VISIBLE, page.errorView.getVisibility());
        AlertDialog failed = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.no_video_found), shadowOf(failed).getMessage().toString());
        assertEquals("no row for no video", 0, page.videoList.recyclerView.getAdapter().getItemCount());
        // Built without its activity, the dialog's listener only closes the dialog.
        new DialogActionListener(page, null, failed).onClick(null);
        assertFalse(failed.isShowing());
        // The real button, pressed after the dismissal, sets firstRun, removes the page and opens
        // the Dailymotion section.
        failed.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(100);
        assertTrue(MainActivity.firstRun);
        assertTrue(!page.isAdded());
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("DailyMotion"));
    }

    @Test
    public void tiktokKeepsOneVideoAndLikeeTakesOnlyANewName() {
        // The helper is built with null as its first argument, directly on MainActivity with a new
        // RecyclerView and LinearLayout.
        FoundVideoList list = new VideoListFragmentHelper(null, main, new RecyclerView(main), new LinearLayout(main), main);
        list.addItem("1", "mp4", "https://v16.tiktok.com/a.mp4", "a", null, false, "tiktok.com", false, "ok");
        // For tiktok.com a second video replaces the first, leaving one item named "b".
        list.addItem("1", "mp4", "https://v16.tiktok.com/b.mp4", "b", null, false, "tiktok.com", false, "ok");
        assertEquals(1, list.items.size());
        assertEquals("b", list.items.get(0).name);
        list.clear();
        list.addItem("1", "mp4", "https://video.like.video/x1.mp4", "x", null, false, "likee.video", false, "ok");
        // For likee.video a video whose name is already listed is dropped, so x1's link stays.
        list.addItem("1", "mp4", "https://video.like.video/x2.mp4", "x", null, false, "likee.video", false, "ok");
        assertEquals("https://video.like.video/x1.mp4", list.items.get(0).link);
        // A new name replaces the listed video, and repeating it adds nothing, so one item named
        // "y" remains.
        list.addItem("1", "mp4", "https://video.like.video/y.mp4", "y", null, false, "likee.video", false, "ok");
        list.addItem("1", "mp4", "https://video.like.video/y.mp4", "y", null, false, "likee.video", false, "ok");
        assertEquals(1, list.items.size());
        assertEquals("y", list.items.get(0).name);
    }
}
