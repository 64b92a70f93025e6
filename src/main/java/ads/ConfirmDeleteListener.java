package ads;

import android.app.Dialog;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.evmevex.downloaderapp.R;

import java.io.File;

import app.download.DownloadItem;
import app.download2.DownloadsInProgressFragment;
import app.download2.VideoListAdapterHolder;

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
        DownloadsInProgressFragment fragment = holder.fragment;
        int position = holder.getAdapterPosition();
        if (position >= 0 && position < fragment.downloads.size()) {
            DownloadItem item = fragment.downloads.remove(position);
            File partial = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + "/" + fragment.getString(R.string.app_name)), item.fileName + "." + item.url);
            partial.delete();
            fragment.saveDownloads();
            fragment.getDownloadsAdapter().notifyItemRemoved(position);
            if (fragment.host != null) {
                ((VideoListAdapterHolder) fragment.host).refreshList();
            }
            if (fragment.downloads.isEmpty()) {
                fragment.emptyImage.setVisibility(View.VISIBLE);
                fragment.downloadingLayout.setVisibility(View.GONE);
                fragment.startPauseButton.setVisibility(View.INVISIBLE);
            }
            Toast.makeText(fragment.getActivity(), "Download deleted", Toast.LENGTH_SHORT).show();
        }
        dialog.dismiss();
    }
}
