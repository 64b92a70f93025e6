/*
 * Runs a search for the current search bar text when the keyboard's done action fires, then shows
 * the spinner and hides the keyboard. Unlike the search button, it shows no ad, does not touch the
 * click count and does not reject empty text.
 */
package app.dailymotion.category;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

public final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    public final SearchFragment fragment;

    public SearchEditorActionListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        boolean handled = false;
        // The "done" IME action set on the search bar
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            fragment.search(fragment.searchBar.getText().toString());
            fragment.progressBar.setVisibility(View.VISIBLE);
            SearchFragment.hideKeyboard(fragment.requireActivity());
            handled = true;
        }
        // True marks the event as consumed; any other action returns false and is left to default
        // handling.
        return handled;
    }
}
