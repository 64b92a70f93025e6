package ads;

import android.app.Dialog;
import android.view.View;

import com.evmevex.downloaderapp.MainActivity;

/**
 * Exit button of the "downloads are still running" dialog: closes the app's activities and the
 * dialog. The download service is left running.
 */
public final class ExitConfirmListener implements View.OnClickListener {
    public final MainActivity activity;
    public final Dialog dialog;

    public ExitConfirmListener(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        activity.finishAffinity();
        dialog.dismiss();
    }
}
