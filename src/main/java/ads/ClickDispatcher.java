/*
 * Handles two kinds of click, chosen by the constructor that built the listener: kind 0 checks a
 * URL typed into the entry dialog and starts a search, and kind 1 selects the HD variant of an
 * extracted media result. The four Object fields serve both kinds and are cast back in onClick, so
 * each kind works only with the types its own constructor took. For kind 0, a counter shared
 * through AdState throttles interstitials. Every third accepted click shows the loaded
 * AdManager.interstitialAd and hands the dialog to the ad's callback, while other clicks dismiss
 * the dialog and search at once and may preload the next ad.
 */
package ads;

import android.app.Dialog;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.evmevex.downloaderapp.MainActivity;
import com.evmevex.downloaderapp.AdFinishUrlCallback;
import com.evmevex.downloaderapp.AdFinishUrlNoHideCallback;
import com.evmevex.downloaderapp.R;
import com.evmevex.downloaderapp.fbandinsta_extractor.ExtractResultHandlerAlt;
import config.AdState;
import app.ui.ExtractionResult;

/**
 * Click listener for the URL entry dialog (kind 0) and for an extracted media result (kind 1).
 */
public final class ClickDispatcher implements View.OnClickListener {
    /**
     * 0 for the URL dialog and 1 for a media result; only the constructors set it.
     */
    public final int kind;
    /**
     * owner is a MainActivity for kind 0 or an ExtractResultHandlerAlt for kind 1; the next three
     * fields follow constructor order, so label and dialog hold the two ImageViews for kind 1.
     */
    public final Object owner;
    public final Object input;
    public final Object label;
    public final Object dialog;

    public ClickDispatcher(MainActivity activity, EditText input, String label, Dialog dialog) {
        this.kind = 0;
        this.owner = activity;
        this.input = input;
        this.label = label;
        this.dialog = dialog;
    }

    public ClickDispatcher(ExtractResultHandlerAlt extractResultHandlerAlt, ExtractionResult extractionResult, ImageView loadingImageView, ImageView doneImageView) {
        this.kind = 1;
        this.owner = extractResultHandlerAlt;
        this.input = extractionResult;
        this.label = loadingImageView;
        this.dialog = doneImageView;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0: {
        MainActivity activity = (MainActivity) owner;
        EditText editText = (EditText) input;
        String label = (String) this.label;
        Dialog dialog = (Dialog) this.dialog;
        String url = editText.getText().toString();
        // An empty field only shows a toast: the search box, the counter and the dialog are all
        // left as they were.
        if (!editText.getText().toString().equals("")) {
            // The typed URL is copied to the main search box before it is checked; an invalid URL
            // later clears the box again.
            activity.searchEditText.setText(url);
            // The first three labels must match with equals and the last three only with contains.
            // Every URL test is a case-sensitive substring check.
            if (label.equals("Facebook")) {
                if (editText.getText().toString().contains("facebook.com") ||
                        editText.getText().toString().contains("rb.gy") ||
                        editText.getText().toString().contains("fb.watch")) {
                    // Only this label shows the loading layout; on the paths that search at once,
                    // a posted runnable hides it again after 1000 ms.
                    MainActivity.loadingLayout.setVisibility(View.VISIBLE);
                    // Example starting from 1: click one moves the counter to 2, click two may
                    // preload an ad and moves it to 3, and click three shows the ad and resets the
                    // counter. A count of 0 also passes this test.
                    if (AdState.clickCount % 3 == 0) {
                        if (AdManager.interstitialAd != null) {
                            AdState.adShowing = true;
                            AdManager.interstitialAd.show(activity);
                            // The reset goes to 1, not 0, because 0 would pass the modulo-3 test
                            // and show an ad again on the very next click.
                            AdState.clickCount = 1;
                            // The dialog is not dismissed and searchUrl is not called here; the
                            // callback receives the activity and the dialog for whatever follows
                            // the ad.
                            AdManager.interstitialAd.setFullScreenContentCallback(new AdFinishUrlCallback(activity, dialog));
                        } else {
                            // With no ad loaded, the counter stays at its multiple of 3, so each
                            // later click tries to show an ad again until one has loaded.
                            dialog.dismiss();
                            activity.searchUrl();
                            new Handler().postDelayed(HideLoadingRunnable.INSTANCE, 1000);
                        }
                    } else {
                        // The load is requested only on even counts and only while no ad is
                        // waiting, which is one click before the counter reaches 3.
                        if (AdState.clickCount % 2 == 0 && AdManager.interstitialAd == null) {
                            activity.interstitialAds.loadInterstitial();
                        }
                        AdState.clickCount++;
                        dialog.dismiss();
                        activity.searchUrl();
                        new Handler().postDelayed(HideSpinnerRunnable.INSTANCE, 1000);
                    }
                    // Returning skips the invalid-URL toast below, which any unknown label or
                    // failed URL check reaches.
                    return;
                }
            } else if (label.equals("Instagram")) {
                // Accepts either the capitalised name or the lower-case domain anywhere in the
                // text.
                if (editText.getText().toString().contains("Instagram") || editText.getText().toString().contains("instagram.com")) {
                    if (AdState.clickCount % 3 == 0) {
                        if (AdManager.interstitialAd != null) {
                            AdState.adShowing = true;
                            AdManager.interstitialAd.show(activity);
                            AdState.clickCount = 1;
                            AdManager.interstitialAd.setFullScreenContentCallback(new AdFinishUrlNoHideCallback(activity, dialog));
                        } else {


                            // This label uses no loading layout and no delayed hide, unlike the
                            // first branch.
                            dialog.dismiss();
                            activity.searchUrl();
                        }
                    } else {
                        if (AdState.clickCount % 2 == 0 && AdManager.interstitialAd == null) {
                            activity.interstitialAds.loadInterstitial();
                        }
                        AdState.clickCount++;
                        dialog.dismiss();
                        activity.searchUrl();
                    }
                    return;
                }
            } else if (label.equals("Threads")) {
                if (editText.getText().toString().contains("threads")) {
                    if (AdState.clickCount % 3 == 0) {
                        if (AdManager.interstitialAd != null) {
                            AdState.adShowing = true;
                            AdManager.interstitialAd.show(activity);
                            AdState.clickCount = 1;
                            AdManager.interstitialAd.setFullScreenContentCallback(new AdFinishUrlNoHideCallback(activity, dialog));
                        } else {


                            dialog.dismiss();
                            activity.searchUrl();
                        }
                    } else {
                        if (AdState.clickCount % 2 == 0 && AdManager.interstitialAd == null) {
                            activity.interstitialAds.loadInterstitial();
                        }
                        AdState.clickCount++;
                        dialog.dismiss();
                        activity.searchUrl();
                    }
                    return;
                }
            } else if (label.contains("Dailymotion")) {
                if (url.contains("dailymotion") || url.contains("dai.ly")) {
                    if (AdState.clickCount % 3 == 0) {
                        if (AdManager.interstitialAd != null) {
                            AdState.adShowing = true;
                            AdManager.interstitialAd.show(activity);
                            AdState.clickCount = 1;
                            AdManager.interstitialAd.setFullScreenContentCallback(new AdFinishUrlNoHideCallback(activity, dialog));
                        } else {


                            dialog.dismiss();
                            activity.searchUrl();
                        }
                    } else {
                        if (AdState.clickCount % 2 == 0 && AdManager.interstitialAd == null) {
                            activity.interstitialAds.loadInterstitial();
                        }
                        AdState.clickCount++;
                        dialog.dismiss();
                        activity.searchUrl();
                    }
                    return;
                }
            } else if (label.contains("Likee")) {
                if (url.contains("likee")) {
                    if (AdState.clickCount % 3 == 0) {
                        if (AdManager.interstitialAd != null) {
                            AdState.adShowing = true;
                            AdManager.interstitialAd.show(activity);
                            AdState.clickCount = 1;
                            AdManager.interstitialAd.setFullScreenContentCallback(new AdFinishUrlNoHideCallback(activity, dialog));
                        } else {


                            dialog.dismiss();
                            activity.searchUrl();
                        }
                    } else {
                        if (AdState.clickCount % 2 == 0 && AdManager.interstitialAd == null) {
                            activity.interstitialAds.loadInterstitial();
                        }
                        AdState.clickCount++;
                        dialog.dismiss();
                        activity.searchUrl();
                    }
                    return;
                }
            } else if (label.contains("Twitter")) {
                {
                    // Either host form is accepted. The extra braces around this branch have no
                    // effect on control flow.
                    if (url.contains("twitter") || url.contains("x.com")) {
                        {
                            if (AdState.clickCount % 3 == 0) {
                                if (AdManager.interstitialAd != null) {
                                    AdState.adShowing = true;
                                    AdManager.interstitialAd.show(activity);
                                    AdState.clickCount = 1;
                                    AdManager.interstitialAd.setFullScreenContentCallback(new AdFinishUrlNoHideCallback(activity, dialog));
                                } else {
                                    dialog.dismiss();
                                    activity.searchUrl();
                                }
                            } else {
                                if (AdState.clickCount % 2 == 0 && AdManager.interstitialAd == null) {
                                    activity.interstitialAds.loadInterstitial();
                                }
                                AdState.clickCount++;
                                dialog.dismiss();
                                activity.searchUrl();
                            }
                            return;
                        }
                    }
                }
            }
            // Reached when the label is unknown or the URL fails its label's check; the dialog
            // stays open and the search box is emptied.
            Toast.makeText(MainActivity.appContext, R.string.url_is_not_valid, Toast.LENGTH_SHORT).show();
            activity.searchEditText.setText("");
        } else {
            Toast.makeText(MainActivity.appContext, "Please enter some url!", Toast.LENGTH_SHORT).show();
        }
                break;
            }
            case 1: {
        ExtractResultHandlerAlt extractResultHandlerAlt = (ExtractResultHandlerAlt) owner;
        ExtractionResult extractionResult = (ExtractionResult) input;
        ImageView loadingImageView = (ImageView) label;
        ImageView doneImageView = (ImageView) dialog;
        // A null hdUrl means no HD variant exists, so the icons and the selection flags on fbMain
        // stay as they were.
        if (extractionResult.hdUrl != null) {
            loadingImageView.setVisibility(View.GONE);
            doneImageView.setVisibility(View.VISIBLE);
            // Both flags are set together, so only the HD variant is marked as chosen.
            extractResultHandlerAlt.fbMain.primarySelected = false;
            extractResultHandlerAlt.fbMain.hdSelected = true;
        } else {
            Toast.makeText(extractResultHandlerAlt.fbMain, "Not available", Toast.LENGTH_SHORT).show();
        }
                break;
            }
        }
    }
}
