/*
 * Handles clicks for a CompletedFragment's completed-downloads screen, and the int action picks
 * what a click does. Action 0 starts the delete-all flow. It refuses while the DownloadManager
 * service runs; otherwise it shows an interstitial ad or a confirmation dialog whose close and
 * delete buttons get new listeners of this class. Action 1 opens the app's download folder for
 * video picking. The delete actions pass that folder to the fragment's deleteRecursively and reset
 * the fragment's list, adapter and layouts.
 */
package app.downloads;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.evmevex.downloaderapp.R;
import com.evmevex.downloaderapp.download_feature.DownloadManager;

import java.io.File;
import java.util.Objects;

import ads.AdManager;

import config.AdState;

import state.ServiceChecker;

public final class DeleteVideosClickListener implements View.OnClickListener {

    /**
     * Branch selector: 0 opens the delete-all flow, 1 opens the folder, 2 and 4 dismiss the
     * dialog, and 3 and any other value run the delete and reset.
     */
    public final int action;
    /**
     * Host whose dialog, file list, views and context every branch reads or writes; its dialog
     * field is shared, so each action 0 replaces the dialog an earlier click stored there.
     */
    public final CompletedFragment fragment;

    public DeleteVideosClickListener(final CompletedFragment fragment, final int action) {

        this.action = action;
        this.fragment = fragment;

    }

    @Override
    public final void onClick(final View v) {
        switch(action) {
            case 0: {
                Objects.requireNonNull(fragment);

                // While the DownloadManager service is running, deletion is refused with a toast
                // and nothing else changes.
                boolean downloading = ServiceChecker.isServiceRunning(DownloadManager.class, fragment.getActivity().getApplicationContext());
                if (downloading) {
                    Toast.makeText(fragment.context, "Can't Delete the directory, some downloading is in progress!", Toast.LENGTH_SHORT).show();
                } else {
                    // Shared click counter cycle, for example from 1: count 1 shows the dialog and
                    // becomes 2; count 2 preloads an ad if none is held and becomes 3; count 3
                    // shows the ad and resets to 1.
                    if (AdState.clickCount % 3 == 0) {

                        if (AdManager.interstitialAd != null) {
                            AdState.adShowing = true;
                            AdManager.interstitialAd.show(fragment.getActivity());
                            // Resetting to 1 restarts the cycle, so the next two clicks show the
                            // dialog and the second of them may preload a fresh ad.
                            AdState.clickCount = 1;
                            // The callback is attached right after show(); no confirmation dialog
                            // is built on this path.
                            AdManager.interstitialAd.setFullScreenContentCallback(new CompletedFragment.DeleteAllAdCallback(fragment));
                        } else {
                            // With no ad loaded, the dialog is shown at once and clickCount is
                            // left unchanged, so the next click lands on this ad slot again.
                            fragment.dialog = new Dialog(fragment.context);
                            fragment.dialog.setContentView(R.layout.deletevideodialog);
                            TextView titleText = fragment.dialog.findViewById(R.id.deletetexttittle);
                            TextView messageText = fragment.dialog.findViewById(R.id.deletetext);
                            TextView deleteButton = fragment.dialog.findViewById(R.id.btndelete);

                            titleText.setText(R.string.del_all);
                            deleteButton.setText("Delete All");

                            messageText.setText("Are you sure you want to delete all video?");


                            // Back and outside touches do not dismiss it; only the close button
                            // (action 2) or the delete button (action 3) ends it.
                            fragment.dialog.setCancelable(false);

                            fragment.dialog.findViewById(R.id.deletedialogclose).setOnClickListener(new DeleteVideosClickListener(fragment, 2));
                            deleteButton.setOnClickListener(new DeleteVideosClickListener(fragment, 3));

                            fragment.dialog.show();
                            // The window background is made transparent so only the inflated
                            // layout's own drawing is visible.
                            fragment.dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        }

                    } else {
                        // The preload fires only on even counts, one click before the counter
                        // reaches the multiple of 3 that shows the ad.
                        if (AdState.clickCount % 2 == 0) {
                            if (AdManager.interstitialAd == null) {
                                fragment.interstitialManager.loadInterstitial();
                            }
                        }

                        AdState.clickCount++;

                        fragment.dialog = new Dialog(fragment.context);
                        fragment.dialog.setContentView(R.layout.deletevideodialog);
                        TextView titleText = fragment.dialog.findViewById(R.id.deletetexttittle);
                        TextView messageText = fragment.dialog.findViewById(R.id.deletetext);
                        TextView deleteButton = fragment.dialog.findViewById(R.id.btndelete);

                        titleText.setText(R.string.del_all);
                        deleteButton.setText("Delete All");

                        messageText.setText("Are you sure you want to delete all video?");


                        fragment.dialog.setCancelable(false);

                        // Actions 4 and 5 behave the same as 2 and 3: close dismisses, delete
                        // wipes and resets.
                        fragment.dialog.findViewById(R.id.deletedialogclose)
                                .setOnClickListener(new DeleteVideosClickListener(fragment, 4));
                        deleteButton.setOnClickListener(new DeleteVideosClickListener(fragment, 5));

                        fragment.dialog.show();
                        fragment.dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

                    }
                }
                return;
            }
            case 1: {
                Objects.requireNonNull(fragment);

                // The folder is Downloads/<app_name> in public external storage, the same path the
                // delete branches remove.
                final File targetFile = Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DOWNLOADS + "/" + fragment.getString(R.string.app_name));
                final Intent intent = new Intent();
                intent.setAction(Intent.ACTION_GET_CONTENT);
                // The folder goes out as a content URI of the app's FileProvider, read-granted.
                intent.setDataAndType(
                        FileProvider.getUriForFile(fragment.getActivity(), "com.evmevex.downloaderapp.fileprovider", targetFile),
                        "video/*");
                // setFlags replaces every flag, so the read grant has to be added after it, not
                // before.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                fragment.startActivity(intent);
                return;
            }
            case 2: {
                this.fragment.dialog.dismiss();
                return;
            }
            case 3: {
                //clear the video list and the corresponding views.
                int items = fragment.fileNames.size();
                // The size was read before clearing so notifyItemRangeRemoved gets the old count;
                // for example, 5 files means positions 0 to 4 are removed.
                fragment.fileNames.clear();
                final String rootDirectory = String.valueOf(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + "/" + fragment.getString(R.string.app_name)));
                File file = new File(rootDirectory);
                // A missing folder skips the delete and the success toast, but the list and views
                // are still reset below.
                if (file.isDirectory()) {
                    fragment.deleteRecursively(file);
                    Toast.makeText(fragment.context, "All videos deleted successfully", Toast.LENGTH_SHORT).show();
                }
                fragment.recyclerView.getAdapter().notifyItemRangeRemoved(0, items);
                ((DownloadsFragment) fragment.host).onAllVideosDeleted();
                fragment.emptyLayout.setVisibility(View.VISIBLE);
                // The clear-all button is hidden and disabled until something re-enables it.
                fragment.clearAllButton.hide();
                fragment.clearAllButton.setEnabled(false);
                fragment.dialog.dismiss();
                fragment.contentLayout.setVisibility(View.GONE);
                return;
            }
            case 4: {
                this.fragment.dialog.dismiss();
                return;
            }
            default: {
                //clear the video list and the corresponding views.
                int items = fragment.fileNames.size();
                // Any unmatched action, such as 5 from the counter path's dialog, runs the same
                // delete and reset as action 3.
                fragment.fileNames.clear();

                final String rootDirectory = String.valueOf(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + "/" + fragment.getString(R.string.app_name)));
                File file = new File(rootDirectory);
                if (file.isDirectory()) {
                    fragment.deleteRecursively(file);
                    Toast.makeText(fragment.context, "All videos deleted successfully", Toast.LENGTH_SHORT).show();
                }
                fragment.recyclerView.getAdapter().notifyItemRangeRemoved(0, items);
                ((DownloadsFragment) fragment.host).onAllVideosDeleted();
                fragment.emptyLayout.setVisibility(View.VISIBLE);
                fragment.clearAllButton.hide();
                fragment.clearAllButton.setEnabled(false);
                fragment.dialog.dismiss();
                fragment.contentLayout.setVisibility(View.GONE);

            }
        }
    }
}
