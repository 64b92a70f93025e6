/*
 * Runs the home search box through its input checks and its results. Before each test, the static
 * ad counter and interstitial are reset so no loaded ad carries over, and a new activity is built.
 * search types the text and presses the search button. page is static so other tests can reuse it:
 * it waits for the browser fragment, checks its URL, waits until its progress view is gone, and
 * returns the fragment for result checks.
 */
package com.evmevex.downloaderapp;

import static org.junit.Assert.*;

import android.app.*;
import android.view.*;
import android.view.inputmethod.EditorInfo;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import ads.AdManager;
import app.download.ui.DownloadFragment;
import config.AdState;

@RunWith(RobolectricTestRunner.class)
public class HomeSearchTest extends AppTestBase {
    MainActivity main;

    @Before
    public void home() {
        // These static fields outlive a single test, so they are reset before each activity is
        // built.
        AdState.adClickCount = 1;
        AdManager.interstitialAd = null;
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    void search(String text) {
        main.searchEditText.setText(text);
        main.findViewById(R.id.btnsearch).performClick();
    }

    static DownloadFragment page(MainActivity main, String link) throws Exception {
        idle(50);
        waitFor(() -> main.fragmentManager.findFragmentByTag("Browser") != null);
        DownloadFragment page = (DownloadFragment) main.fragmentManager.findFragmentByTag("Browser");
        assertEquals(link, page.currentUrl);
        // The null check covers the time before the fragment's view has been created.
        waitFor(() -> page.progressView != null && page.progressView.getVisibility() == View.GONE);
        return page;
    }

    @Test
    public void checksTheLinkAndShowsAnAdEveryThirdSearch() throws Exception {
        // Blank, malformed, unsupported and live links each stop with their own toast and open no
        // page.
        search("  ");
        assertEquals("Please enter some URL", ShadowToast.getTextOfLatestToast());
        search("not a link");
        assertEquals("URL is not valid!", ShadowToast.getTextOfLatestToast());
        search("https://www.snapchat.com/add/stub");
        assertEquals("Coming Soon...", ShadowToast.getTextOfLatestToast());
        search("https://twitter.com/i/broadcasts/1stub");
        assertEquals("Live video can't be downloadable...", ShadowToast.getTextOfLatestToast());
        // By this point an interstitial has loaded, and the next search shows it before any page
        // opens.
        idle(100);
        InterstitialAd ad = AdManager.interstitialAd;
        assertNotNull(ad);

        String link = System.getProperty("stub.server") + "/likee.video/@stub/video/700";
        search(link);
        assertTrue("the ad first", AdState.fullScreenAdShowing());
        assertNull(main.fragmentManager.findFragmentByTag("Browser"));
        idle(100);
        assertFalse(AdState.fullScreenAdShowing());
        // The page appears only after the ad closes, and the search layout stays hidden while the
        // page is shown.
        assertEquals("1 video found", page(main, link).resultsView.getText().toString());
        assertEquals(View.GONE, main.searchLayout.getVisibility());

        // the ad, shown already, fails to show: the search still runs
        main.findViewById(R.id.btn_home).performClick();
        // Restoring the ad that was already shown, with the counter at 3, makes the show fail; the
        // test expects the reference to be cleared and the page to open anyway.
        AdManager.interstitialAd = ad;
        AdState.adClickCount = 3;
        String other = System.getProperty("stub.server") + "/tiktok.com/@stub/video/800";
        search(other);
        idle(100);
        assertFalse(AdState.fullScreenAdShowing());
        assertNull(AdManager.interstitialAd);
        page(main, other);
    }

    @Test
    public void facebookLinkIsFetchedAndRecorded() throws Exception {
        String link = System.getProperty("stub.server") + "/facebook.com/reel/100200300";
        search(link);
        // The loading layout is a static field on the activity, so it is read through the class;
        // it shows while the link is fetched and hides afterwards.
        assertEquals(View.VISIBLE, MainActivity.loadingLayout.getVisibility());
        assertEquals("2 videos found", page(main, link).resultsView.getText().toString());
        waitFor(() -> MainActivity.loadingLayout.getVisibility() == View.GONE);
        assertEquals(link, main.historyItems.get(0).link);
    }

    @Test
    public void twitterLinkIsLookedUpAndImeGoSearches() throws Exception {
        // A status link brings up the loading dialog and then a separate quality dialog instead of
        // a page.
        search("https://twitter.com/stub/status/1600000000000000001");
        assertTrue(main.loadingDialog.isShowing());
        waitFor(() -> !main.loadingDialog.isShowing());
        Dialog quality = ShadowDialog.getLatestDialog();
        assertTrue(quality != main.loadingDialog && quality.isShowing());
        quality.dismiss();

        String link = System.getProperty("stub.server") + "/tiktok.com/@stub/video/800";
        main.searchEditText.setText(link);
        // The keyboard's go action runs the same search as the button.
        main.searchEditText.onEditorAction(EditorInfo.IME_ACTION_GO);
        page(main, link);
    }
}
