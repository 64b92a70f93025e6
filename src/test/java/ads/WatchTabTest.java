/*
 * Robolectric tests of the Watch tab, opened from the bottom bar before each test. The Facebook
 * Watch page reports videos through its FBDownloader script bridge, and the tests check that these
 * can be played or downloaded only while a Facebook page is open. They also check that the TikTok
 * and Likee buttons open the browser page. Every tap is repeated on an ad turn with an
 * interstitial that cannot show, to prove the action still runs. Site addresses are prefixed with
 * server.base(), so every page comes from the local test server.
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.evmevex.downloaderapp.AppTestBase;
import com.evmevex.downloaderapp.MainActivity;
import com.evmevex.downloaderapp.R;
import com.evmevex.downloaderapp.browsing_feature.VideoPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import app.download.ui.BrowserTest;
import app.download.ui.DownloadFragment;
import config.AdState;

@RunWith(RobolectricTestRunner.class)
public class WatchTabTest extends AppTestBase {
    MainActivity main;
    WatchFragment watch;

    @Before
    public void openWatchTab() {
        // Starting each test at counter 1 with an empty interstitial slot keeps ad state from
        // earlier tests out of this one.
        AdState.adCounter = 1;
        AdManager.interstitialAd = null;
        // Clears the listeners and queued items earlier tests left, so the download below starts
        // from an empty store.
        BrowserTest.resetDownloads();
        // The permission is granted before MainActivity is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.bottomNavigation.setSelectedItemId(R.id.navigation_fb);
        // Idling lets the navigation's fragment transaction run, so the fragment tagged "FB"
        // exists when it is looked up.
        idle(100);
        watch = (WatchFragment) main.getSupportFragmentManager().findFragmentByTag("FB");
    }

    @Test
    public void tappedFacebookWatchVideoPlaysAndDownloads() throws Exception {
        FbWatchFragment fb = (FbWatchFragment) watch.getChildFragmentManager().findFragmentById(R.id.watchfrag);
        ShadowWebView web = shadowOf(fb.webView);
        assertEquals(server.base() + "/www.facebook.com/watch/topic/", web.getLastLoadedUrl());
        // onPageFinished is called by hand to make the client inject its script; the shadow
        // records that injection as the last loaded URL.
        web.getWebViewClient().onPageFinished(fb.webView, web.getLastLoadedUrl());
        assertTrue("the page script passes src and videoID",
                web.getLastLoadedUrl().contains("FBDownloader.processVideo(\"'+jsonData['src']+'\",\"'+jsonData['videoID']+'\")"));
        Object bridge = web.getJavascriptInterface("FBDownloader");
        String clip = server.base() + "/videos/clip_sd.mp4";
        // With a page of another site started, the bridge call must not open the download dialog.
        web.getWebViewClient().onPageStarted(fb.webView, "https://www.example.com/videos/", null);
        bridge.getClass().getMethod("processVideo", String.class, String.class).invoke(bridge, clip, "100200301");
        idle(100);
        assertNull("a page of another site gets no download dialog", fb.downloadDialog);
        // Once the Watch page has started, the same bridge call opens the dialog with its stream
        // and download buttons.
        web.getWebViewClient().onPageStarted(fb.webView, server.base() + "/www.facebook.com/watch/topic/", null);
        bridge.getClass().getMethod("processVideo", String.class, String.class).invoke(bridge, clip, "100200301");
        idle(100);
        Dialog options = ShadowDialog.getLatestDialog();
        options.findViewById(R.id.btnfbvideostream).performClick();
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoPlayer.class.getName(), play.getComponent().getClassName());
        assertEquals(clip, play.getStringExtra("video_url"));

        // The stream click closes the dialog, so the bridge is called again for a fresh dialog
        // with a download button.
        bridge.getClass().getMethod("processVideo", String.class, String.class).invoke(bridge, clip, "100200301");
        idle(100);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnfbvideodownload).performClick();
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("Downloads") != null);
        // The size extra "7600" matches the 7600 bytes download() then writes from the served
        // clip.
        assertEquals("7600", shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService().getStringExtra("size"));
        assertEquals(7600, BrowserTest.download().length());
    }

    /** Puts an interstitial that was shown already, so it fails to show, in the slot on an ad turn. */
    void spentAdOnAnAdTurn() {
        spentAd(main);
        // Counter 3 makes the next tap an ad turn; it is set after spentAd so the spent
        // interstitial is in place first.
        AdState.adCounter = 3;
    }

    @Test
    public void whenTheInterstitialFailsToShowTheTappedPlayAndDownloadStillRun() throws Exception {
        FbWatchFragment fb = (FbWatchFragment) watch.getChildFragmentManager().findFragmentById(R.id.watchfrag);
        shadowOf(fb.webView).getWebViewClient().onPageStarted(fb.webView, server.base() + "/www.facebook.com/watch/topic/", null);
        String clip = server.base() + "/videos/clip_sd.mp4";
        // processVideo is called on the fragment directly here instead of through the bridge
        // object.
        fb.processVideo(clip, "100200301");
        idle(100);
        // The ad turn is armed after the dialog opens, so the stream click itself meets the
        // interstitial that fails.
        spentAdOnAnAdTurn();
        fb.downloadDialog.findViewById(R.id.btnfbvideostream).performClick();
        idle(100);
        assertEquals(clip, shadowOf(main).getNextStartedActivity().getStringExtra("video_url"));
        // After the failed ad, the dialog is closed, no ad counts as showing and the slot is
        // emptied.
        assertFalse(fb.downloadDialog.isShowing());
        assertFalse(AdState.isAdShowing);
        assertNull(AdManager.interstitialAd);

        fb.processVideo(clip, "100200301");
        idle(100);
        spentAdOnAnAdTurn();
        fb.downloadDialog.findViewById(R.id.btnfbvideodownload).performClick();
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("Downloads") != null);
        assertEquals(7600, BrowserTest.download().length());
        assertFalse(AdState.isAdShowing);
        assertNull(AdManager.interstitialAd);
    }

    @Test
    public void tiktokAndLikeeTabsOpenTheirPagesInTheBrowser() throws Exception {
        // The TikTok button loads page 0 of the bookmarks fragment at the test server's
        // tiktok.com; that page's scan reports one video.
        watch.tiktokButton.performClick();
        idle(100);
        DownloadFragment page = main.bookmarksFragment.pages.get(0);
        assertEquals(server.base() + "/www.tiktok.com/", page.currentUrl);
        waitFor(() -> page.resultsView.getVisibility() == View.VISIBLE);
        assertEquals("1 video found", page.resultsView.getText().toString());

        watch.likeeButton.performClick();
        idle(100);
        // Likee reuses page 0 rather than adding a page, so its URL replaces the TikTok one.
        assertNotNull(main.bookmarksFragment.pages.get(0).getView());
        assertEquals(server.base() + "/www.likee.video/trending#/", main.bookmarksFragment.pages.get(0).currentUrl);
    }

    @Test
    public void whenTheInterstitialFailsToShowTheTappedTabStillOpens() throws Exception {
        // The failed ad empties the slot, so a spent ad is put back before each tap.
        spentAdOnAnAdTurn();
        watch.tiktokButton.performClick();
        idle(100);
        assertEquals(server.base() + "/www.tiktok.com/", main.bookmarksFragment.pages.get(0).currentUrl);
        spentAdOnAnAdTurn();
        watch.likeeButton.performClick();
        idle(100);
        assertEquals(server.base() + "/www.likee.video/trending#/", main.bookmarksFragment.pages.get(0).currentUrl);
        assertNull(AdManager.interstitialAd);
        spentAdOnAnAdTurn();
        // Fragment identity is compared, because the Facebook button replaces the child fragment
        // with a new one.
        Object before = watch.getChildFragmentManager().findFragmentById(R.id.watchfrag);
        watch.fbButton.performClick();
        idle(100);
        assertTrue(watch.getChildFragmentManager().findFragmentById(R.id.watchfrag) != before);
        assertFalse(AdState.isAdShowing);
        assertNull(AdManager.interstitialAd);
    }
}
