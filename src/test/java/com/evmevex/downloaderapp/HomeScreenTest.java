/*
 * Checks which home views are shown at first, how the search box's paste and cancel buttons
 * behave, the way back home from a site screen, and the disclaimer shown on first run. The static
 * visible helper asserts VISIBLE or GONE for a batch of view ids in one call.
 */
package com.evmevex.downloaderapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.view.*;

import com.google.android.gms.ads.AdView;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest extends AppTestBase {

    static void visible(MainActivity main, boolean shown, int... ids) {
        for (int id : ids) {
            // Uses the resource entry name as the failure message, so a failing view is reported
            // by name instead of by its numeric id.
            assertEquals(main.getResources().getResourceEntryName(id), shown ? View.VISIBLE : View.GONE,
                    main.findViewById(id).getVisibility());
        }
    }

    @Test
    public void homeScreenPastesClearsAndComesBackHome() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(100);
        visible(main, true, R.id.toolbar, R.id.btn_settings, R.id.btn_home, R.id.search,
                R.id.linkpastemain, R.id.btnsearch, R.id.btnfbvideos, R.id.btnInsta, R.id.btnThreads, R.id.btnLikee,
                R.id.btnDaily, R.id.llHistory, R.id.nav_view);
        visible(main, false, R.id.btn_search_cancel, R.id.btnmainback, R.id.loadingmain);
        assertTrue(main.bannerContainer.getChildAt(0) instanceof AdView);

        View paste = main.findViewById(R.id.linkpastemain);
        // With an empty clipboard the paste button only shows a toast; once a clip is set, it
        // fills the box, hides itself and shows the cancel button, and cancel undoes all three.
        paste.performClick();
        assertEquals("Text Not Copied..", ShadowToast.getTextOfLatestToast());
        String link = System.getProperty("stub.server") + "/facebook.com/reel/100200300";
        main.getSystemService(ClipboardManager.class).setPrimaryClip(ClipData.newPlainText("link", link));
        paste.performClick();
        assertEquals(link, main.searchEditText.getText().toString());
        visible(main, true, R.id.btn_search_cancel);
        visible(main, false, R.id.linkpastemain);
        main.findViewById(R.id.btn_search_cancel).performClick();
        assertEquals("", main.searchEditText.getText().toString());
        visible(main, true, R.id.linkpastemain);

        // Opening a site screen hides the home content; the home button restores it and removes
        // the fragment tagged "FB".
        main.showFbFragment();
        idle(100);
        visible(main, false, R.id.llmain);
        main.findViewById(R.id.btn_home).performClick();
        idle(100);
        visible(main, true, R.id.llmain, R.id.search, R.id.llHistory, R.id.nav_view);
        assertNull(main.fragmentManager.findFragmentByTag("FB"));
    }

    @Test
    public void disclaimerShowsOnFirstRunUntilAccepted() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The disclaimer can't be cancelled, so only the continue button closes it. That button
        // stores a flag, and a second activity reads the flag, which is why the count of shown
        // dialogs does not grow.
        Dialog disclaimer = ShadowDialog.getLatestDialog();
        assertTrue(disclaimer.isShowing());
        assertFalse(shadowOf(disclaimer).isCancelable());
        disclaimer.findViewById(R.id.btncontinue).performClick();
        assertFalse(disclaimer.isShowing());
        assertEquals("ok", main.getSharedPreferences("disclaimer", 0).getString("chk_disc", null));
        int shown = ShadowDialog.getShownDialogs().size();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }
}
