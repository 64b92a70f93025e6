package app.download.ui;

import android.content.DialogInterface;

import com.evmevex.downloaderapp.MainActivity;

/**
 * Any button hides nothing else; host.getActivity() must be a MainActivity or the cast throws.
 */
public final class DialogOkListener implements DialogInterface.OnClickListener {
    public final BookmarksFragment host;

    public DialogOkListener(BookmarksFragment host) {
        this.host = host;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ((MainActivity) host.getActivity()).resetSearchView();
    }
}
