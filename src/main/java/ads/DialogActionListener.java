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

/**
 * One click handler for three dialogs. Each constructor fixes both kind and the payload type, so
 * the casts in onClick always match.
 */
public final class DialogActionListener implements View.OnClickListener {
    public final int kind;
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

    public DialogActionListener(MainActivity activity, String packageName) {
        this.kind = 2;
        this.activity = activity;
        this.payload = packageName;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                MainActivity mainActivity = this.activity;
                androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) this.payload;
                Context context = MainActivity.appContext;
                // Storing "ok" under chk_disc makes the acceptance persist in preferences beyond
                // this dialog.
                SharedPreferences.Editor edit = mainActivity.getSharedPreferences("disclaimer", 0).edit();
                edit.putString("chk_disc", "ok");
                edit.apply();
                dialog.dismiss();
                return;
            }
            case 1: {
                MainActivity mainActivity2 = this.activity;
                AlertDialog alertDialog = (AlertDialog) this.payload;
                Context context2 = MainActivity.appContext;
                Objects.requireNonNull(mainActivity2);
                // Downloads are paused through a fresh fragment instance before finishAffinity
                // closes the task's activities.
                new DownloadsInProgressFragment().pauseDownloads();
                mainActivity2.finishAffinity();
                alertDialog.dismiss();
                return;
            }
            default: {
                MainActivity mainActivity3 = this.activity;
                String str = (String) this.payload;
                Context context3 = MainActivity.appContext;
                Objects.requireNonNull(mainActivity3);
                Dialog dialog = new Dialog(mainActivity3);
                dialog.setContentView(R.layout.deletevideodialog);
                TextView textView = (TextView) dialog.findViewById(R.id.deletetexttittle);
                TextView textView2 = (TextView) dialog.findViewById(R.id.deletetext);
                TextView textView3 = (TextView) dialog.findViewById(R.id.btndelete);
                TextView textView4 = (TextView) dialog.findViewById(R.id.deletedialogclose);
                textView4.setText(R.string.no);
                textView3.setText(R.string.yes);
                textView.setText(R.string.open_app);
                textView2.setText(R.string.are_you_sure_you_want_to_open_this_app);
                // The dialog closes only through its two buttons, not through back presses or
                // outside taps.
                dialog.setCancelable(false);
                textView4.setOnClickListener(new DialogCloseListener(dialog, 6));
                // The yes handler receives the package name and the dialog together.
                textView3.setOnClickListener(new ClickHandler(mainActivity3, str, dialog));
                dialog.show();
                // The background is set after show, once the window exists, so only the layout's
                // own background shows.
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                return;
            }
        }
    }
}
