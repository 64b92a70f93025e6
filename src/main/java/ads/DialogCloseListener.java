/*
 * Closes a platform Dialog when a view is clicked. The constructor stores any int kind without
 * checking it, and onClick switches on it. Every branch, from 0 through 7 and the default, ends by
 * dismissing the same dialog, so kind never changes the result. Some branches first read
 * MainActivity.appContext or DownloadsInProgressFragment.DownloadViewHolder.DEFAULT_VALUE into a
 * local.
 */
package ads;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import app.downloads.DownloadsInProgressFragment;

import com.evmevex.downloaderapp.MainActivity;

public final class DialogCloseListener implements View.OnClickListener {
    public final int kind;
    public final Dialog dialog;

    /**
     * The switch has only a default arm, so both fields are assigned for every kind value.
     */
    public DialogCloseListener(Dialog dialog, int kind) {
        switch (kind) {
            default:
                this.kind = kind;
                this.dialog = dialog;
                return;
        }
    }

    @Override
    public final void onClick(View view) {
        // In this code MainClickListener passes 2 and 3 and DialogActionListener passes 6; any
        // value outside 0 to 7 reaches default and still dismisses.
        switch (this.kind) {
            case 0: {
                Dialog dialog2 = this.dialog;
                Context context = MainActivity.appContext;
                dialog2.dismiss();
                return;
            }
            case 1: {
                Dialog dialog3 = this.dialog;
                Context context2 = MainActivity.appContext;
                dialog3.dismiss();
                return;
            }
            case 2: {
                Dialog dialog4 = this.dialog;
                Context context3 = MainActivity.appContext;
                dialog4.dismiss();
                return;
            }
            case 3: {
                Dialog dialog5 = this.dialog;
                Context context4 = MainActivity.appContext;
                dialog5.dismiss();
                return;
            }
            case 4: {
                Dialog dialog6 = this.dialog;
                Context context5 = MainActivity.appContext;
                dialog6.dismiss();
                return;
            }
            case 5: {
                Dialog dialog7 = this.dialog;
                Context context6 = MainActivity.appContext;
                dialog7.dismiss();
                return;
            }
            case 6: {
                Dialog dialog8 = this.dialog;
                Context context7 = MainActivity.appContext;
                dialog8.dismiss();
                return;
            }
            case 7:
                // Kind 7 dismisses directly, with no other read first.
                this.dialog.dismiss();
                return;
            default: {
                Dialog dialog9 = this.dialog;
                int i = DownloadsInProgressFragment.DownloadViewHolder.DEFAULT_VALUE;
                dialog9.dismiss();
                return;
            }
        }
    }
}
