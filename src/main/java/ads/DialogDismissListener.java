/*
 * Closes an android.app.AlertDialog on click. Kind is stored unchecked and selects a branch, but
 * all five branches end in the same dismiss, including default for any value above 3 or below 0.
 * Some branches first read MainActivity.appContext, SettingsFragment.INITIAL_INDEX or
 * DownloadFragment.rootLayout into a local.
 */
package ads;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import app.download.ui.DownloadFragment;

import com.evmevex.downloaderapp.MainActivity;
import com.evmevex.downloaderapp.SettingsFragment;

public final class DialogDismissListener implements View.OnClickListener {
    public final int kind;
    public final AlertDialog dialog;

    /**
     * Only the reference is kept; a null dialog fails with NullPointerException at the first
     * click, not here.
     */
    public DialogDismissListener(AlertDialog dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Kinds 2 and 3 run identical code.
        switch (this.kind) {
            case 0: {
                AlertDialog alertDialog = this.dialog;
                Context context = MainActivity.appContext;
                alertDialog.dismiss();
                return;
            }
            case 1: {
                AlertDialog alertDialog2 = this.dialog;
                Context context2 = MainActivity.appContext;
                alertDialog2.dismiss();
                return;
            }
            case 2: {
                AlertDialog alertDialog3 = this.dialog;
                int i = SettingsFragment.INITIAL_INDEX;
                alertDialog3.dismiss();
                return;
            }
            case 3: {
                AlertDialog alertDialog4 = this.dialog;
                int i2 = SettingsFragment.INITIAL_INDEX;
                alertDialog4.dismiss();
                return;
            }
            default: {
                AlertDialog alertDialog5 = this.dialog;
                LinearLayout layout = DownloadFragment.rootLayout;
                alertDialog5.dismiss();
                return;
            }
        }
    }
}
