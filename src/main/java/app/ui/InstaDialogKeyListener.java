/*
 * A shared, stateless dialog key listener that returns true only for the back key, consuming it so
 * back does not dismiss the dialog.
 */
package app.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class InstaDialogKeyListener
implements DialogInterface.OnKeyListener {
    public static final InstaDialogKeyListener instance = new InstaDialogKeyListener();

    // Consumes the back key (code 4)
    @Override
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
