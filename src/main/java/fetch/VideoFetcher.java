/*
 * Tidies the typed link and hands it to the host's bookmarksFragment. The host type is bound to
 * MainActivity so that this field can be reached.
 */
package fetch;

import android.widget.EditText;

import com.evmevex.downloaderapp.MainActivity;

/**
 * Takes the link typed in the search field and opens it in the host's browser, whose page then
 * finds the videos on it.
 */
public class VideoFetcher<T extends MainActivity> {
    public final EditText urlField;
    public final T host;

    public VideoFetcher(EditText urlField, T host) {
        this.urlField = urlField;
        this.host = host;
    }

    public void start() {
        String link = urlField.getText().toString().trim();
        // An empty field, or one holding only spaces, does nothing.
        if (link.isEmpty()) {
            return;
        }
        // A link typed without a scheme is opened over https.
        if (!link.matches("(?i)^https?://.*")) {
            link = "https://" + link;
        }
        host.bookmarksFragment.loadUrl(link);
    }
}
