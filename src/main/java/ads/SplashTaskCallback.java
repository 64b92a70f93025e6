/*
 * Serves two Play services task listeners for the splash screen. onSuccess takes an AppUpdateInfo
 * and starts an immediate update flow with request code 100. Kind 0 does so when an update is
 * already in progress, and any other kind when one is newly available and allowed. onComplete runs
 * when a Boolean Remote Config task ends. On success it copies nine ad settings into AdState,
 * writes the app id into the package's metadata bundle, and schedules the splash banner and
 * interstitial load; on failure it only logs.
 */
package ads;

import android.content.IntentSender;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.evmevex.downloaderapp.R;
import com.evmevex.downloaderapp.SplashActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;

import java.util.Objects;

import config.AdState;

/**
 * Kind decides how onSuccess treats its result, while onComplete handles the fetch completion the same way for
 * every kind.
 */
public final class SplashTaskCallback implements OnSuccessListener<Object>, OnCompleteListener<Boolean> {
    public final int kind;
    public final SplashActivity activity;

    public SplashTaskCallback(SplashActivity splashActivity, int kind) {
        this.kind = kind;
        this.activity = splashActivity;
    }

    @Override
    public void onSuccess(Object result) {
        switch (this.kind) {
            case 0: {
                SplashActivity splashActivity = this.activity;
                // The cast assumes the task result is an AppUpdateInfo; any other type throws
                // ClassCastException.
                AppUpdateInfo updateInfo = (AppUpdateInfo) result;
                Objects.requireNonNull(splashActivity);
                // Only an update already in progress leads to the call; otherwise nothing happens.
                if (updateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                    try {
                        // A SendIntentException is printed and swallowed, so a failed launch
                        // leaves the splash flow as it was.
                        splashActivity.appUpdateManager.startUpdateFlowForResult(updateInfo, AppUpdateType.IMMEDIATE, splashActivity, 100);
                        return;
                    } catch (IntentSender.SendIntentException e) {
                        e.printStackTrace();
                        return;
                    }
                } else {
                    return;
                }
            }
            default: {
                SplashActivity splashActivity = this.activity;
                AppUpdateInfo updateInfo = (AppUpdateInfo) result;
                Objects.requireNonNull(splashActivity);
                // An available update is required, and then an allowed immediate update; otherwise
                // nothing happens.
                if (updateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                    // The immediate type is checked against default options for that type before
                    // the flow starts.
                    boolean allowed = updateInfo.isUpdateTypeAllowed(AppUpdateOptions.defaultOptions(AppUpdateType.IMMEDIATE));
                    if (allowed) {
                        try {
                            splashActivity.appUpdateManager.startUpdateFlowForResult(updateInfo, AppUpdateType.IMMEDIATE, splashActivity, 100);
                            return;
                        } catch (IntentSender.SendIntentException e) {
                            e.printStackTrace();
                            return;
                        }
                    } else {
                        return;
                    }
                } else {
                    return;
                }
            }
        }
    }

    @Override
    public void onComplete(Task<Boolean> task) {
        SplashActivity splashActivity = this.activity;
        Objects.requireNonNull(splashActivity);
        // On failure nothing below runs: AdState keeps whatever values it held, and neither the
        // banner nor the interstitial is scheduled.
        if (task.isSuccessful()) {
            Log.d("firebase_id_fetch", "onComplete: ");
            // Each AdState field gets the Remote Config string under the named key. The steps
            // scheduled below read splashInterstitialId and splashBannerId, so these assignments
            // must come first.
            AdState.appId = splashActivity.mFirebaseRemoteConfig.getString("Admob_App_Id");
            AdState.onboardingAdUnitId = splashActivity.mFirebaseRemoteConfig.getString("Admob_Splash_Native_Advance");
            AdState.splashInterstitialId = splashActivity.mFirebaseRemoteConfig.getString("Admob_Splash_Interstitial_3");
            AdState.splashBannerId = splashActivity.mFirebaseRemoteConfig.getString("Admob_Splash_Inline_Adaptive_Banner");
            AdState.adUnitId = splashActivity.mFirebaseRemoteConfig.getString("Admob_Main_Interstitial_3");
            AdState.bannerAdUnitId = splashActivity.mFirebaseRemoteConfig.getString("Admob_Main_Adaptive_Banner");
            AdState.mainInlineBannerId = splashActivity.mFirebaseRemoteConfig.getString("Admob_Main_Inline_Adaptive_Banner");
            AdState.nativeAdUnitId = splashActivity.mFirebaseRemoteConfig.getString("Admob_Main_Native_Advance");
            AdState.appOpenAdUnitId = splashActivity.mFirebaseRemoteConfig.getString("Admob_App_Open_Id_3");
            try {
                ApplicationInfo applicationInfo = splashActivity.getPackageManager().getApplicationInfo(splashActivity.getPackageName(), PackageManager.GET_META_DATA);
                // metaData is null when the manifest declares none; the NullPointerException from
                // the next lines is then caught below.
                Bundle bundle = applicationInfo.metaData;
                Log.d("TAG", "Name Found: " + bundle.getString("com.google.android.gms.ads.APPLICATION_ID"));
                // Writes the fetched app id into the metaData bundle of this ApplicationInfo,
                // logging the key's value before and after.
                applicationInfo.metaData.putString("com.google.android.gms.ads.APPLICATION_ID", AdState.appId);
                Log.d("chk_app_id", "onCreate: " + AdState.appId);
                Log.d("TAG", "ReNamed Found: " + bundle.getString("com.google.android.gms.ads.APPLICATION_ID"));
            } catch (PackageManager.NameNotFoundException e) {
                Log.e("TAG", "Failed to load meta-data, NameNotFound: " + e.getMessage());
            } catch (NullPointerException e) {
                Log.e("TAG", "Failed to load meta-data, NullPointer: " + e.getMessage());
            }
            // adContainer must be assigned here because SplashRunnable kind 2 reads it.
            splashActivity.adContainer = splashActivity.findViewById(R.id.adaptive_banner_splash);
            // post runs the banner step on the UI thread after the current work; if the container
            // still has width 0, SplashRunnable falls back to the screen width.
            splashActivity.adContainer.post(new SplashRunnable(splashActivity, 2));
            // The second interstitial load starts 500 ms later through SplashRunnable kind 3,
            // which reaches its default branch.
            splashActivity.handler.postDelayed(new SplashRunnable(splashActivity, 3), 500);
            return;
        }
        Log.d("firebase_id_fetch", "Failed to load: ");
    }
}
