/*
 * Handles the confirm button of the exit warning. It pauses downloads through a new
 * DownloadsInProgressFragment instance, finishes the task's activities that share this one's
 * affinity, then dismisses the dialog.
 */
package ads;

import android.app.Dialog;
import android.view.View;

import app.downloads.DownloadsInProgressFragment;

import com.evmevex.downloaderapp.MainActivity;

/**
 * Exit button of the "downloads are still running" dialog: like the exit dialog's exit, it pauses
 * the downloads, then closes the app's activities and the dialog.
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
        // The call goes to a new instance never added to a FragmentManager, so whatever
        // pauseDownloads does here cannot depend on that instance being attached.
        new DownloadsInProgressFragment().pauseDownloads();
        activity.finishAffinity();
        dialog.dismiss();
    }
}
