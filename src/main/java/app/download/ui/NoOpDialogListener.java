/*
 * Dialog button listener that ignores every click; the shared INSTANCE serves wherever no action
 * is wanted.
 */
package app.download.ui;

import android.content.DialogInterface;

public final class NoOpDialogListener implements DialogInterface.OnClickListener {
    public static final NoOpDialogListener INSTANCE = new NoOpDialogListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
