/*
 * Dispatches clicks for the main screen by kind: pasting clipboard text into the search box,
 * toggling or closing the navigation drawer, choosing between a back press and an exit dialog, and
 * opening settings or a social-site dialog. The settings and social kinds share one interstitial
 * pacing scheme built on the static AdState.adCounter. Every such listener reads and updates that
 * counter, so clicks on different buttons advance the same count. When an ad is shown, the target
 * screen is not opened here; instead a full-screen callback built with the activity is attached.
 */
package ads;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.evmevex.downloaderapp.MainActivity;
import com.evmevex.downloaderapp.SettingsOpenCallback;
import com.evmevex.downloaderapp.R;
import com.evmevex.downloaderapp.download_feature.DownloadManager;

import java.util.Objects;

import config.AdState;
import state.ServiceChecker;

public final class MainClickListener implements View.OnClickListener {
    public final int kind;
    public final MainActivity mainActivity;

    /**
     * Kind is stored before the switch, whose only default arm assigns the activity for every
     * value.
     */
    public MainClickListener(MainActivity activity, int kind) {
        this.kind = kind;
        switch (kind) {
            default:
                this.mainActivity = activity;
                return;
        }
    }

    @Override
    public final void onClick(View view) {
        String text;
        int kind = this.kind;
        MainActivity activity = this.mainActivity;
        switch (kind) {
            case 0: {
                // Clearing first means a failed clipboard read leaves the box empty rather than
                // keeping old text.
                activity.searchEditText.setText("");
                if ((text = activity.readClipboardText(activity)) != null) {
                    activity.searchEditText.setText(text);
                    return;
                } else {
                    // A null result from readClipboardText is the only case that shows this toast.
                    Toast.makeText(activity, "Text Not Copied..", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            case 1: {
                // Kind 1 toggles the drawer at the start edge; kind 2 below only closes it and
                // does nothing when it is already shut.
                boolean open = activity.drawerLayout.isDrawerOpen(GravityCompat.START);
                DrawerLayout drawerLayout = activity.drawerLayout;
                if (open) {
                    drawerLayout.closeDrawers();
                } else {
                    drawerLayout.openDrawer(GravityCompat.START);
                }
                return;
            }
            case 2: {
                if (activity.drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    activity.drawerLayout.closeDrawers();
                    return;
                }
                return;
            }
            case 3: {
                Objects.requireNonNull(activity);
                // The interstitial is offered on every third counted click
                if (AdState.adCounter % 3 == 0) {
                    if (AdManager.interstitialAd != null) {
                        AdState.adShowing = true;
                        AdManager.interstitialAd.show(activity);
                        AdState.adCounter = 1;
                        // The callback is attached after show, and settings are not opened in this
                        // branch; SettingsOpenCallback receives the activity instead.
                        AdManager.interstitialAd.setFullScreenContentCallback(new SettingsOpenCallback(activity));
                        return;
                    }
                    // With no ad ready, settings open but the counter stays at a multiple of 3 and
                    // no load is requested, so the next click takes this same branch.
                    activity.showSettingsFragment();
                    activity.hideToolbar();
                    return;
                }
                activity.showSettingsFragment();
                activity.hideToolbar();
                // A load is requested only on even counts and only when no interstitial is cached.
                if (AdState.adCounter % 2 == 0 && AdManager.interstitialAd == null) {
                    activity.interstitialAds.loadInterstitial();
                }
                // The counter advances only on this no-ad path.
                AdState.adCounter++;
                return;
            }
            case 4: {
                // The exit dialog appears only when the activity was started from the launcher and
                // the DownloadManager service is running; in every other case the click acts as a
                // back press.
                if (!activity.isLauncherStart || !ServiceChecker.isServiceRunning(DownloadManager.class, activity.getApplicationContext())) {
                    activity.onBackPressed();
                    return;
                }
                Dialog dialog = new Dialog(activity);
                dialog.setContentView(R.layout.dialogexit);
                dialog.setCancelable(false);
                dialog.findViewById(R.id.btnexitoutside).setOnClickListener(new ExitConfirmListener(activity, dialog));
                // Close and continue both use DialogCloseListener, whose kinds 2 and 3 each just
                // dismiss, so exit is the only button with another effect.
                dialog.findViewById(R.id.closedialog).setOnClickListener(new DialogCloseListener(dialog, 2));
                dialog.findViewById(R.id.btncontinueoutside).setOnClickListener(new DialogCloseListener(dialog, 3));
                dialog.show();
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                return;
            }
            // Kinds 5 to 8 and the default repeat the kind 3 pacing exactly, with showSocialDialog
            // in place of the settings screen and one callback class per site; here the site is
            // Facebook.
            case 5: {
                Objects.requireNonNull(activity);
                if (AdState.adCounter % 3 == 0) {
                    if (AdManager.interstitialAd != null) {
                        AdState.adShowing = true;
                        AdManager.interstitialAd.show(activity);
                        AdState.adCounter = 1;
                        AdManager.interstitialAd.setFullScreenContentCallback(new InterstitialAdCallback(activity));
                        return;
                    }
                    activity.showSocialDialog("Facebook");
                    return;
                }
                activity.showSocialDialog("Facebook");
                if (AdState.adCounter % 2 == 0 && AdManager.interstitialAd == null) {
                    activity.interstitialAds.loadInterstitial();
                }
                AdState.adCounter++;
                return;
            }
            case 6: {
                Objects.requireNonNull(activity);
                if (AdState.adCounter % 3 == 0) {
                    if (AdManager.interstitialAd != null) {
                        AdState.adShowing = true;
                        AdManager.interstitialAd.show(activity);
                        AdState.adCounter = 1;
                        AdManager.interstitialAd.setFullScreenContentCallback(new ThreadsAdCallback(activity));
                        return;
                    }
                    activity.showSocialDialog("Threads");
                    return;
                }
                activity.showSocialDialog("Threads");
                if (AdState.adCounter % 2 == 0 && AdManager.interstitialAd == null) {
                    activity.interstitialAds.loadInterstitial();
                }
                AdState.adCounter++;
                return;
            }
            case 7: {
                Objects.requireNonNull(activity);
                if (AdState.adCounter % 3 == 0) {
                    if (AdManager.interstitialAd != null) {
                        AdState.adShowing = true;
                        AdManager.interstitialAd.show(activity);
                        AdState.adCounter = 1;
                        AdManager.interstitialAd.setFullScreenContentCallback(new LikeeDialogAdCallback(activity));
                        return;
                    }
                    activity.showSocialDialog("Likee");
                    return;
                }
                activity.showSocialDialog("Likee");
                if (AdState.adCounter % 2 == 0 && AdManager.interstitialAd == null) {
                    activity.interstitialAds.loadInterstitial();
                }
                AdState.adCounter++;
                return;
            }
            case 8: {
                Objects.requireNonNull(activity);
                if (AdState.adCounter % 3 == 0) {
                    if (AdManager.interstitialAd != null) {
                        AdState.adShowing = true;
                        AdManager.interstitialAd.show(activity);
                        AdState.adCounter = 1;
                        AdManager.interstitialAd.setFullScreenContentCallback(new DailymotionAdCallback(activity));
                        return;
                    }
                    activity.showSocialDialog("Dailymotion");
                    return;
                }
                activity.showSocialDialog("Dailymotion");
                if (AdState.adCounter % 2 == 0 && AdManager.interstitialAd == null) {
                    activity.interstitialAds.loadInterstitial();
                }
                AdState.adCounter++;
                return;
            }
            // Default serves every kind not listed above, including any unexpected value, and
            // opens the Instagram dialog.
            default: {
                Objects.requireNonNull(activity);
                if (AdState.adCounter % 3 == 0) {
                    if (AdManager.interstitialAd != null) {
                        AdState.adShowing = true;
                        AdManager.interstitialAd.show(activity);
                        AdState.adCounter = 1;
                        AdManager.interstitialAd.setFullScreenContentCallback(new InstagramAdCallback(activity));
                        return;
                    }
                    activity.showSocialDialog("Instagram");
                    return;
                }
                activity.showSocialDialog("Instagram");
                if (AdState.adCounter % 2 == 0 && AdManager.interstitialAd == null) {
                    activity.interstitialAds.loadInterstitial();
                }
                AdState.adCounter++;
                return;
            }
        }
    }
}
