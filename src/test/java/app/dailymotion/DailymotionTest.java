/*
 * Robolectric tests of the Dailymotion section, reached through the bottom bar, the drawer and
 * Dailymotion_Activity. All sixteen category tabs are checked against the videos the test server
 * returns for their queries. The "All" tab is checked for searching, cancelling, refreshing and
 * failed searches. Rows are checked for opening the player or the video's browser page, with the
 * interstitial taken every third tap. The helpers switch the pager, read each tab's public
 * recyclerView field by reflection, and wait until rows have arrived before looking at them.
 */
package app.dailymotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evmevex.downloaderapp.AppTestBase;
import com.evmevex.downloaderapp.MainActivity;
import com.evmevex.downloaderapp.R;
import com.evmevex.downloaderapp.dailymotion.DailymotionPlayer;
import com.evmevex.downloaderapp.dailymotion.Dailymotion_Activity;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import ads.AdManager;
import app.dailymotion.category.SearchFragment;
import config.AdState;
import dailymotion.DailyMotionFragment;

@RunWith(RobolectricTestRunner.class)
public class DailymotionTest extends AppTestBase {
    /** The stand-in's one video for each tab's query, in tab order ("All" lists every video). */
    static final String[] FIRST_ID = {"x8stub01", "x8stub11", "x8stub14", "x8stub12", "x8stub02", "x8stub10", "x8stub08",
            "x8stub07", "x8stub03", "x8stub15", "x8stub05", "x8stub13", "x8stub06", "x8stub09", "x8stub01", "x8stub04"};

    MainActivity main;

    @Before
    public void openMain() {
        // Two separate counters: adCounter paces row taps and clickCount paces search-button and
        // download-icon clicks; both start at 1.
        AdState.adCounter = 1;
        AdState.clickCount = 1;
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(500);
        // The slot is emptied after the start-up idle, so nothing loaded during start-up carries
        // into the test.
        AdManager.interstitialAd = null;
        // Draining the started activities leaves follow and peekNextStartedActivity seeing only
        // those the test starts.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // drops the start-up permission request
        }
    }

    DailyMotionFragment openFromBottomBar() {
        main.findViewById(R.id.navigation_dailymotion).performClick();
        idle(500);
        return (DailyMotionFragment) main.getSupportFragmentManager().findFragmentByTag("DailyMotion");
    }

    RecyclerView page(DailyMotionFragment dm, int position) throws Exception {
        dm.viewPager.setCurrentItem(position, false);
        idle(500);
        // "f" + position is the tag FragmentStateAdapter gives each ViewPager2 page.
        Fragment f = dm.getChildFragmentManager().findFragmentByTag("f" + position);
        RecyclerView list = (RecyclerView) f.getClass().getField("recyclerView").get(f);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        // The second idle lets the rows lay out, because row() only finds view holders that are
        // attached.
        idle(500);
        return list;
    }

    static DailymotionAdapter.VideoViewHolder row(RecyclerView list, int i) {
        // Returns null when the row at i has not been laid out.
        return (DailymotionAdapter.VideoViewHolder) list.findViewHolderForAdapterPosition(i);
    }

    static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    @Test
    public void eachTabListsTheVideosOfItsQuery() throws Exception {
        DailyMotionFragment dm = openFromBottomBar();
        assertEquals(View.GONE, main.searchLayout.getVisibility());
        TabLayout tabs = dm.tabLayout;
        assertEquals(16, tabs.getTabCount());
        for (int i = 0; i < 16; i++) {
            RecyclerView list = page(dm, i);
            assertEquals(tabs.getTabAt(i).getText() + " tab", FIRST_ID[i], text(row(list, 0).idView));
            // "All" lists every video (16), and each category tab lists one; tab 14 shares its
            // first video with "All".
            assertEquals(i == 0 ? 16 : 1, list.getAdapter().getItemCount());
        }
        DailymotionAdapter.VideoViewHolder comedy = row(page(dm, 8), 0);
        assertEquals("comedy", tabs.getTabAt(8).getText());
        assertEquals("Comedy stand-up night", text(comedy.titleView));
        assertEquals("Top Comedy", text(comedy.subtitleView));
        // The stand-in's thumbnail, not the placeholder.
        waitFor(() -> shadowOf(comedy.thumbnailView.getDrawable()).getCreatedFromResId() != R.drawable.ic_videofile);

        // showHome removes the Dailymotion fragment, and the drawer item then adds it back.
        main.showHome();
        idle(500);
        assertNull(main.getSupportFragmentManager().findFragmentByTag("DailyMotion"));
        NavigationView drawer = main.findViewById(R.id.nav_view_drawer);
        drawer.getMenu().performIdentifierAction(R.id.drawer_dailymotion, 0);
        idle(500);
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("DailyMotion"));
    }

    @Test
    public void dailymotionActivityShowsTheSameTabs() throws Exception {
        Dailymotion_Activity activity = Robolectric.buildActivity(Dailymotion_Activity.class).setup().get();
        idle(500);
        String[] titles = ((CategoryPagerAdapter) activity.viewPager.getAdapter()).categories;
        assertEquals(titles.length, activity.tabLayout.getTabCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], activity.tabLayout.getTabAt(i).getText());
        }
        // Page 15 is the food category, whose one video is checked by title through the adapter's
        // list.
        activity.viewPager.setCurrentItem(15, false);
        idle(500);
        Fragment food = activity.getSupportFragmentManager().findFragmentByTag("f15");
        RecyclerView list = (RecyclerView) food.getClass().getField("recyclerView").get(food);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("Street food tour", ((DailymotionAdapter) list.getAdapter()).videos.get(0).getTitle());
    }

    @Test
    public void allTabSearchesCancelsAndRefreshes() throws Exception {
        DailyMotionFragment dm = openFromBottomBar();
        RecyclerView list = page(dm, 0);
        SearchFragment all = (SearchFragment) dm.getChildFragmentManager().findFragmentByTag("f0");
        assertEquals(16, list.getAdapter().getItemCount());

        all.searchBar.setText("kids songs");
        assertEquals(View.VISIBLE, all.cancelButton.getVisibility());
        // 6 is EditorInfo.IME_ACTION_DONE, so this runs the search as the keyboard's done key
        // would.
        all.searchBar.onEditorAction(6);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("x8stub07", all.items.get(0).getId());

        // Button searches are paced: the third shows the interstitial and searches once it is closed.
        new AdManager(main).loadInterstitial();
        // Loading an interstitial first gives the third button search an ad to show.
        idle(100);
        String[] words = {"news", "tech", "sport"};
        String[] found = {"x8stub12", "x8stub15", "x8stub14"};
        for (int i = 0; i < 3; i++) {
            all.searchBar.setText(words[i]);
            all.searchButton.performClick();
            if (i == 2) {
                assertTrue(AdState.fullScreenAdShowing());
            }
            String id = found[i];
            waitFor(() -> all.items.size() == 1 && all.items.get(0).getId().equals(id));
        }
        // After the ad cycle the click counter is back at 1 and no full-screen ad remains.
        assertEquals(1, AdState.clickCount);
        assertFalse(AdState.fullScreenAdShowing());

        // Cancel empties the search bar and reloads the unfiltered list of 16.
        all.cancelButton.performClick();
        assertEquals("", all.searchBar.getText().toString());
        waitFor(() -> list.getAdapter().getItemCount() == 16);

        // The pull listener is read from SwipeRefreshLayout's private mListener and called
        // directly: the list is empty right after, then refills to 16.
        SwipeRefreshLayout pull = all.getView().findViewById(R.id.pullToRefresh);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(pull, "mListener")).onRefresh();
        assertEquals(0, list.getAdapter().getItemCount());
        waitFor(() -> list.getAdapter().getItemCount() == 16);
    }

    @Test
    public void nonsenseOrFailedSearchShowsTheNoResultPanel() throws Exception {
        DailyMotionFragment dm = openFromBottomBar();
        page(dm, 0);
        SearchFragment all = (SearchFragment) dm.getChildFragmentManager().findFragmentByTag("f0");
        all.searchBar.setText("qqzx blorft");
        all.searchButton.performClick();
        waitFor(() -> all.noItemLayout.getVisibility() == View.VISIBLE);
        assertTrue(all.items.isEmpty());

        all.cancelButton.performClick();
        waitFor(() -> all.items.size() == 16);
        assertEquals(View.GONE, all.noItemLayout.getVisibility());
        // Pointing stub.server at a local port with no server makes the next request fail; the
        // no-result panel must show and the spinner must hide.
        System.setProperty("stub.server", "http://127.0.0.1:1");
        try {
            all.searchBar.setText("music");
            all.searchButton.performClick();
            waitFor(() -> all.noItemLayout.getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, all.progressBar.getVisibility());
        } finally {
            // Restored in finally so later requests in this run reach the test server again.
            System.setProperty("stub.server", server.base());
        }
    }

    @Test
    public void rowTapPlaysTheVideoAndTheThirdTapAfterTheAd() throws Exception {
        DailymotionAdapter.VideoViewHolder comedy = row(page(openFromBottomBar(), 8), 0);
        // The counter is reset after the page has loaded, so taps 1 and 2 open the player at once
        // and tap 3 waits for the ad.
        AdState.adCounter = 1;
        for (int tap = 1; tap <= 3; tap++) {
            comedy.videoLayout.performClick();
            if (tap == 3) {
                assertNull("the third tap waits for the ad", shadowOf(main).peekNextStartedActivity());
                idle(100);
                // Once the ad has run, the counter is back at 1 and the player opens.
                assertEquals(1, AdState.adCounter);
            }
            DailymotionPlayer player = follow(main, DailymotionPlayer.class);
            String loaded = shadowOf(player.webView).getLastLoadedUrl();
            assertTrue(loaded, loaded.startsWith(server.base() + "/www.dailymotion.com/embed/video/x8stub03?"));
            assertTrue(loaded, loaded.contains("sharing-enable=false"));
            if (tap == 1) {
                // The stand-in serves that embed page for this video.
                HttpURLConnection page = (HttpURLConnection) new URL(loaded).openConnection();
                assertEquals(200, page.getResponseCode());
                assertTrue(new Scanner(page.getInputStream()).useDelimiter("\\A").next().contains("Comedy stand-up night"));
            }
            // Back finishes the player each time, so the next tap starts a new one.
            player.onBackPressed();
            assertTrue(player.isFinishing());
        }
    }

    @Test
    public void downloadIconOpensTheVideoPageInTheBrowser() throws Exception {
        DailymotionAdapter.VideoViewHolder comedy = row(page(openFromBottomBar(), 8), 0);
        comedy.downloadButton.performClick();
        // The row's name field shows the public video URL, while the browser page loads the same
        // path from the test server and hides the bottom bar.
        assertEquals("https://www.dailymotion.com/video/x8stub03", comedy.nameEditText.getText().toString());
        String url = server.base() + "/www.dailymotion.com/video/x8stub03";
        assertEquals(View.GONE, main.bottomNavigation.getVisibility());
        assertEquals(url, main.bookmarksFragment.pages.get(0).currentUrl);
        // The visit is recorded in history asynchronously, with the page's title.
        waitFor(() -> !main.historyItems.isEmpty() && url.equals(main.historyItems.get(0).link));
        assertEquals("Comedy stand-up night", main.historyItems.get(0).title);
    }

    /** Waits for the answer to the tab's request; the number of rows the tab then lists. */
    static int rowsOnceLoaded(Fragment tab) throws Exception {
        // The tab's public progressBar turning GONE means its request has been answered, whether
        // or not rows came back.
        View spinner = (View) tab.getClass().getField("progressBar").get(tab);
        waitFor(() -> spinner.getVisibility() == View.GONE);
        return ((RecyclerView) tab.getClass().getField("recyclerView").get(tab)).getAdapter().getItemCount();
    }

    @Test
    public void eachTabListsItsVideosOnceWhenItsViewIsMadeAgain() throws Exception {
        // Tabs come from a new adapter and are added straight into android.R.id.content, outside
        // any pager.
        CategoryPagerAdapter tabs = new CategoryPagerAdapter(main);
        FragmentManager fm = main.getSupportFragmentManager();
        for (int i = 0; i < tabs.getItemCount(); i++) {
            Fragment tab = tabs.createFragment(i);
            fm.beginTransaction().add(android.R.id.content, tab).commitNow();
            int rows = rowsOnceLoaded(tab);
            // Another screen over it, then back: the same tab makes its view again.
            fm.beginTransaction().replace(android.R.id.content, new Fragment()).addToBackStack(null).commit();
            fm.executePendingTransactions();
            fm.popBackStackImmediate();
            assertEquals(tabs.categories[i], rows, rowsOnceLoaded(tab));
            fm.beginTransaction().remove(tab).commitNow();
        }
    }

    @Test
    public void anAdThatFailsToShowStillOpensThePlayerAndTheVideoPage() throws Exception {
        DailymotionAdapter.VideoViewHolder comedy = row(page(openFromBottomBar(), 8), 0);
        // Counter 3 makes this tap an ad turn with a spent interstitial; the player must still
        // open with "x8stub03" as its url extra.
        AdState.adCounter = 3;
        spentAd(main);
        comedy.videoLayout.performClick();
        idle(100);
        assertNull(AdManager.interstitialAd);
        assertFalse(AdState.fullScreenAdShowing());
        assertEquals("x8stub03", follow(main, DailymotionPlayer.class).getIntent().getStringExtra("url"));

        // clickCount 3 puts the download icon on its ad turn in the same way.
        AdState.clickCount = 3;
        spentAd(main);
        comedy.downloadButton.performClick();
        idle(100);
        assertNull(AdManager.interstitialAd);
        assertFalse(AdState.fullScreenAdShowing());
        assertEquals(server.base() + "/www.dailymotion.com/video/x8stub03", main.bookmarksFragment.pages.get(0).currentUrl);
    }
}
