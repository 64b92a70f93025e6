/*
 * Handles the two buttons of the delete-all dialog built by DeleteAllAdCallback: mode 0 only
 * closes it, while any other mode clears the shared name list, deletes the app's Downloads
 * subfolder with its contents, and switches the fragment to its empty state.
 */
package app.downloads;

import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.evmevex.downloaderapp.R;

import java.io.File;

public final class DialogClickListener implements View.OnClickListener {
  public final int mode;
  public final CompletedFragment.DeleteAllAdCallback owner;
  public DialogClickListener(CompletedFragment.DeleteAllAdCallback owner, int mode) {
    this.mode = mode;
    this.owner = owner;
  }
  @Override
  public final void onClick(View view) {
    switch (mode) {
      case 0:
        owner.fragment.dialog.dismiss();
        break;
      default:
        // Size taken before clear(), as notifyItemRangeRemoved needs the old count; with 5 rows it
        // reports positions 0 to 4 removed.
        int length= owner.fragment.fileNames.size();

        owner.fragment.fileNames.clear();
        File dir = new File(String.valueOf(Environment.
                getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + "/" + owner.fragment.getString(R.string.app_name))));
        // isDirectory is false when the folder is absent; there is no toast then, but the list
        // still empties.
        if (dir.isDirectory()) {
          owner.fragment.deleteRecursively(dir);
          Toast.makeText(owner.fragment.context, "All videos deleted successfully", Toast.LENGTH_SHORT).show();

        }
        owner.fragment.recyclerView.getAdapter().notifyItemRangeRemoved(0, length);
        ((DownloadsFragment) owner.fragment.host).onCompletedListChanged();
        owner.fragment.emptyLayout.setVisibility(View.VISIBLE);
        owner.fragment.clearAllButton.hide();
        owner.fragment.clearAllButton.setEnabled(false);
        owner.fragment.dialog.dismiss();
        owner.fragment.contentLayout.setVisibility(View.GONE);
        break;
    }
  }
}
