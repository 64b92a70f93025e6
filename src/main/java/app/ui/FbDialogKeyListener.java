/*
 * A single shared, stateless key listener for dialogs: returning true for the back key marks it
 * handled, so back does not close the dialog.
 */
package app.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class FbDialogKeyListener
implements DialogInterface.OnKeyListener {
    public static final FbDialogKeyListener instance = new FbDialogKeyListener();

    // Consumes the back key (code 4)
    @Override
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
