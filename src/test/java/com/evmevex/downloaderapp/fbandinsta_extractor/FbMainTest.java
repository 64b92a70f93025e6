/*
 * Drives Fb_main, with the 'colors_btn' extra choosing the site: "fb" gives the Facebook title,
 * and "insta" is used for Instagram links. fetch() types a link, taps the fetch icon and waits for
 * the loading dialog to close. It then returns the quality dialog if a newer dialog appeared, or
 * null if the loading dialog is still the latest. The tests cover pasting, the size labels,
 * choosing a quality, and the READ_MEDIA_VIDEO gate before a download starts. They also cover the
 * toasts for empty, wrong-site and private links, SD-only and HD-only results, and the WiFi-only
 * refusal. BrowserTest.resetDownloads() runs before each test, and BrowserTest.download() gives
 * the resulting file.
 */
package com.evmevex.downloaderapp.fbandinsta_extractor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.evmevex.downloaderapp.AppTestBase;
import com.evmevex.downloaderapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import app.download.ui.BrowserTest;

@RunWith(RobolectricTestRunner.class)
public class FbMainTest extends AppTestBase {
    final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void noDownloadsScreen() {
        BrowserTest.resetDownloads();
    }

    Fb_main open(String site) {
        return Robolectric.buildActivity(Fb_main.class, new Intent(app, Fb_main.class).putExtra("colors_btn", site)).setup().get();
    }

    /** Fetches the link and returns the quality dialog, or null when none opened. */
    Dialog fetch(Fb_main fb, String link) throws Exception {
        fb.urlInput.setText(link);
        fb.fetchIcon.performClick();
        // This is read straight after the tap, so it is the loading dialog that the fetch opened;
        // it has to be read before the wait, because a quality dialog would replace it as the
        // latest.
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> !loading.isShowing());
        // An identity check: if nothing newer than the loading dialog was shown, no quality dialog
        // opened.
        return ShadowDialog.getLatestDialog() == loading ? null : ShadowDialog.getLatestDialog();
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void pastedFacebookLinkOffersSdAndHdAndTheChosenOneDownloads() throws Exception {
        Fb_main fb = open("fb");
        assertEquals("Facebook", fb.titleText.getText().toString());
        String link = server.base() + "/facebook.com/reel/100200300";
        ((ClipboardManager) fb.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("link", link));
        fb.pasteIcon.performClick();
        Dialog quality = fetch(fb, fb.urlInput.getText().toString());
        assertEquals("Facebook reel", text(quality, R.id.tvfilenames));
        assertEquals("7 KB", text(quality, R.id.tvSDfilesize));
        // The 7883-byte HD clip reads "7 KB", so the label shows a whole number cut down, not
        // rounded up.
        assertEquals("7 KB", text(quality, R.id.tvHDfilesize));
        quality.findViewById(R.id.hdqualityselected).performClick();
        quality.findViewById(R.id.btnfastdownload).performClick();
        // Without the READ_MEDIA_VIDEO grant, the download button only asks for permission, so no
        // service has been started yet.
        assertNull("nothing before the permission", shadowOf(app).peekNextStartedService());
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO);
        // Robolectric does not call back by itself, so the result for request code 1337 is
        // delivered by hand after granting; this callback is what starts the download chosen in
        // the dialog.
        fb.onRequestPermissionsResult(1337, new String[]{Manifest.permission.READ_MEDIA_VIDEO}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertFalse(quality.isShowing());
        // 7883 bytes is the size of the HD clip chosen above.
        assertEquals(7883, BrowserTest.download().length());

        fb.clearIcon.performClick();
        assertEquals("", fb.urlInput.getText().toString());
        fb.findViewById(R.id.btnbackfb).performClick();
        assertTrue(fb.isFinishing());
    }

    @Test
    public void badLinksAndMissingQualitiesGiveTheirMessages() throws Exception {
        // The permission is granted up front, so downloads in this test start without the
        // permission step.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO);
        Fb_main fb = open("fb");
        // With empty input, the tap gives only a toast and opens no dialog.
        fb.fetchIcon.performClick();
        assertEquals("Please enter a URL ", ShadowToast.getTextOfLatestToast());
        // An Instagram link on the Facebook screen is refused as invalid before any request is
        // made.
        fb.urlInput.setText(server.base() + "/instagram.com/p/Cstub01");
        fb.fetchIcon.performClick();
        assertEquals("Please enter a valid URL ", ShadowToast.getTextOfLatestToast());
        // The server gives no video for reel 1, so fetch returns null because no quality dialog
        // opened, and the toast gives the reason.
        assertNull(fetch(fb, server.base() + "/facebook.com/reel/1"));
        assertEquals("Private or Group videos are not downloaded", ShadowToast.getTextOfLatestToast());
        // The reel is fetched first, so the SD-only fetch after it would show a stale HD size if
        // that label were not reset.
        fetch(fb, server.base() + "/facebook.com/reel/100200300").dismiss();
        Dialog sdOnly = fetch(fb, server.base() + "/facebook.com/watch/v/100200301");
        assertEquals("no HD size left from the reel", "", text(sdOnly, R.id.tvHDfilesize));
        // Tapping a quality that is not there must be refused without changing the selection.
        sdOnly.findViewById(R.id.hdqualityselected).performClick();
        assertEquals("Not available", ShadowToast.getTextOfLatestToast());
        assertFalse(fb.hdSelected);

        Fb_main insta = open("insta");
        Dialog hdOnly = fetch(insta, server.base() + "/instagram.com/reel/Cstub02");
        // The WiFi-only setting and the disconnected WiFi are set after the dialog opened, so the
        // refusal is made when the download is tapped, not when the link is fetched.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("wifi", true).commit();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        hdOnly.findViewById(R.id.btnfastdownload).performClick();
        assertEquals("You have checked download WI-FI only and your wifi connection is off!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).peekNextStartedService());
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("wifi", false).commit();
        // With the setting off again, a fresh fetch gives a new dialog whose download goes ahead,
        // with the single quality already selected.
        fetch(insta, insta.urlInput.getText().toString()).findViewById(R.id.btnfastdownload).performClick();
        assertEquals("the only video is offered as the preselected one", 7883, BrowserTest.download().length());
    }
}
