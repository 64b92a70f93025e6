/*
 * Drives the home screen's list of recent links from start to finish. Two links are searched and
 * visited so that rows get stored, and a fresh activity then reads them back with the newest
 * first. Each row's popup menu is used to copy, delete and reopen entries, and the clear-all
 * dialog finally empties the table. The helpers all read the shared main field, so row, text and
 * pick act on whichever activity was built last. visit waits for the browser page and then presses
 * home, which brings back the refreshed list.
 */
package com.evmevex.downloaderapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.database.*;
import android.view.*;
import android.widget.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp") // room for the list under the banner
public class HomeHistoryTest extends AppTestBase {
    MainActivity main;

    /**
     * Idles before the lookup because findViewHolderForAdapterPosition returns null for a position
     * that has not been laid out yet, and that null would fail here on itemView.
     */
    View row(int position) {
        idle(100);
        return main.recentList.findViewHolderForAdapterPosition(position).itemView;
    }

    String text(int position, int id) {
        return ((TextView) row(position).findViewById(id)).getText().toString();
    }

    /**
     * Opens the row's overflow menu, then scans every entry of the latest popup's list and clicks
     * the one whose item id matches; an id missing from the menu clicks nothing, so the later
     * asserts are what catch it.
     */
    void pick(int position, int itemId) {
        row(position).findViewById(R.id.row_history_menu).performClick();
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < list.getCount(); i++) {
            if (((MenuItem) list.getItemAtPosition(i)).getItemId() == itemId) {
                list.performItemClick(null, i, i);
            }
        }
    }

    long rows() {
        // Counts rows directly in the stored table, so the asserts check what was saved, apart
        // from what the adapter holds.
        return DatabaseUtils.queryNumEntries(main.historyDb.database, "visited_pages");
    }

    /**
     * Leaves the page with the home button and checks the browser fragment is removed, so the next
     * step starts from the list.
     */
    void visit(String link) throws Exception {
        HomeSearchTest.page(main, link);
        main.findViewById(R.id.btn_home).performClick();
        idle(100);
        assertNull(main.fragmentManager.findFragmentByTag("Browser"));
    }

    @Test
    public void visitedPagesAreListedOpenedCopiedDeletedCleared() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View hint = main.findViewById(R.id.tvhinthistory);
        assertEquals(View.VISIBLE, hint.getVisibility());
        // The stub server's base comes from a system property, so every link points at local
        // stubs.
        String stub = System.getProperty("stub.server");
        String[] links = {stub + "/facebook.com/watch/v/100200301", stub + "/instagram.com/reel/Cstub02"};
        for (String link : links) {
            main.searchEditText.setText(link);
            main.findViewById(R.id.btnsearch).performClick();
            visit(link);
        }
        assertEquals(View.GONE, hint.getVisibility());

        // A new activity is built so the list is loaded from storage; the link visited second is
        // expected at position 0, newest first.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(2, main.recentList.getAdapter().getItemCount());
        assertEquals("Instagram reel", text(0, R.id.row_history_title));
        assertEquals(links[1], text(0, R.id.row_history_subtitle));
        assertEquals(links[0], text(1, R.id.row_history_subtitle));

        pick(0, R.id.history_copy);
        assertEquals(main.getString(R.string.copy_msg), ShadowToast.getTextOfLatestToast());
        assertEquals(links[1], main.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
        // Deleting position 1 removes the older link, which leaves 1 stored row and 1 adapter row.
        pick(1, R.id.history_delete);
        assertEquals(1, rows());
        assertEquals(1, main.recentList.getAdapter().getItemCount());
        MainActivity.HistoryAdapter.HistoryViewHolder holder =
                (MainActivity.HistoryAdapter.HistoryViewHolder) main.recentList.getChildViewHolder(row(0));
        // An id that matches no menu entry makes the listener return false, meaning the click was
        // not handled.
        assertFalse(new HistoryItemMenuListener(holder).onMenuItemClick(new RoboMenuItem(12345)));

        // Opening from the menu and tapping the row each record a new visit, so the 1 remaining
        // row plus 2 visits gives 3 stored rows.
        pick(0, R.id.history_open);
        visit(links[1]);
        row(0).performClick();
        visit(links[1]);
        assertEquals(3, rows());

        // Confirming clears both the table and the adapter and shows the hint again; pressing
        // clear a second time with nothing stored only shows a toast.
        main.findViewById(R.id.btn_delete_history).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btndelete).performClick();
        assertFalse(confirm.isShowing());
        assertEquals(0, rows());
        assertEquals(0, main.recentList.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tvhinthistory).getVisibility());
        main.findViewById(R.id.btn_delete_history).performClick();
        assertEquals("There is no recent url!", ShadowToast.getTextOfLatestToast());
    }
}
