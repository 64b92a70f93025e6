/*
 * Keeps one app-open ad for the whole application and shows it when the app returns to the
 * foreground. The constructor signs the object up for per-activity callbacks, which keep
 * currentActivity up to date, and for process lifecycle events, whose ON_START runs onStart.
 * loadAd stores a loaded ad in appOpenAd and stamps loadTime, and isAdAvailable counts that ad as
 * usable for four hours. onStart shows a usable ad over the current activity behind a loading
 * dialog; otherwise it asks loadAd for a new one.
 */
package com.evmevex.downloaderapp;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Window;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

import ads.AppOpenAdCallback;
import config.AdState;

public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {

    /**
     * Context passed to every AppOpenAd.load call.
     */
    public final VideoDownloaderApp application;

    /**
     * Null until a load succeeds; usable only while isAdAvailable holds.
     */
    public AppOpenAd appOpenAd = null;
    /**
     * Each loadAd call that gets past the availability check puts a new callback object here.
     */
    public AppOpenAd.AppOpenAdLoadCallback loadCallback;
    /**
     * Last activity started or resumed. Any destroyed activity sets it back to null, even one that
     * is not current, so onStart may find nothing to show over.
     */
    public Activity currentActivity;
    /**
     * onStart builds a new dialog here on each attempt to show an ad.
     */
    public Dialog loadingDialog;
    /**
     * True until the first loadAd call reaches the load step; that call waits 5 seconds before it
     * sends its request.
     */
    public Boolean firstLoadPending = true;

    // Time the ad was loaded
    public long loadTime = 0;
    /**
     * Building the object is enough to turn it on: from here the application sends it activity
     * events and the process lifecycle sends ON_START.
     */
    public AppOpenManager(VideoDownloaderApp application) {

        this.application = application;
        this.application.registerActivityLifecycleCallbacks(this);

        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    /**
     * Requests a new ad unless a usable one is held. The empty branch below tests only for null,
     * so this method does not replace an ad held for more than four hours.
     */
    public void loadAd(){

        // Do not load ad if there is an unused ad.
        if (isAdAvailable()) {
            return;
        }

        // On success the callback sets appOpenAd and loadTime; on failure nothing changes.
        loadCallback =
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError exception) {
                    }

                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        appOpenAd = ad;


                        // Milliseconds since the epoch; wasLoadTimeLessThanNHoursAgo compares this
                        // value to decide when the ad expires.
                        loadTime = (new Date()).getTime();

                    }
                };


        AdRequest.Builder requestBuilder = new AdRequest.Builder();
        AdRequest request = requestBuilder.build();

        // First load is delayed by 5 seconds
        if(firstLoadPending){
            firstLoadPending = false;
            // The handler runs on the main looper, so the delayed load starts on the UI thread
            // whatever thread called loadAd.
            Handler handler=new Handler(Looper.getMainLooper());

            Runnable r= () -> AppOpenAd.load(application, AdState.appOpenAdUnitId, request,

                    AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
            // firstLoadPending is already cleared, so calls made during the 5000 ms delay take the
            // branches below.
            handler.postDelayed(r,5000);


        }
        // Do not load if an ad is already held.

        else if(appOpenAd!=null){
        }



            // App Open Ad is not available, load it
        else {

            AppOpenAd.load(
                    application, AdState.appOpenAdUnitId, request,

                    AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
            Log.d("app_open_ad_chk", "first app open ad load: handler first time false");

        }

    }

    // Function to check if a valid ad is available
    public boolean isAdAvailable() {

        return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4);
    }

    // check if the ad is within the time frame to be showable
    private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
        // For numHours = 4 the limit is 4 × 3,600,000 = 14,400,000 ms. An ad loaded 3 h 59 min ago
        // passes; one loaded exactly 4 h ago fails, because the test is strict.
        long dateDifference = (new Date()).getTime() - this.loadTime;
        long numMilliSecondsPerHour = 3600000;
        return (dateDifference < (numMilliSecondsPerHour * numHours));
    }

    /**
     * LifecycleObserver methods
     */

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart(){

        Log.d("AppOpenManager","ad showing"+AdState.isAdShowing);

        // Show the ad (if available) when the app moves to foreground
        if (!AdState.fullScreenAdShowing() && isAdAvailable()) {
            Log.d("AppOpenManager", "Will show ad.");
            if (isAdAvailable()) {
                FullScreenContentCallback fullScreenContentCallback =
                        new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                appOpenAd = null;
                                AdState.isAdShowing = false;
                                loadingDialog.dismiss();
                                loadAd();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                appOpenAd = null;
                                loadingDialog.dismiss();
                                loadAd();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                AdState.isAdShowing = true;
                            }
                        };

                appOpenAd.setFullScreenContentCallback(new AppOpenAdCallback(this));


                // No ad is shown while the splash screen is the current activity, nor while none is:
                // currentActivity is set to null when any activity is destroyed.
                if(currentActivity != null && !(currentActivity instanceof SplashActivity)){

                    // Full-screen dialog in the light theme with a transparent background, shown
                    // beneath the ad. It is not cancelable, so only code can dismiss it.
                    loadingDialog = new Dialog(currentActivity, android.R.style.Theme_Light);
                    loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    loadingDialog.setContentView(R.layout.loading_ad);
                    loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    loadingDialog.setCancelable(false);

                    // Checked above, so currentActivity is not null here.
                    if (currentActivity != null)
                        loadingDialog.show();

                    // If the current activity is the splash screen or null, neither the dialog nor
                    // the ad appears, and no load is requested on this start.
                    appOpenAd.show(currentActivity);

                }

            }
        } else {
            // If the app can not show ad, reload ad and return
            Log.d("AppOpenManager", "Can not show ad.");
            // This covers an ad already on screen as well as no usable ad; loadAd returns early if
            // a usable ad is held.
            loadAd();
        }
        Log.d("AppOpenManager","onStart");
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Started and resumed both set the field, so it names the activity that came to the front
        // most recently.
        currentActivity=activity;

    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity=activity;

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Cleared even when the destroyed activity is not the current one.
        currentActivity=null;

    }
}
