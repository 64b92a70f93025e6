/*
 * Exercises TwitterActivity, and the tweet lookup from MainActivity's search. openXScreen resets
 * the static ad counters and interstitial, clears earlier downloads, grants READ_MEDIA_VIDEO so
 * downloads start at once, and then builds the activity. fetch() types a link, taps fetch and
 * waits until the progress dialog closes. The tests check the quality choice and file naming, the
 * extras queued for the download service, and that a download still goes ahead when its ad cannot
 * show. They also check the messages for blank, live, non-Twitter, video-less and malformed links.
 */
package com.evmevex.downloaderapp.twitter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evmevex.downloaderapp.AppTestBase;
import com.evmevex.downloaderapp.MainActivity;
import com.evmevex.downloaderapp.R;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import ads.AdManager;
import app.download.ui.BrowserTest;
import config.AdState;

@RunWith(RobolectricTestRunner.class)
public class TwitterActivityTest extends AppTestBase {
    TwitterActivity x;

    @Before
    public void openXScreen() {
        // These are static, as are the interstitial and the downloads, so they are reset here to
        // stop one test's state from carrying into the next.
        AdState.clickCount = AdState.adClickCount = 1;
        AdManager.interstitialAd = null;
        BrowserTest.resetDownloads();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO);
        x = Robolectric.buildActivity(TwitterActivity.class).setup().get();
    }

    void fetch(String link) throws Exception {
        x.urlEditText.setText(link);
        x.findViewById(R.id.btn_fetch_twitter).performClick();
        // Waits for the activity's progress dialog to close, whatever the outcome of the lookup.
        waitFor(() -> !x.progressDialog.isShowing());
    }

    @Test
    public void pastedTweetDownloadsTheChosenQuality() throws Exception {
        ((ClipboardManager) x.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(
                ClipData.newPlainText("tweet", "https://twitter.com/stub/status/1600000000000000001?s=20"));
        x.findViewById(R.id.btn_paste_twitter).performClick();
        fetch(x.urlEditText.getText().toString());
        AlertDialog quality = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Sunset timelapse", ((TextView) quality.findViewById(R.id.tv_twitter_title)).getText().toString());
        RadioGroup options = quality.findViewById(R.id.rg_twitter_quality);
        assertEquals("360p", ((RadioButton) options.getChildAt(0)).getText().toString());
        // Tapping the second option picks 720p, and the file is then named after the title with a
        // '_720p.mp4' suffix.
        options.getChildAt(1).performClick();
        quality.findViewById(R.id.btn_twitter_download).performClick();
        File file = BrowserTest.download();
        assertEquals("Sunset timelapse_720p.mp4", file.getName());
        assertEquals(7883, file.length());
    }

    @Test
    public void homeSearchOfATweetQueuesItsMp4() throws Exception {
        // MainActivity is built directly, so the search runs without the splash or onboarding.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.searchEditText.setText("https://twitter.com/stub/status/1600000000000000002");
        main.findViewById(R.id.btnsearch).performClick();
        // Here the wait is gated by MainActivity's own loading dialog, not by the Twitter
        // screen's.
        waitFor(() -> !main.loadingDialog.isShowing());
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_twitter_download).performClick();
        // peekNextStartedService reads the recorded service intent without removing it; the
        // download service itself is not created in this test.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService();
        assertEquals(server.base() + "/videos/clip_hd.mp4", service.getStringExtra("link"));
        assertEquals("mp4", service.getStringExtra("type"));
        assertEquals("twitter.com", service.getStringExtra("website"));
        // The extras use the keys DownloadManagerTest fills in: 'link', 'type', 'website' and
        // 'size'.
        assertNull("a size the lookup does not give is unknown", service.getStringExtra("size"));
    }

    @Test
    public void aConfirmWhoseAdFailsToShowStillDownloads() throws Exception {
        spentAd(x);
        // With clickCount at 3, the download tap goes through the ad step; after spentAd(x) the ad
        // cannot show, and the download must still go ahead.
        AdState.clickCount = 3;
        fetch("https://twitter.com/stub/status/1600000000000000002");
        AlertDialog quality = ShadowAlertDialog.getLatestAlertDialog();
        quality.findViewById(R.id.btn_twitter_download).performClick();
        // A 10 ms idle lets the ad's failure path run before adShowing and the dialog are checked.
        idle(10);
        assertFalse(AdState.adShowing);
        assertFalse(quality.isShowing());
        assertEquals(server.base() + "/videos/clip_hd.mp4", shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService().getStringExtra("link"));
    }

    @Test
    public void controlsAndBadLinksGiveTheirMessages() throws Exception {
        // A single space counts as no URL.
        fetch(" ");
        assertEquals("Please enter some URL...", ShadowToast.getTextOfLatestToast());
        // Broadcast links are refused as live video before any lookup.
        fetch("https://twitter.com/i/broadcasts/1stub");
        assertEquals("Live video can't be downloadable...", ShadowToast.getTextOfLatestToast());
        // A status path on a non-Twitter host is invalid.
        fetch("https://example.com/stub/status/1");
        assertEquals("Please enter valid URL...", ShadowToast.getTextOfLatestToast());
        // Status 1 is a well-formed tweet link, but the lookup finds no video in it.
        fetch("https://twitter.com/stub/status/1");
        assertEquals("No video found in this tweet...", ShadowToast.getTextOfLatestToast());
        // A profile link with no status id is invalid as well.
        fetch("https://twitter.com/stub");
        assertEquals("Please enter valid URL...", ShadowToast.getTextOfLatestToast());
        x.findViewById(R.id.btn_clear_twitter).performClick();
        assertEquals("", x.urlEditText.getText().toString());
        x.findViewById(R.id.btn_open_twitter).performClick();
        // The open button starts an activity whose data is the Twitter home URL; Robolectric
        // records that intent instead of launching anything.
        assertEquals("https://twitter.com/", shadowOf(x).getNextStartedActivity().getDataString());
        x.findViewById(R.id.btn_back_twitter).performClick();
        assertTrue(x.isFinishing());
    }
}
