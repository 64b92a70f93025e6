/*
 * Handles clicks on a completed-video row, using the action code fixed at construction. Code 0
 * opens a delete dialog, 1 opens a rename dialog, 2 shares the file, 3 plays it, and any other
 * code dismisses the fragment's dialog. Each file is addressed as
 * Downloads/<app_name>/<base>.<ext>. For delete, rename and play, a shared counter in AdState
 * decides the path. When the count is a multiple of 3 and an interstitial is loaded, the ad is
 * shown, the count resets to 1, and a callback tied to that action is attached. Otherwise the
 * action runs at once.
 */
package app.downloads;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import ads.AdManager;
import ads.ClickHandler;
import config.AdState;
import com.evmevex.downloaderapp.R;
import com.evmevex.downloaderapp.browsing_feature.VideoPlayer;
import java.io.File;
import java.util.Objects;

/**
 * One instance is made per button, and the action code picks the branch. The same class is reused
 * with code 4 as the dialog's close listener.
 */
public final class VideoActionClickListener implements View.OnClickListener {
    public final int action;
    public final CompletedFragment.CompletedViewHolder host;
    public VideoActionClickListener(CompletedFragment.CompletedViewHolder host, int action) {
        this.action = action;
        this.host = host;
    }
    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                // Fails at once with a NullPointerException if the listener was built without a
                // holder.
                Objects.requireNonNull(host);
                // Both the row's own name and the .ts name under Downloads/<app_name> go to the
                // delete handler, so either form of the download can be removed.
                File videoFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS +
                        "/" + host.fragment.getString(R.string.app_name)), host.fileBaseName + "." + host.fileExtension);
                File tsFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS +
                        "/" + host.fragment.getString(R.string.app_name)), host.fileBaseName + ".ts");
                // The dialog is kept on the fragment so the close listener (code 4) can reach it
                // and dismiss it. Because it is not cancelable, the back key and outside touches
                // leave it open.
                host.fragment.dialog = new Dialog(host.fragment.context);
                host.fragment.dialog.setCancelable(false);
                host.fragment.dialog.setContentView(R.layout.deletevideodialog);
                View closeDialog = host.fragment.dialog.findViewById(R.id.deletedialogclose);
                View btnDelete = host.fragment.dialog.findViewById(R.id.btndelete);

                closeDialog.setOnClickListener(new VideoActionClickListener(host, 4));

                // Both File paths go to the delete handler, so it gets the .ts path even when the
                // row's extension is different.
                btnDelete.setOnClickListener(new ClickHandler(host, videoFile, tsFile));

                // Worked cycle when no ad is loaded: at count 1 the else branch runs and the count
                // goes to 2. At 2, which is even, an ad load starts and the count goes to 3. At 3,
                // an ad is shown if one has loaded by then.
                if (AdState.actionCount % 3 == 0) {
                    if (AdManager.interstitialAd != null) {
                        AdState.adShowing = true;
                        AdManager.interstitialAd.show(host.fragment.getActivity());
                        AdState.actionCount = 1;
                        // On this path the dialog is not shown here. The callback attached to the
                        // ad receives the ad's full-screen events.
                        AdManager.interstitialAd.setFullScreenContentCallback(host.new DismissAdCallback(host));
                    } else {
                        AdState.adPending = true;
                        host.fragment.dialog.show();
                        Window window = host.fragment.dialog.getWindow();
                        // getWindow is read after show(). A transparent window background leaves
                        // only the layout's own drawing visible.
                        window.setBackgroundDrawableResource(android.R.color.transparent);
                    }
                } else {
                    // This is the branch that increments the count. The fallback at a multiple of
                    // 3 with no loaded ad leaves the count unchanged.
                    AdState.adPending = true;
                    host.fragment.dialog.show();
                    Window window = host.fragment.dialog.getWindow();
                    window.setBackgroundDrawableResource(android.R.color.transparent);
                    // A load is requested only on even counts and only while no ad is held, so one
                    // is preloaded before the next multiple of 3.
                    if (AdState.actionCount % 2 == 0 && AdManager.interstitialAd == null) {
                        host.fragment.interstitialManager.loadInterstitial();
                    }
                    AdState.actionCount += 1;
                }
                break;
            case 1:
                Objects.requireNonNull(host);
                if (AdState.actionCount % 3 == 0) {
                    if (AdManager.interstitialAd != null) {
                        AdState.adShowing = true;
                        AdManager.interstitialAd.show(host.fragment.getActivity());
                        AdState.actionCount = 1;
                        AdManager.interstitialAd.setFullScreenContentCallback(host.new RenameAdCallback(host));
                    } else {
                        AdState.adPending = true;
                        // The new instance is not stored. Only the constructor call is made, and
                        // the rename flow is left to that inner class.
                        host.new RenameDialog(host, host.fragment.getActivity(), host.fileBaseName);
                    }
                } else {
                    AdState.adPending = true;
                    // The non-ad branch uses RenameDialogAlt, while the no-ad fallback at a
                    // multiple of 3 uses RenameDialog.
                    host.new RenameDialogAlt(host, host.fragment.getActivity(), host.fileBaseName);
                    if (AdState.actionCount % 2 == 0 && AdManager.interstitialAd == null) {
                        host.fragment.interstitialManager.loadInterstitial();
                    }
                    AdState.actionCount += 1;
                }

                break;
            case 2:
                Objects.requireNonNull(host);
                File sharedFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS +
                        "/" + host.fragment.getString(R.string.app_name)), host.fileBaseName + "." + host.fileExtension);

                // FileProvider throws IllegalArgumentException if the file lies outside the paths
                // configured for this authority.
                Uri sharedUri = FileProvider.getUriForFile(host.fragment.getActivity(),
                        "com.evmevex.downloaderapp.fileprovider", sharedFile);

                if (sharedUri != null) {
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    // The read grant lets the receiving app open the content URI without storage
                    // permission.
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.setType("*/*");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, "HD Video Downloader");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, sharedUri);
                    try {
                        // If the device has no app that can take the share intent, the exception
                        // is caught and a short toast is shown.
                        host.fragment.startActivity(Intent.createChooser(shareIntent, "Share via"));
                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(host.fragment.getActivity().getApplicationContext(), "No App Available", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case 3:
                CompletedFragment fragment = host.fragment;
                Context context = fragment.context;
                // Here adPending is set before the branch, so it is also true on the ad path,
                // unlike in cases 0 and 1.
                AdState.adPending = true;
                if (AdState.actionCount % 3 == 0) {
                    if (AdManager.interstitialAd != null) {
                        AdState.adShowing = true;
                        AdManager.interstitialAd.show(fragment.requireActivity());
                        AdState.actionCount = 1;
                        AdManager.interstitialAd.setFullScreenContentCallback(host.new PlayVideoAdCallback(host));
                    } else {
                        File playedFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + "/" + host.fragment.getString(R.string.app_name)), host.fileBaseName + "." + host.fileExtension);

                        Intent playerIntent = new Intent(host.fragment.getActivity(), VideoPlayer.class);
                        Uri playedUri = FileProvider.getUriForFile(host.fragment.getActivity(),
                                "com.evmevex.downloaderapp.fileprovider", playedFile);
                        // The player gets the content URI as a string extra named "uri".
                        playerIntent.putExtra("uri", String.valueOf(playedUri));
                        host.fragment.startActivity(playerIntent);
                    }
                } else {
                    File playedFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + "/" + host.fragment.getString(R.string.app_name)), host.fileBaseName + "." + host.fileExtension);

                    Intent playerIntent = new Intent(host.fragment.getActivity(), VideoPlayer.class);
                    Uri playedUri = FileProvider.getUriForFile(host.fragment.getActivity(),
                            "com.evmevex.downloaderapp.fileprovider", playedFile);
                    playerIntent.putExtra("uri", String.valueOf(playedUri));
                    host.fragment.startActivity(playerIntent);
                    if (AdState.actionCount % 2 == 0 && AdManager.interstitialAd == null) {
                        host.fragment.interstitialManager.loadInterstitial();
                    }
                    AdState.actionCount += 1;
                }
                break;

            // Code 4 from the dialog's close button lands here, as does any other unmatched code.
            // It relies on the fragment's dialog having been created by code 0.
            default:
                host.fragment.dialog.dismiss();
                break;
        }
    }
}
