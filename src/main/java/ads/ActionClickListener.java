/*
 * Routes a click to one of four actions, chosen by which constructor built the listener. The
 * constructor fixes actionIndex, stores the owning object in target and its argument in payload,
 * and onClick casts both back to the types that index implies. Indexes 0 and 3 share a gate on the
 * static AdState.adCounter and the shared AdManager.interstitialAd slot: each third click shows a
 * loaded interstitial and hands the pending work to a FullScreenContentCallback. Indexes 1 and 2
 * only start outside activities from MainActivity.
 */
package ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import app.dailymotion.DailymotionAdapter;
import app.dailymotion.PlayerAdCallback;

import com.evmevex.downloaderapp.MainActivity;
import com.evmevex.downloaderapp.dailymotion.DailymotionPlayer;

import java.util.Objects;

import config.AdState;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick: 0 for the fragment download, 1 for the feedback text view, 2
     * for the dialog, and the default branch for the adapter video; the constructors only ever set
     * 0 to 3.
     */
    public final int actionIndex;
    /**
     * Held as Object so one class serves all four actions; onClick casts target and payload back,
     * so they must match actionIndex or the cast throws ClassCastException.
     */
    public final Object target;
    public final Object payload;

    public ActionClickListener(MainActivity mainActivity, TextView feedbackTextView) {
        actionIndex = 1;
        target = mainActivity;
        payload = feedbackTextView;
    }

    public ActionClickListener(FbWatchFragment fragment, String fbDownUrl) {
        actionIndex = 0;
        target = fragment;
        payload = fbDownUrl;
    }

    public ActionClickListener(MainActivity mainActivity, AlertDialog dialog) {
        actionIndex = 2;
        target = mainActivity;
        payload = dialog;
    }

    public ActionClickListener(DailymotionAdapter dailymotionAdapter, String videoUrl) {
        actionIndex = 3;
        target = dailymotionAdapter;
        payload = videoUrl;
    }

    @Override
    public final void onClick(View view) {

        // Case 0 and the default case share this counter scheme. Starting from 1, a click takes
        // the normal flow and leaves 2. The click at 2 (even) requests an interstitial if the slot
        // is empty and leaves 3. The click at 3 shows the ad if it has loaded and resets the
        // counter to 1. If the slot is still null at 3, the counter is not changed, so later
        // clicks keep trying to show it.
        switch (actionIndex) {
            case 0:
                FbWatchFragment fragment = (FbWatchFragment) target;
                String fbDownUrl = (String) payload;

                Objects.requireNonNull(fragment);
                // when ad counter is 3n
                if (AdState.adCounter % 3 == 0) {
                    // if interstitial ad is loaded
                    InterstitialAd interstitialAd = AdManager.interstitialAd;
                    if (interstitialAd != null) {
                        AdState.isAdShowing = true;
                        interstitialAd.show(fragment.getActivity());
                        // Resetting to 1 restarts the cycle, so the next show attempt comes after
                        // two normal clicks.
                        AdState.adCounter = 1;
                        // The download is left to DownloadAdCallback, which receives the fragment
                        // and URL; this branch neither dismisses downloadDialog nor starts a
                        // thread.
                        AdManager.interstitialAd.setFullScreenContentCallback(new DownloadAdCallback(fragment, fbDownUrl));
                    } else {
                        //if interstitial ad is not loaded
                        fragment.downloadDialog.dismiss();
                        Log.d("url_chk", "processVideo: " + fbDownUrl);
                        // The work runs on a new thread, not the click thread; this path passes 1
                        // and the normal flow passes 2.
                        new Thread(new UiActionRunnable(fragment, 1)).start();
                    }
                } else {
                    //normal flow
                    fragment.downloadDialog.dismiss();
                    Log.d("url_chk", "processVideo: " + fbDownUrl);
                    new Thread(new UiActionRunnable(fragment, 2)).start();
                    int count = AdState.adCounter;
                    // Loading on even counts requests the ad one click before the 3n click that
                    // would show it; the null check keeps an ad that is already loaded from being
                    // replaced.
                    if (count % 2 == 0 && AdManager.interstitialAd == null) {
                        fragment.adController.loadInterstitial();
                    }
                    AdState.adCounter = count + 1;
                }
                return;
            case 1:
                Activity mainActivity = (MainActivity) target;
                TextView feedbackTextView = (TextView) payload;

                Objects.requireNonNull(mainActivity);
                // The trimmed label is compared exactly, so any other text, including a change of
                // case, falls through to the feedback email.
                if (feedbackTextView.getText().toString().trim().equals("Rate us")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.evmevex.downloaderapp"));
                    mainActivity.startActivity(intent);
                    return;
                }
                // Build.MANUFACTURER and Build.PRODUCT go into the body so the report names the
                // sender's device.
                String message = "We will resolve this issue ASAP\nManufacturer: " + Build.MANUFACTURER + ", Device: " + Build.PRODUCT + "\n\nTell us what issue you are facing?\n\n";
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                // ACTION_SENDTO with a bare mailto: URI offers only apps that handle email; the
                // recipient goes in EXTRA_EMAIL instead of the URI.
                emailIntent.setData(Uri.parse("mailto:"));
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"info@developer.example"});
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "HD Video Downloader");
                emailIntent.putExtra(Intent.EXTRA_TEXT, message);
                mainActivity.startActivity(Intent.createChooser(emailIntent, "Send Feedback."));
                return;
            case 2:
                Activity mainActivity2 = (MainActivity) target;
                AlertDialog dialog = (AlertDialog) payload;

                Objects.requireNonNull(mainActivity2);
                // Only a RuntimeException from starting the activity dismisses dialog; on success
                // the dialog is left as it was.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("http://developer.example/"));
                    mainActivity2.startActivity(intent);
                    return;
                } catch (RuntimeException e) {
                    dialog.dismiss();
                    e.printStackTrace();
                    return;
                }
            default:
                // Same counter scheme as case 0, but the player activity is started directly
                // rather than on a thread. The show path uses dailymotionAdapter.activity, while
                // the intents use dailymotionAdapter.context.
                DailymotionAdapter dailymotionAdapter = (DailymotionAdapter) target;
                String  videoUrl = (String) payload;

                Objects.requireNonNull(dailymotionAdapter);

                // When ad counter is 3n
                if (AdState.adCounter % 3 == 0) {
                    // If interstitial is ready show it.
                    InterstitialAd interstitialAd = AdManager.interstitialAd;
                    if (interstitialAd != null) {
                        // This branch sets AdState.showing, whereas case 0 sets
                        // AdState.isAdShowing.
                        AdState.showing = true;
                        interstitialAd.show(dailymotionAdapter.activity);
                        AdState.adCounter = 1;
                        // PlayerAdCallback receives the adapter and URL; this branch does not
                        // start the player itself.
                        AdManager.interstitialAd.setFullScreenContentCallback(new PlayerAdCallback(dailymotionAdapter, videoUrl));
                    } else {
                        Intent intent = new Intent(dailymotionAdapter.context, DailymotionPlayer.class);
                        // The URL travels under the "url" extra key, and the receiving activity
                        // has to read that same key.
                        intent.putExtra("url", videoUrl);
                        dailymotionAdapter.context.startActivity(intent);
                    }

                } else { // Normal Flow
                    Intent intent = new Intent(dailymotionAdapter.context, DailymotionPlayer.class);
                    intent.putExtra("url", videoUrl);
                    dailymotionAdapter.context.startActivity(intent);
                    // If counter is 2n and ad is not loaded then load the ad for next video.
                    int count = AdState.adCounter;
                    if (count % 2 == 0 && AdManager.interstitialAd == null) {
                        dailymotionAdapter.adLoader.loadInterstitial();
                    }
                    AdState.adCounter = count + 1;

                }
        }
    }
}
