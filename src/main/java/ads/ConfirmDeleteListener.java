/*
 * Click handler for a queued download's delete dialog: it asks the row's view holder to delete the
 * download, then dismisses the dialog it was built with.
 */
package ads;

import android.app.Dialog;
import android.view.View;

import app.downloads.DownloadsInProgressFragment;

/**
 * The delete button of a queued download's dialog: removes the item and its partial file.
 */
public final class ConfirmDeleteListener implements View.OnClickListener {
    public final DownloadsInProgressFragment.DownloadViewHolder holder;
    public final Dialog dialog;

    public ConfirmDeleteListener(DownloadsInProgressFragment.DownloadViewHolder holder, Dialog dialog) {
        this.holder = holder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Deletion runs before dismiss, so if deleteDownload throws, the dialog stays up.
        holder.deleteDownload();
        dialog.dismiss();
    }
}
