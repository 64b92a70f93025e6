/*
 * Picks a FullScreenContentCallback for the chosen drawer item, then either hands it to the shared
 * interstitial or runs the same navigation inline. AdState.adCounter, shared with the other ad
 * flows, decides which path runs. The bottom menu passed in is marked to match. The drawer is
 * closed here only on the inline path.
 */
package navigation;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.core.view.GravityCompat;

import com.evmevex.downloaderapp.DailyMotionMenuSwitchCallback;
import com.evmevex.downloaderapp.DownloadsMenuSwitchCallback;
import com.evmevex.downloaderapp.FbMenuSwitchCallback;
import com.evmevex.downloaderapp.MainActivity;
import com.evmevex.downloaderapp.Onboarding;
import com.evmevex.downloaderapp.OnboardingOpenCallback;
import com.evmevex.downloaderapp.R;
import com.google.android.material.navigation.NavigationView;

import ads.AdManager;
import com.google.android.gms.ads.FullScreenContentCallback;
import config.AdState;

/**
 * Drawer items: Downloads, DailyMotion, Facebook watch and How to download. Every third counted
 * item shows the interstitial first and the item opens from its dismiss callback; otherwise it
 * opens at once. The matching bottom-navigation item is marked either way.
 */
public class DrawerMenuListener implements NavigationView.OnNavigationItemSelectedListener {
    public final MainActivity activity;
    public final Menu bottomMenu;

    public DrawerMenuListener(MainActivity activity, Menu bottomMenu) {
        this.activity = activity;
        this.bottomMenu = bottomMenu;
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        FullScreenContentCallback callback;
        if (id == R.id.drawer_downloads) {
            callback = new DownloadsMenuSwitchCallback(activity, bottomMenu);
        } else if (id == R.id.drawer_dailymotion) {
            callback = new DailyMotionMenuSwitchCallback(activity, bottomMenu);
        } else if (id == R.id.drawer_fb) {
            callback = new FbMenuSwitchCallback(activity, bottomMenu);
        } else if (id == R.id.drawer_howto) {
            callback = new OnboardingOpenCallback(activity);
        } else {
            // An unknown item returns false, leaves adCounter unchanged and is not marked.
            return false;
        }
        // Traced from the start value of 1: the first click raises it to 2. The second click sees
        // 2, starts a load if no ad is held, and raises it to 3. The third click shows the ad and
        // resets it to 1.
        if (AdState.adCounter % 3 == 0) {
            // If the count is 3 but no ad is loaded, the counter is neither reset nor raised and
            // the item opens inline. The count stays at 3, so the next click tries the ad again.
            if (AdManager.interstitialAd != null) {
                // The flag goes up before show() so the app-open ad holds back; nothing in this
                // method clears it.
                AdState.adShowing = true;
                AdState.adCounter = 1;
                // The callback is set before show(), so the dismiss that opens the item always
                // reaches it.
                AdManager.interstitialAd.setFullScreenContentCallback(callback);
                AdManager.interstitialAd.show(activity);
                return true;
            }
        } else {
            if (AdState.adCounter % 2 == 0 && AdManager.interstitialAd == null) {
                // A load starts only on an even count and only when no ad is held, so the ad is
                // loading one click before it is due.
                activity.interstitialAds.loadInterstitial();
            }
            AdState.adCounter++;
        }
        // No ad this time: the same steps as the dismiss callbacks.
        if (id == R.id.drawer_downloads) {
            // Downloads also hides the main UI and the toolbar; the DailyMotion and Facebook items
            // only call their show method.
            activity.hideMainUi();
            activity.showDownloadsFragment();
            activity.hideToolbar();
            bottomMenu.findItem(R.id.navigation_downloads).setChecked(true);
        } else if (id == R.id.drawer_dailymotion) {
            activity.showDailyMotionFragment();
            bottomMenu.findItem(R.id.navigation_dailymotion).setChecked(true);
        } else if (id == R.id.drawer_fb) {
            activity.showFbFragment();
            bottomMenu.findItem(R.id.navigation_fb).setChecked(true);
        } else {
            Intent intent = new Intent(activity, Onboarding.class);
            intent.putExtra("key", "main");
            // Onboarding starts as a new activity on top, so MainActivity stays on the back stack.
            activity.startActivity(intent);
        }
        activity.drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }
}
