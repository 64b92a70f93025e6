/*
 * Routes clicks from many screens through one View.OnClickListener. Each constructor fixes an
 * integer kind and stores its three arguments in target, second and third, and onClick switches on
 * kind and casts those fields back to the types that constructor took. The behaviours are clearing
 * search history, rate or feedback dialogs, opening an installed app or its website, permission
 * prompts, deleting a finished download, picking and starting a video download, and opening a
 * video page with interstitial pacing through the shared AdState.clickCount and
 * AdManager.interstitialAd. A field's type is known only per kind, so a constructor and its switch
 * case must be changed together.
 */
package ads;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.evmevex.downloaderapp.MainActivity;
import com.evmevex.downloaderapp.R;
import com.evmevex.downloaderapp.SettingsFragment;
import com.evmevex.downloaderapp.fbandinsta_extractor.ExtractResultHandler;
import com.evmevex.downloaderapp.fbandinsta_extractor.DownloadConfirmAction;
import com.evmevex.downloaderapp.fbandinsta_extractor.ExtractResultHandlerAlt;
import com.evmevex.downloaderapp.fbandinsta_extractor.DownloadConfirmActionAlt;

import app.dailymotion.DailymotionAdapter;
import app.dailymotion.MainAdCallback;
import app.download.PermissionHandler;
import app.downloads.CompletedFragment;
import app.downloads.DownloadsFragment;
import app.ui.ExtractionResult;
import config.AdState;
import common.Permissions;

import java.io.File;

/**
 * All four fields are final and set once in a constructor, so a handler's kind and its objects
 * cannot be swapped after it is built.
 */
public final class ClickHandler implements View.OnClickListener {
    /**
     * Selects the branch in onClick. Each constructor sets a different value from 0 to 11, and the
     * switch has a case for each of them.
     */
    public final int kind;
    /**
     * The owning screen or adapter whose state a branch reads or changes. Its runtime type depends
     * on kind.
     */
    public final Object target;
    /**
     * Per-kind argument. Kinds 2, 3, 6, 9 and 11 store their Dialog here even though it is their
     * last constructor parameter.
     */
    public final Object second;
    /**
     * Per-kind argument. For kinds 2, 3, 6, 9 and 11 it holds the middle constructor parameter,
     * not the last one.
     */
    public final Object third;

    public ClickHandler(MainActivity activity, Dialog dialog, MainActivity.HistoryAdapter adapter) {
        this.kind = 0;
        this.target = activity;
        this.second = dialog;
        this.third = adapter;
    }

    /**
     * Picked only when the last argument's static type is AlertDialog. A Dialog-typed argument
     * resolves to the kind 2 overload below.
     */
    public ClickHandler(MainActivity activity, TextView description, AlertDialog alertDialog) {
        this.kind = 1;
        this.target = activity;
        this.second = description;
        this.third = alertDialog;
    }

    /**
     * Shares its first two parameter types with kind 1, so Java chooses between them by the static
     * type of the dialog argument. Note that second and third are assigned in reverse order.
     */
    public ClickHandler(MainActivity activity, TextView textView, Dialog dialog) {
        this.kind = 2;
        this.target = activity;
        this.third = textView;
        this.second = dialog;
    }

    /**
     * The appName must match one of the case labels in onClick exactly. Any other value leaves the
     * dialog open.
     */
    public ClickHandler(MainActivity activity, String appName, Dialog dialog) {
        this.kind = 3;
        this.target = activity;
        this.third = appName;
        this.second = dialog;
    }

    public ClickHandler(SettingsFragment fragment, Button button, AlertDialog alertDialog) {
        this.kind = 4;
        this.target = fragment;
        this.second = button;
        this.third = alertDialog;
    }

    /**
     * Kinds 8 and 10 do the same work and differ only in the handler class whose fbMain flags they
     * set.
     */
    public ClickHandler(ExtractResultHandler adapter, ImageView sdTick, ImageView hdTick) {
        this.kind = 8;
        this.target = adapter;
        this.second = sdTick;
        this.third = hdTick;
    }

    /**
     * The dialog is kept in second so the download branch can close it or hand it on.
     */
    public ClickHandler(ExtractResultHandler adapter, ExtractionResult videoItem, Dialog dialog) {
        this.kind = 9;
        this.target = adapter;
        this.third = videoItem;
        this.second = dialog;
    }

    public ClickHandler(ExtractResultHandlerAlt adapter, ImageView sdTick, ImageView hdTick) {
        this.kind = 10;
        this.target = adapter;
        this.second = sdTick;
        this.third = hdTick;
    }

    public ClickHandler(ExtractResultHandlerAlt adapter, ExtractionResult videoItem, Dialog dialog) {
        this.kind = 11;
        this.target = adapter;
        this.third = videoItem;
        this.second = dialog;
    }

    public ClickHandler(DailymotionAdapter adapter, String videoId, DailymotionAdapter.VideoViewHolder holder) {
        this.kind = 5;
        this.target = adapter;
        this.second = videoId;
        this.third = holder;
    }

    /**
     * permit picks the branch: true asks for runtime permissions, false opens the app's system
     * settings page.
     */
    public ClickHandler(PermissionHandler handler, Boolean permit, Dialog dialog) {
        this.kind = 6;
        this.target = handler;
        this.third = permit;
        this.second = dialog;
    }

    /**
     * file is tried first and file2 is the fallback path. Both may refer to the same download.
     */
    public ClickHandler(CompletedFragment.CompletedViewHolder holder, File file, File file2) {
        this.kind = 7;
        this.target = holder;
        this.second = file;
        this.third = file2;

    }

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0:
                MainActivity owner = (MainActivity) this.target;
                Dialog deleteDialog = (Dialog) second;
                MainActivity.HistoryAdapter historyAdapter = (MainActivity.HistoryAdapter) third;

                // The layout is set again on every click, so the views found below and their
                // listeners are fresh each time.
                deleteDialog.setContentView(R.layout.deletevideodialog);
                TextView desc = deleteDialog.findViewById(R.id.deletetext);
                TextView title = deleteDialog.findViewById(R.id.deletetexttittle);
                TextView yes = deleteDialog.findViewById(R.id.btndelete);
                TextView no = deleteDialog.findViewById(R.id.deletedialogclose);

                title.setText("Clear history");
                no.setText("Close");
                yes.setText("Clear all");
                desc.setText("Are you sure you want to clear all the search history?");
                deleteDialog.setCancelable(false);
                no.setOnClickListener(new DialogCloseListener(deleteDialog,4));
                // deleteDialog is typed Dialog, so this resolves to the kind 2 constructor. Kind 2
                // later makes this desc view visible and dismisses the dialog.
                yes.setOnClickListener(new ClickHandler(owner, desc, deleteDialog));

                // The dialog is shown only when getItemCount() is positive. Otherwise only a toast appears
                // and the dialog built above stays hidden.
                if (historyAdapter.getItemCount() > 0) {
                    deleteDialog.show();
                    deleteDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                } else
                    Toast.makeText(owner, "There is no recent url!", Toast.LENGTH_SHORT).show();
                break;
            case 2:
                MainActivity mainActivity = (MainActivity) this.target;
                TextView recentArea = (TextView) this.third;
                Dialog dialog = (Dialog) this.second;
                // Rows are removed from the visited_pages table first. The in-memory list is then
                // cleared and the adapter notified, so the list view matches the emptied table.
                mainActivity.historyDb.database.execSQL("DELETE FROM visited_pages");
                mainActivity.historyItems.clear();
                mainActivity.recentList.getAdapter().notifyDataSetChanged();
                recentArea.setVisibility(View.VISIBLE);
                mainActivity.findViewById(R.id.tvhinthistory).setVisibility(View.VISIBLE);
                dialog.dismiss();
                break;

            case 1:
                MainActivity activity = (MainActivity) this.target;
                TextView description = (TextView) second;
                AlertDialog alertDialog = (AlertDialog) third;

                // The comparison is case-sensitive after trimming. Any text other than exactly
                // "Rate us" takes the feedback e-mail path.
                if (description.getText().toString().trim().equals("Rate us")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.evmevex.downloaderapp"));
                    activity.startActivity(intent);
                } else {

                    // Device manufacturer and product come from Build, so the report shows which
                    // device sent it.
                    String body = "Tell us what issue you are facing?\n\n We will resolve this issue ASAP\nManufacturer: "
                            + Build.MANUFACTURER + ", Device: " + Build.PRODUCT + "\n\n";

                    Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                    emailIntent.setData(Uri.parse("mailto:"));// only email apps should handle this
                    emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@app.example"});
                    // The subject is the app_name string resource. Kind 4 uses a literal subject
                    // instead.
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getResources().getString(R.string.app_name));
                    emailIntent.putExtra(Intent.EXTRA_TEXT, body);
                    activity.startActivity(Intent.createChooser(emailIntent, "Send Feedback."));
                }
                // Runs after either activity has been started, so the dialog closes whichever path
                // was taken.
                alertDialog.dismiss();
                break;
            case 3:
                MainActivity context = (MainActivity) this.target;
                String appName = (String) this.third;
                Dialog openAppDialog = (Dialog) this.second;
                // A String switch compares with equals, so case and spelling must match a label
                // exactly.
                switch (appName) {
                    case "Facebook":
                        // getLaunchIntentForPackage returns null when that package has no
                        // launchable activity. The else branch then falls back to the website.
                        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage("com.facebook.katana");
                        if(launchIntent != null)
                            context.startActivity(launchIntent);//null pointer check in case package name was not found
                        else {
                            // ActivityNotFoundException is a RuntimeException, so a device with no
                            // app for the URL only prints a stack trace. The dialog is still
                            // dismissed afterwards.
                            try {
                                String url = "https://www.facebook.com";
                                Intent i = new Intent(Intent.ACTION_VIEW);
                                i.setData(Uri.parse(url));
                                context.startActivity(i);
                            } catch (RuntimeException e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    case "Instagram":
                        Intent launchIntent1 = context.getPackageManager().getLaunchIntentForPackage("com.instagram.android");
                        if(launchIntent1 != null)
                            context.startActivity(launchIntent1);//null pointer check in case package name was not found
                        else {
                            try {
                                String url = "https://www.instagram.com";
                                Intent i = new Intent(Intent.ACTION_VIEW);
                                i.setData(Uri.parse(url));
                                context.startActivity(i);
                            } catch (RuntimeException e) {
                                e.printStackTrace();
                            }
                        }
                        break;

                    case "Threads":
                        Intent launchIntent2 = context.getPackageManager().getLaunchIntentForPackage("com.instagram.barcelona");
                        if (launchIntent2 != null)
                            context.startActivity(launchIntent2);//null pointer check in case package name was not found
                        else {
                            try {
                                // For this name the fallback is not a website but an explicit
                                // activity class in the same package. If that cannot be started,
                                // the catch shows the install_thread string as a toast.
                                Intent i = new Intent();
                                i.setClassName("com.instagram.barcelona", "com.instagram.barcelona.mainactivity.BarcelonaActivity");

                                context.startActivity(i);

                            } catch (RuntimeException e) {
                                e.printStackTrace();
                                Toast.makeText(context, context.getString(R.string.install_thread), Toast.LENGTH_SHORT).show();

                            }
                        }

                        break;

                    case "Dailymotion":
                        Intent launchIntent3 = context.getPackageManager().getLaunchIntentForPackage("com.dailymotion.dailymotion");
                        if(launchIntent3 != null)
                            context.startActivity(launchIntent3);//null pointer check in case package name was not found
                        else {
                            try {
                                String url = "https://www.dailymotion.com";
                                Intent i = new Intent(Intent.ACTION_VIEW);
                                i.setData(Uri.parse(url));
                                context.startActivity(i);
                            } catch (RuntimeException e) {
                                e.printStackTrace();
                            }
                        }
                        break;

                    case "Likee":
                        Intent launchIntent4 = context.getPackageManager().getLaunchIntentForPackage("video.like");
                        if(launchIntent4 != null)
                            context.startActivity(launchIntent4);//null pointer check in case package name was not found
                        else {
                            try {
                                String url = "https://likee.video";
                                Intent i = new Intent(Intent.ACTION_VIEW);
                                i.setData(Uri.parse(url));
                                context.startActivity(i);
                            } catch (RuntimeException e) {
                                e.printStackTrace();
                            }
                        }
                        break;

                    case "X":
                        Intent launchIntent5 = context.getPackageManager().getLaunchIntentForPackage("com.twitter.android");
                        if(launchIntent5 != null)
                            context.startActivity(launchIntent5);//null pointer check in case package name was not found
                        else {
                            try {
                                String url = "https://twitter.com";
                                Intent i = new Intent(Intent.ACTION_VIEW);
                                i.setData(Uri.parse(url));
                                context.startActivity(i);
                            } catch (RuntimeException e) {
                                e.printStackTrace();
                            }
                        }
                        break;

                    default:
                        // unknown platform: leave the dialog open
                        return;
                }
                // Reached only after one of the named cases has finished, whether or not an
                // activity actually started.
                openAppDialog.dismiss();
                break;


            case 4:
                SettingsFragment fragment = (SettingsFragment) this.target;
                Button submitButton = (Button) this.second;
                AlertDialog ratingDialog = (AlertDialog) this.third;
                // This branch checks "Rate Us" with a capital U, unlike kind 1, and matches the
                // button's own text.
                if (submitButton.getText().toString().trim().equals("Rate Us")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.evmevex.downloaderapp"));
                    fragment.startActivity(intent);
                } else {
                    // Same device details as kind 1, but the prompt question is placed after them.
                    String body = "We will resolve this issue ASAP\nManufacturer: " + Build.MANUFACTURER + ", Device: " + Build.PRODUCT + "\n\nTell us what issue you are facing?\n\n";
                    Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                    emailIntent.setData(Uri.parse("mailto:"));// only email apps should handle this
                    String[] address = {"support@app.example"};
                    emailIntent.putExtra(Intent.EXTRA_EMAIL, address);
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, "HD Video Downloader");
                    emailIntent.putExtra(Intent.EXTRA_TEXT, body);
                    fragment.startActivity(Intent.createChooser(emailIntent, "Send Feedback."));

                }
                // Dismissed after either intent is started.
                ratingDialog.dismiss();
                break;
            case 5:
                DailymotionAdapter adapter = (DailymotionAdapter) this.target;
                String videoId = (String) this.second;
                DailymotionAdapter.VideoViewHolder holder = (DailymotionAdapter.VideoViewHolder) this.third;
                // Pacing example: with clickCount 1 the click opens directly and the count becomes
                // 2. At 2 it opens, preloads an ad if none is held, and the count becomes 3. At 3,
                // if an ad is loaded, the ad is shown and the count resets to 1, so an ad appears
                // on every third click.
                if (AdState.clickCount % 3 == 0) {
                    if (AdManager.interstitialAd != null) {
                        AdState.showing = true;
                        AdManager.interstitialAd.show(adapter.activity);
                        // Resetting to 1 rather than 0 means the next two clicks take the else
                        // branch before the count is again a multiple of 3.
                        AdState.clickCount = 1;
                        // The callback gets the adapter, video id and holder. This branch does not
                        // load the video URL itself, unlike both other paths.
                        AdManager.interstitialAd.setFullScreenContentCallback(new MainAdCallback(adapter, videoId, holder));
                    } else {
                        // No ad is loaded even though an ad turn has come. The page opens directly
                        // and clickCount stays unchanged, so the next click tries for an ad again.
                        String videoUrl = "https://www.dailymotion.com/video/" + videoId;

                        holder.nameEditText.setText(videoUrl);
                        Log.d("v_url", "onBindViewHolder: " + videoUrl);
                        // adapter.context must be a MainActivity, or this cast throws.
                        MainActivity browserActivity = ((MainActivity) adapter.context);
                        MainActivity.firstRun = false;
                        browserActivity.hideMainUi();
                        browserActivity.settingsButton.setVisibility(View.GONE);
                        browserActivity.drawerButton.setVisibility(View.GONE);
                        browserActivity.bookmarksFragment.prepareBrowser();
                        browserActivity.backButton.setVisibility(View.VISIBLE);
                        browserActivity.bottomNavigation.setVisibility(View.GONE);
                        browserActivity.refreshViews();
                        browserActivity.hideMainUi();
                        browserActivity.bookmarksFragment.loadUrl(videoUrl);

                    }


                } else {

                    String videoUrl = "https://www.dailymotion.com/video/" + videoId;

                    holder.nameEditText.setText(videoUrl);
                    Log.d("v_url", "onBindViewHolder: " + videoUrl);
                    MainActivity browserActivity = ((MainActivity) adapter.context);
                    // The main UI is hidden and the browser controls are switched on before
                    // loadUrl runs, so the page opens in browser mode.
                    MainActivity.firstRun = false;
                    browserActivity.hideMainUi();
                    browserActivity.settingsButton.setVisibility(View.GONE);
                    browserActivity.drawerButton.setVisibility(View.GONE);
                    browserActivity.bookmarksFragment.prepareBrowser();
                    browserActivity.backButton.setVisibility(View.VISIBLE);
                    browserActivity.bottomNavigation.setVisibility(View.GONE);
                    browserActivity.refreshViews();
                    browserActivity.hideMainUi();
                    browserActivity.bookmarksFragment.loadUrl(videoUrl);

                    // Preloading happens on even counts when nothing is held. With count 2, an ad
                    // can be ready for the click at count 3.
                    if (AdState.clickCount % 2 == 0) {
                        if (AdManager.interstitialAd == null) {
                            adapter.adLoader.loadInterstitial();
                        }
                    }

                    // The increment comes after the parity check, so the check above sees the
                    // count for this click.
                    AdState.clickCount++;

                }

                break;

            case 6:
                PermissionHandler handler = (PermissionHandler) this.target;
                Boolean permit = (Boolean) this.third;
                Dialog permissionDialog = (Dialog)this.second;

                // permit is unboxed here to choose between asking again and sending the user to
                // settings.
                if (permit) {
                    // TIRAMISU is API 33. From that level the permissionsApi33 set is requested,
                    // and below it the legacy set is. The result is delivered with
                    // handler.requestCode.
                    ActivityCompat.requestPermissions(handler.requester,
                            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Permissions.permissionsApi33 : Permissions.permissionsLegacy,
                            handler.requestCode);
                } else {
                    // The settings page is opened with a package: URI for this app, so the user
                    // can grant the permission by hand. The result comes back under request code
                    // 1337.
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", handler.activity.getPackageName(), null);
                    intent.setData(uri);
                    handler.activity.startActivityForResult(intent, 1337);
                }
                // The dialog closes on both branches.
                permissionDialog.dismiss();
                break;

            case 7:
                CompletedFragment.CompletedViewHolder viewHolder = (CompletedFragment.CompletedViewHolder) this.target;
                File file = (File) this.second;
                File file2 = (File) third;
                // The adapter position is read before any removal, so it still points at the
                // clicked entry.
                int position = viewHolder.getAdapterPosition();
                // Snapshot of the list size taken before deletion. It is compared at the end to
                // tell whether an entry was removed.
                int count = viewHolder.fragment.fileNames.size();

                // file2 is tried only when file is not an existing, writable, regular file. If
                // file qualifies but delete() fails, file2 is not tried.
                if (file.exists() && file.isFile() && file.canWrite()) {
                    if (file.delete()) {
                        String file_name = file.toString();
                        // The media scanner is asked to rescan the deleted path so the media index
                        // is updated. Its completion callback does nothing.
                        MediaScannerConnection.scanFile(viewHolder.fragment.context, new String[]{file_name}, null, (path, uri) -> {
                            // nothing to do once the scan finishes
                        });
                        // The list entry is removed only when delete() returns true. The reload
                        // and dialog dismissal below run in every case; the adapter is told of
                        // the removal only when the entry is gone.
                        viewHolder.fragment.fileNames.remove(position);
                        Toast.makeText(viewHolder.fragment.context, "Video deleted successfully", Toast.LENGTH_SHORT).show();
                    }
                    Log.d("d_file", file.getName() + "");
                } else if (file2.exists() && file2.isFile() && file2.canWrite()) {
                    // Same steps as the first branch, applied to the fallback path.
                    if (file2.delete()) {
                        String file_name = file2.toString();
                        MediaScannerConnection.scanFile(viewHolder.fragment.context, new String[]{file_name}, null, (path, uri) -> {
                            // nothing to do once the scan finishes
                        });
                        viewHolder.fragment.fileNames.remove(position);
                        Toast.makeText(viewHolder.fragment.context, "Video deleted successfully", Toast.LENGTH_SHORT).show();
                    }
                    Log.d("d_file", file.getName() + "");
                } else {
                    // Neither path could be deleted. Nothing is removed from the list, but the
                    // refresh steps below still run.
                    Log.d("chk_file", "onMenuItemClick: file not exist" + file.exists() + file.isFile() + file.canWrite());
                }

                // When the list is now empty, the empty layout is shown and the clear-all button
                // is hidden and disabled.
                if (viewHolder.fragment.fileNames.size() < 1) {
                    viewHolder.fragment.emptyLayout.setVisibility(View.VISIBLE);
                    viewHolder.fragment.clearAllButton.hide();
                    viewHolder.fragment.clearAllButton.setEnabled(false);
                    viewHolder.fragment.contentLayout.setVisibility(View.GONE);
                }

                // The store is reloaded from the fragment's activity whether or not a file was
                // deleted.
                viewHolder.fragment.store.reload(viewHolder.fragment.getActivity());
                // For example, with count 5 and one successful delete the size is 4, so only the
                // removed position is animated out. If nothing was deleted, no notification is
                // sent.
                if (viewHolder.fragment.fileNames.size() < count) {
                    viewHolder.fragment.recyclerView.getAdapter().notifyItemRemoved(position);
                }
                ((DownloadsFragment) viewHolder.fragment.host).refresh();
                // Dismissed last, after the list and host have been updated.
                viewHolder.fragment.dialog.dismiss();


                break;


            case 8:
                ExtractResultHandler resultHandler = (ExtractResultHandler) this.target;
                ImageView sdTick = (ImageView) this.second;
                ImageView hdTick = (ImageView) this.third;
                // Choosing the first option sets primarySelected and clears
                // hdSelected, so the two flags stay exclusive. The two views swap
                // visibility to mark the choice.
                sdTick.setVisibility(View.VISIBLE);
                hdTick.setVisibility(View.GONE);
                resultHandler.fbMain.primarySelected = true;
                resultHandler.fbMain.hdSelected = false;
                break;

            case 9:
                ExtractResultHandler extractResultHandler = (ExtractResultHandler) this.target;
                ExtractionResult videoItem = (ExtractionResult) third;
                Dialog downloadDialog = (Dialog) this.second;

                {
                    // M is API 23. From that level DownloadConfirmAction takes the handler, its
                    // fbMain, the item and the dialog, and request is called with code 1337. This
                    // branch neither downloads nor dismisses anything itself.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        new DownloadConfirmAction(extractResultHandler, extractResultHandler.fbMain,
                                videoItem, downloadDialog)
                                .request(1337);
                    } else {
                        // Below API 23 the download starts directly. The first option uses
                        // fbMain's primaryUrl and the second uses the item's hdUrl.
                        // With neither flag set nothing downloads, yet the toast still shows and
                        // the dialog closes.
                        if (extractResultHandler.fbMain.primarySelected)
                        {
                            // The standard option takes its size and URL from fbMain. The HD
                            // option below uses fbMain.hdSize with the item's own hdUrl. Both pass
                            // the item's ext and fileName.
                            extractResultHandler.fbMain.queueDownload(extractResultHandler.fbMain.primarySize, videoItem.ext,
                                    extractResultHandler.fbMain.primaryUrl, videoItem.fileName);
                        } else if (extractResultHandler.fbMain.hdSelected) {
                            extractResultHandler.fbMain.queueDownload(extractResultHandler.fbMain.hdSize, videoItem.ext,
                                    videoItem.hdUrl, videoItem.fileName);

                        }

                        Toast.makeText(extractResultHandler.fbMain, "Downloading Start!", Toast.LENGTH_SHORT).show();
                        downloadDialog.dismiss();
                    }
                }
                break;


            // Same as kind 8, applied to the Alt handler's fbMain flags and tick views.
            case 10:
                ExtractResultHandlerAlt resultHandlerAlt = (ExtractResultHandlerAlt) this.target;
                ImageView sdTickAlt = (ImageView) this.second;
                ImageView hdTickAlt = (ImageView) this.third;
                sdTickAlt.setVisibility(View.VISIBLE);
                hdTickAlt.setVisibility(View.GONE);
                resultHandlerAlt.fbMain.primarySelected = true;
                resultHandlerAlt.fbMain.hdSelected = false;
                break;

            case 11:
                ExtractResultHandlerAlt extractResultHandlerAlt = (ExtractResultHandlerAlt) this.target;
                ExtractionResult videoItemAlt = (ExtractionResult) third;
                Dialog downloadDialogAlt = (Dialog) this.second;
                // Same split as kind 9 using the Alt classes. Below API 23 the dialog is dismissed
                // without showing a toast.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                {
                    new DownloadConfirmActionAlt(extractResultHandlerAlt, extractResultHandlerAlt.fbMain,
                            videoItemAlt, downloadDialogAlt)
                            .request(1337);
                }
                else
                {
                    if (extractResultHandlerAlt.fbMain.primarySelected)
                    {
                        extractResultHandlerAlt.fbMain.queueDownload(extractResultHandlerAlt.fbMain.primarySize, videoItemAlt.ext,
                                extractResultHandlerAlt.fbMain.primaryUrl, videoItemAlt.fileName);
                    } else if (extractResultHandlerAlt.fbMain.hdSelected)
                    {
                        extractResultHandlerAlt.fbMain.queueDownload(extractResultHandlerAlt.fbMain.hdSize, videoItemAlt.ext,
                                videoItemAlt.hdUrl, videoItemAlt.fileName);

                    }

                    downloadDialogAlt.dismiss();
                }

                break;
        }
    }
}
