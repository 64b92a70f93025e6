/*
 * Paste handler for the site link dialog. It clears the link field, reads the clipboard through
 * MainActivity.readClipboardText, and puts that text in the field; when the read returns null, it
 * shows a short toast instead.
 */
package ads;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.evmevex.downloaderapp.MainActivity;

/**
 * Paste button of the site link dialog: puts the clipboard text into the dialog's link field, the
 * way the main screen's paste button fills the search bar.
 */
public final class PasteLinkListener implements View.OnClickListener {
    public final MainActivity activity;
    public final EditText editText;

    public PasteLinkListener(MainActivity activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;
    }

    @Override
    public final void onClick(View view) {
        String text;
        // Cleared first, so after a failed paste the field is empty rather than holding the old
        // link.
        editText.setText("");
        if ((text = activity.readClipboardText(activity)) != null) {
            editText.setText(text);
        } else {
            Toast.makeText(activity, "Text Not Copied..", Toast.LENGTH_SHORT).show();
        }
    }
}
