/*
 * Swaps the search bar's buttons as the text changes: cancel shows while there is text, the paste
 * button while it is empty.
 */
package ads;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.evmevex.downloaderapp.MainActivity;

public class SearchTextWatcher implements TextWatcher {

	public final MainActivity activity;

	@Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
	@Override public void afterTextChanged(Editable s) {}

	@Override public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Whitespace counts as empty: "  " trims to length 0, so the paste button stays visible.
		if (s.toString().trim().length() == 0) {
			activity.cancelSearchButton.setVisibility(View.GONE);
			activity.linkPasteButton.setVisibility(View.VISIBLE);
		} else {
			activity.cancelSearchButton.setVisibility(View.VISIBLE);
			activity.linkPasteButton.setVisibility(View.GONE);
		}
	}
	
	public SearchTextWatcher(MainActivity activity) {
		this.activity = activity;
	}
	
}
