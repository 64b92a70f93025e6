/*
 * Handles the popup menu of one history row: delete, open and copy. Each action reads the row's
 * link from the activity's historyItems at the holder's current adapter position, so that list and
 * the adapter positions must stay aligned. Delete removes the row from the visited_pages table,
 * the in-memory list and the RecyclerView, and brings back the empty-history hint when nothing is
 * left. Open loads the link in the bookmarks fragment and copy puts it on the clipboard; every
 * handled action counts one click through incrementClickCount.
 */
package com.evmevex.downloaderapp;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;

import com.evmevex.downloaderapp.MainActivity.HistoryAdapter.HistoryViewHolder;

import history.HistoryDbHelper;

public class HistoryItemMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final HistoryViewHolder holder;

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.history_delete) {
            MainActivity activity = this.holder.adapter.activity;
            HistoryDbHelper dbHelper = activity.historyDb;
            // The link is read before anything is removed; it keys the database delete, which
            // removes every visited_pages row with that link.
            String link = activity.historyItems.get(holder.getAdapterPosition()).link;
            dbHelper.database.delete("visited_pages", "link = ?", new String[]{link});
            // The list entry and the notify use the same position: until notifyItemRemoved runs,
            // getAdapterPosition still reports the removed row's index.
            holder.adapter.activity.historyItems.remove(holder.getAdapterPosition());
            holder.adapter.notifyItemRemoved(holder.getAdapterPosition());
            MainActivity.incrementClickCount(this.holder.adapter.activity);
            if (holder.adapter.activity.historyItems.size() == 0) {
                holder.adapter.activity.recentList.getAdapter().notifyDataSetChanged();
                holder.adapter.activity.findViewById(R.id.tvhinthistory).setVisibility(View.VISIBLE);
            }
            return true;
        } else if (menuItem.getItemId() == R.id.history_open) {
            holder.adapter.activity.bookmarksFragment.prepareFetch();
            MainActivity activity = holder.adapter.activity;
            activity.bookmarksFragment.loadUrl(activity.historyItems.get(holder.getAdapterPosition()).link);
            holder.adapter.activity.hideMainUi();
        } else if (menuItem.getItemId() == R.id.history_copy) {
            Activity activity = holder.adapter.activity;
            Toast.makeText(activity, activity.getString(R.string.copy_msg), Toast.LENGTH_SHORT).show();
            ClipboardManager clipboardManager = (ClipboardManager) holder.adapter.activity.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboardManager.setPrimaryClip(ClipData.newPlainText("Copied URL", holder.adapter.activity.historyItems.get(holder.getAdapterPosition()).link));
        } else {
            return false;
        }
        MainActivity.incrementClickCount(holder.adapter.activity);
        return true;
    }

    public HistoryItemMenuListener(HistoryViewHolder holder) {
        this.holder = holder;
    }
}
