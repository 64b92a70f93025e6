/*
 * Handles three settings buttons, chosen by kind: 0 opens a web page through a VIEW intent, 1
 * shows a placeholder toast, and any other value opens the Onboarding activity with the extra
 * "key"="main". That last path uses the shared AdState click counter. It shows the loaded
 * interstitial on multiples of 3 and otherwise opens onboarding at once.
 */
package ads;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.evmevex.downloaderapp.SettingsFragment;
import com.evmevex.downloaderapp.SettingsAdListener;
import config.AdState;

/**
 * Settings buttons: open the website (kind 0), "coming soon" (kind 1), open onboarding with an ad (otherwise).
 */
public final class FragmentClickListener implements View.OnClickListener {
    public final int kind;
    public final SettingsFragment fragment;

    public FragmentClickListener(SettingsFragment fragment, int mode) {
        this.kind = mode;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0: {
        try {
            var intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("http://app-home.example/"));
            fragment.startActivity(intent);
        } catch (RuntimeException e) {
            // Covers errors such as ActivityNotFoundException when no app can handle the intent,
            // so the tap is only logged.
            e.printStackTrace();
        }
                break;
            }
            case 1: {
        Toast.makeText(fragment.getContext(), "Coming soon!", Toast.LENGTH_SHORT).show();
                break;
            }
            default: {
        if (AdState.clickCount % 3 == 0) {
            if (AdManager.interstitialAd != null) {
                AdState.adShowing = true;
                AdManager.interstitialAd.show(fragment.requireActivity());
                // The counter is reset only from 3 or 0: a count of 6 would stay 6 and show an ad
                // again on the next click.
                if (AdState.clickCount == 3 || AdState.clickCount == 0) {
                    AdState.clickCount = 1;
                }
                // When an ad is shown, this branch starts no activity itself; any follow-up is
                // left to SettingsAdListener.
                AdManager.interstitialAd.setFullScreenContentCallback(new SettingsAdListener(fragment));
            } else {
                var intent = new Intent(fragment.getContext(), com.evmevex.downloaderapp.Onboarding.class);
                intent.putExtra("key", "main");
                fragment.startActivity(intent);
            }
        } else {
            var intent = new Intent(fragment.getContext(), com.evmevex.downloaderapp.Onboarding.class);
            intent.putExtra("key", "main");
            fragment.startActivity(intent);
            if (AdState.clickCount % 2 == 0 && AdManager.interstitialAd == null) {
                fragment.nativeAdHelper.loadInterstitial();
            }
            // Incremented after the preload test, so that test sees the count from before this
            // click.
            AdState.clickCount++;
        }
                break;
            }
        }
    }
}
