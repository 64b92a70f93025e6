/*
 * Runs one of three click actions, chosen by which constructor built the listener: each
 * constructor fixes kind to 0, 1 or 2 and stores a matching payload, and onClick casts the payload
 * back by kind. Kind 0 records the disclaimer as accepted and closes an AppCompat dialog. Kind 1
 * pauses downloads, finishes the task's activities and closes a platform dialog. Kind 2 builds a
 * yes/no dialog whose yes button hands the app name and the dialog to ClickHandler.
 */
package ads;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import app.downloads.DownloadsInProgressFragment;

import com.evmevex.downloaderapp.MainActivity;
import com.evmevex.downloaderapp.R;

import java.util.Objects;

public final class DialogActionListener implements View.OnClickListener {
    public final int kind;
    /**
     * Holds an androidx AlertDialog, an android.app AlertDialog or a String for kinds 0, 1 and 2;
     * a cast that did not match the kind would throw ClassCastException.
     */
    public final Object payload;
    public final MainActivity activity;

    public DialogActionListener(MainActivity activity, androidx.appcompat.app.AlertDialog dialog) {
        this.kind = 0;
        this.activity = activity;
        this.payload = dialog;
    }

    public DialogActionListener(MainActivity activity, AlertDialog alertDialog) {
        this.kind = 1;
        this.activity = activity;
        this.payload = alertDialog;
    }

    public DialogActionListener(MainActivity activity, String appName) {
        this.kind = 2;
        this.activity = activity;
        this.payload = appName;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) this.payload;
                // The private preference file disclaimer gets chk_disc set to ok; apply writes it
                // in the background.
                SharedPreferences.Editor edit = activity.getSharedPreferences("disclaimer", Context.MODE_PRIVATE).edit();
                edit.putString("chk_disc", "ok");
                edit.apply();
                dialog.dismiss();
                return;
            }
            case 1: {
                AlertDialog alertDialog = (AlertDialog) this.payload;
                Objects.requireNonNull(activity);
                new DownloadsInProgressFragment().pauseDownloads();
                // Finishes this activity and every activity below it in the same task, after
                // downloads are paused.
                activity.finishAffinity();
                alertDialog.dismiss();
                return;
            }
            default: {
                String appName = (String) this.payload;
                Objects.requireNonNull(activity);
                Dialog dialog = new Dialog(activity);
                dialog.setContentView(R.layout.deletevideodialog);
                TextView title = dialog.findViewById(R.id.deletetexttittle);
                TextView message = dialog.findViewById(R.id.deletetext);
                TextView yes = dialog.findViewById(R.id.btndelete);
                TextView no = dialog.findViewById(R.id.deletedialogclose);
                no.setText(R.string.no);
                yes.setText(R.string.yes);
                title.setText(R.string.open_app);
                message.setText(R.string.are_you_sure_you_want_to_open_this_app);
                // Back presses and outside taps cannot close it, so only the no and yes buttons
                // act.
                dialog.setCancelable(false);
                // DialogCloseListener kind 6 just dismisses this dialog.
                no.setOnClickListener(new DialogCloseListener(dialog, 6));
                yes.setOnClickListener(new ClickHandler(activity, appName, dialog));
                dialog.show();
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                return;
            }
        }
    }
}
