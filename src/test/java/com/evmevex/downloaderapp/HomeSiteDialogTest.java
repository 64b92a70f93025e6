/*
 * Checks the site dialogs that the home buttons open, using one table row per site: name, button,
 * icon, stub path and expected open target. For each site, the test checks the dialog's title,
 * icon, three-page pager and banner. A link for another site is refused with a toast while the
 * dialog stays open. The icon's confirm dialog starts an activity. A matching link closes the
 * dialog, opens the browser page and becomes the first history entry. The second test shows that
 * each dialog still opens when the interstitial fails to show.
 */
package com.evmevex.downloaderapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.widget.*;

import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdView;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

import ads.AdManager;
import config.AdState;

@RunWith(RobolectricTestRunner.class)
public class HomeSiteDialogTest extends AppTestBase {

    @Test
    public void eachSiteDialogChecksFetchesAndOpensTheSite() throws Exception {
        // Both counters start at 1 and no ad is loaded, so no interstitial comes between the five
        // dialogs.
        AdState.adCounter = AdState.clickCount = 1;
        AdManager.interstitialAd = null;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ClipboardManager clipboard = main.getSystemService(ClipboardManager.class);
        String stub = System.getProperty("stub.server");
        // The last column is either the data string of the started intent or, for the row holding
        // a package name, the package of the component it targets; the assert below chooses by
        // whether the intent carries data.
        Object[][] sites = {
                {"Facebook", R.id.btnfbvideos, R.drawable.ic_facebook, "/facebook.com/reel/100200300", "https://www.facebook.com"},
                {"Threads", R.id.btnThreads, R.drawable.ic_threads, "/threads.net/@stub/post/Tstub01", "com.instagram.barcelona"},
                {"Likee", R.id.btnLikee, R.drawable.ic_likee, "/likee.video/@stub/video/700", "https://likee.video"},
                {"Dailymotion", R.id.btnDaily, R.drawable.ic_dailymotion, "/www.dailymotion.com/video/x8stub01", "https://www.dailymotion.com"},
                {"Instagram", R.id.btnInsta, R.drawable.ic_instagram, "/instagram.com/p/Cstub01", "https://www.instagram.com"}};
        for (Object[] site : sites) {
            String name = (String) site[0];
            main.findViewById((Integer) site[1]).performClick();
            idle(100);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(name, dialog.isShowing());
            assertEquals(name, ((TextView) dialog.findViewById(R.id.text_activity_name_dialog)).getText().toString());
            ImageView icon = dialog.findViewById(R.id.btnfb_insta_goto);
            assertEquals(name, site[2], shadowOf(icon.getDrawable()).getCreatedFromResId());
            assertEquals(3, ((ViewPager) dialog.findViewById(R.id.slideViewPager_fb_dialog)).getAdapter().getCount());
            assertTrue(main.fbBannerContainer.getChildAt(0) instanceof AdView);

            // A link for a different site is pasted to check that each dialog accepts only its own
            // site.
            clipboard.setPrimaryClip(ClipData.newPlainText("link", stub + "/tiktok.com/@stub/video/800"));
            dialog.findViewById(R.id.linkpaste_dialog).performClick();
            dialog.findViewById(R.id.btnfetchvideo_dialog).performClick();
            assertEquals(name, main.getString(R.string.url_is_not_valid), ShadowToast.getTextOfLatestToast());
            assertTrue(dialog.isShowing());

            icon.performClick();
            Dialog confirm = ShadowDialog.getLatestDialog();
            assertEquals(main.getString(R.string.open_app), ((TextView) confirm.findViewById(R.id.deletetexttittle)).getText().toString());
            confirm.findViewById(R.id.btndelete).performClick();
            Intent opened = shadowOf(main).getNextStartedActivity();
            assertEquals(site[4], opened.getData() != null ? opened.getDataString() : opened.getComponent().getPackageName());

            String link = stub + site[3];
            clipboard.setPrimaryClip(ClipData.newPlainText("link", link));
            dialog.findViewById(R.id.linkpaste_dialog).performClick();
            dialog.findViewById(R.id.btnfetchvideo_dialog).performClick();
            idle(100);
            assertFalse(name, dialog.isShowing());
            HomeSearchTest.page(main, link);
            assertEquals(link, main.historyItems.get(0).link);
            // Going home at the end of each pass makes the home buttons reachable for the next
            // row.
            main.findViewById(R.id.btn_home).performClick();
        }
    }

    @Test
    public void siteDialogsOpenWhenTheInterstitialFailsToShow() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(1000);
        int[] buttons = {R.id.btnfbvideos, R.id.btnThreads, R.id.btnLikee, R.id.btnDaily, R.id.btnInsta};
        String[] names = {"Facebook", "Threads", "Likee", "Dailymotion", "Instagram"};
        for (int i = 0; i < buttons.length; i++) {
            // With the counter at 3 on every pass, the asserts expect no full-screen ad and a
            // cleared interstitial reference, yet the dialog must still open.
            spentAd(main);
            AdState.adCounter = 3;
            main.findViewById(buttons[i]).performClick();
            idle(100);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(names[i], dialog.isShowing());
            assertEquals(names[i], ((TextView) dialog.findViewById(R.id.text_activity_name_dialog)).getText().toString());
            assertFalse(AdState.fullScreenAdShowing());
            assertNull(AdManager.interstitialAd);
            dialog.dismiss();
        }
    }
}
