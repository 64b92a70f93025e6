package ads;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Cancels the dialog on the BACK key and consumes the event.
 */
public final class BackKeyListener implements DialogInterface.OnKeyListener {
    public static final BackKeyListener INSTANCE = new BackKeyListener();

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        boolean consumed = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialog.cancel();
            consumed = true;
        }
        return consumed;
    }
}
