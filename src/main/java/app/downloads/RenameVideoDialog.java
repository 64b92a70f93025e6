/*
 * Rename dialog for one queued download, opened by DownloadItemClickListener with the row's holder
 * and list position. When a name is entered, it sets the store item's fileName, made unique
 * through DownloadStore.makeUniqueName if it differs, and then works with two files in the app's
 * Downloads folder, one named from the item and one from the row's displayed text. It then saves
 * the list and rebinds the row. Both name entry and dismissal set the fragment's activeDialog back
 * to null.
 */
package app.downloads;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.widget.Toast;

import com.evmevex.downloaderapp.R;

import java.io.File;

import common.RenameBaseDialog;

public class RenameVideoDialog extends RenameBaseDialog {

    public final DownloadsInProgressFragment.DownloadViewHolder holder;
    /**
     * Index into the store list taken when the dialog opened; every lookup uses it, so it must
     * still point at the same item.
     */
    public final int position;

    public RenameVideoDialog(DownloadsInProgressFragment.DownloadViewHolder holder, Context context, String initialText, int position) {
        super(context, initialText);
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onNameEntered(String inputText) {

        // downloadStore.items and fragment.downloads are the same list, so this change is seen
        // through either.
        if (!holder.fragment.downloadStore.items.get(position).fileName.equals(inputText)) {
            holder.fragment.downloadStore.items.get(position).fileName = holder.fragment.downloadStore.makeUniqueName(inputText, holder.fragment.downloadStore.items.get(position).url);
        }
        // fileName here already holds the new unique name, while the row's text still shows the
        // previous name until the row is rebound.
        File oldFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + "/" + holder.fragment.getString(R.string.app_name)), holder.fragment.downloads.get(position).fileName);
        File newFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + "/" + holder.fragment.getString(R.string.app_name)), holder.nameText.getText().toString());
        // The file on disk carries the item's extension (url) after the name.
        oldFile = new File(oldFile.getPath() + "." + holder.fragment.downloads.get(position).url);
        newFile = new File(newFile.getPath() + "." + holder.fragment.downloads.get(position).url);
        if (newFile.exists()) {
            if (!newFile.renameTo(oldFile)) {
                holder.fragment.downloads.get(position).fileName = holder.nameText.getText().toString();
                Toast.makeText(holder.fragment.getActivity(), "Failed: Cannot rename file", Toast.LENGTH_SHORT).show();
            } else {
                holder.fragment.saveDownloads();
                holder.fragment.getDownloadsAdapter().notifyItemChanged(position);
            }
        } else {
            // When no file exists under the displayed name, only the list is saved and the row
            // rebound.
            holder.fragment.saveDownloads();
            holder.fragment.getDownloadsAdapter().notifyItemChanged(position);
        }
        holder.fragment.activeDialog = null;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        holder.fragment.activeDialog = null;
    }
}
