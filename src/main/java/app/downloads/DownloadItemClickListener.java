/*
 * Handles taps on a queued download row's rename and delete buttons. Action 0 opens a rename
 * dialog for the row and stores it in the fragment's activeDialog field. Any other action opens a
 * delete-confirmation dialog, unless the download service is running, and the dialog's delete
 * button hands the same holder to ConfirmDeleteListener.
 */
package app.downloads;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.evmevex.downloaderapp.R;
import com.evmevex.downloaderapp.download_feature.DownloadManager;

import ads.ConfirmDeleteListener;
import ads.DialogCloseListener;
import state.ServiceChecker;

public final class DownloadItemClickListener implements View.OnClickListener {

    /**
     * Set by the view holder: 0 for its rename button and 1 for its delete button. Any value other
     * than 0 takes the delete path.
     */
    public final int action;
    public final DownloadsInProgressFragment.DownloadViewHolder holder;

    public DownloadItemClickListener(DownloadsInProgressFragment.DownloadViewHolder holder, int action) {
        this.action = action;
        this.holder=holder;
    }



    @Override
    public final void onClick(View v) {
        switch (action){
            case 0:
                // Read at tap time so the dialog targets the row's current list index;
                // getAdapterPosition returns -1 while the row is being removed.
                int position = holder.getAdapterPosition();

                holder.fragment.activeDialog = new RenameVideoDialog(holder, holder.fragment.getActivity(), holder.nameText.getText().toString(), position);

                break;
            //Delete dialog
            default:
                // While DownloadManager is reported running, only a toast is shown and no dialog
                // opens.
                if (ServiceChecker.isServiceRunning(DownloadManager.class, holder.fragment.getActivity().getApplicationContext())) {
                    Toast.makeText(holder.fragment.getActivity(), holder.fragment.getString(R.string.pause_the_download_to_delete), Toast.LENGTH_SHORT).show();
                } else {
                    Dialog deleteDialog=new Dialog(holder.fragment.context);
                    deleteDialog.setContentView(R.layout.deletevideodialog);
                    TextView deletetext=deleteDialog.findViewById(R.id.deletetext);
                    // Back presses and outside taps don't dismiss it, so only the listeners on its
                    // own buttons close it.
                    deleteDialog.setCancelable(false);
                    deleteDialog.findViewById(R.id.deletedialogclose).setOnClickListener(new DialogCloseListener(deleteDialog,8));
                    deleteDialog.findViewById(R.id.btndelete).setOnClickListener(new ConfirmDeleteListener(holder,deleteDialog));
                    deleteDialog.show();
                    // Clears the window's default background so only the layout's own drawing
                    // shows.
                    deleteDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                }
                    // Runs on both branches, so it counts every delete tap, including ones refused
                    // while the service runs.
                    holder.fragment.deleteCount++;


                break;


        }
    }


}
