/*
 * A subclass has the dialog built and shown by its super() call, and its callbacks come later, on
 * user action. Rename passes the text exactly as typed, which may be empty. Cancel passes nothing.
 */
package common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;

/**
 * A dialog with one text field, shown as soon as it is built. "Rename" hands the text to onNameEntered;
 * onDismiss runs whenever the dialog closes.
 */
public abstract class RenameBaseDialog implements DialogInterface.OnDismissListener {

    public final EditText input;
    public final AlertDialog dialog;

    public RenameBaseDialog(Context context, String initialName) {
        input = new EditText(context);
        input.setInputType(InputType.TYPE_CLASS_TEXT);
        input.setSingleLine(true);
        input.setText(initialName);
        // Selecting everything on focus lets the user type over the starting name in one go.
        input.setSelectAllOnFocus(true);
        dialog = new AlertDialog.Builder(context)
                .setTitle("Rename")
                .setView(input)
                .setPositiveButton("Rename", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        onNameEntered(input.getText().toString());
                    }
                })
                .setNegativeButton("Cancel", null)
                .create();
        // This object is the dismiss listener, so onDismiss also runs after Rename and after
        // Cancel, not only after a back press or an outside tap.
        dialog.setOnDismissListener(this);
        dialog.show();
    }

    public abstract void onNameEntered(String text);

    /**
     * Empty by default; a subclass overrides it for work that must happen however the dialog
     * closes.
     */
    @Override
    public void onDismiss(DialogInterface dialogInterface) {
    }
}
