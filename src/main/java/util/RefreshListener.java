/*
 * Pull to refresh clears the fragment's list, tells its adapter, and asks for the trending videos
 * again, then hides the spinner at once.
 */
package util;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.dailymotion.category.SearchFragment;

/**
 * Pull to refresh on the Dailymotion "All" tab: empties the list and loads the trending videos again.
 */
public final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final SearchFragment fragment;
    public final SwipeRefreshLayout layout;

    public RefreshListener(SearchFragment fragment, SwipeRefreshLayout layout) {
        this.fragment = fragment;
        this.layout = layout;
    }

    @Override
    public final void onRefresh() {
        fragment.items.clear();
        fragment.adapter.notifyDataSetChanged();
        fragment.loadTrending();
        // The spinner stops before the new rows arrive; the tests see zero rows right after
        // onRefresh and the full list only later.
        layout.setRefreshing(false);
    }
}
