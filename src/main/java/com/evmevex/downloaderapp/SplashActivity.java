/*
 * Shows the launch screen. It starts the ads SDK, fetches and activates remote config, asks for
 * update info, and uses a stored onboarding flag to pick between a six-second progress animation
 * and the continue row. The continue control starts disabled, and SplashRunnable is posted to run
 * seven seconds later. SplashTaskCallback and SplashClickListener each get this activity and an
 * integer code, and they receive the config, update and click results. onResume asks for update
 * info again, and onDestroy dismisses an open dialog and drops pending handler work.
 */
package com.evmevex.downloaderapp;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.io.PrintWriter;
import java.io.StringWriter;

import ads.AdManager;
import ads.NoOpCallback;
import ads.SplashClickListener;
import ads.SplashRunnable;
import ads.SplashTaskCallback;

public class SplashActivity extends AppCompatActivity  {
    /**
     * onDestroy dismisses it if it is still showing.
     */
    public AlertDialog dialog;
    public ProgressBar progressBar;
    public LinearLayout continueLayout;
    /**
     * Value of "chk" in the "onboarding" preferences: "ok" marks a returning user, and any other
     * value, the default included, a first-time one.
     */
    public String onboarding;
    public TextView continueText;
    public TextView privacyText;
    public ProgressBar cyclicProgressBar;
    public FrameLayout adContainer;
    public AdView bannerAdView;
    public AdManager adManager;

    /**
     * Handler on the main looper; onDestroy removes everything posted to it, including the
     * seven-second runnable.
     */
    public Handler handler;
    public FirebaseRemoteConfig mFirebaseRemoteConfig;

    public AppUpdateManager appUpdateManager;

    /**
     * Start value of the progress animation.
     */
    public static final int DEFAULT_FLAG = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_splash);

        NoOpCallback noOpCallback = NoOpCallback.INSTANCE;

        // The SDK is started before this activity creates its AdManager; NoOpCallback receives the
        // completion.
        MobileAds.initialize(this, noOpCallback);
        handler=new Handler(Looper.getMainLooper());
        adManager= new AdManager(this);

        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

        // minimum fetch interval set to 60 sec
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(60)  // period after which config data is updated
                .build();
        // set config for firebase objects
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);

        // default values are read from the admob_default_ids XML resource
        mFirebaseRemoteConfig.setDefaultsAsync(R.xml.admob_default_ids);

        // The config result goes to SplashTaskCallback with code 2; the update queries use code 1
        // here at creation and code 0 on resume.
        mFirebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener(new SplashTaskCallback(SplashActivity.this, 2));

        //Initialise status or animation view
        progressBar = findViewById(R.id.animation_view);

        appUpdateManager = AppUpdateManagerFactory.create(SplashActivity.this);
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(new SplashTaskCallback(this, 1));

        /*Start------------------------------------------------------------
         * ONBOARDING CHECK
         */

        // SharedPreferences that stores data in an xml file

        SharedPreferences prefs = getSharedPreferences("onboarding", MODE_PRIVATE);
        // A fresh install has no "chk" key, so the default string comes back and the first-time
        // path is taken.
        onboarding = prefs.getString("chk", "No name defined");

        LinearLayout linearLayout = findViewById(R.id.ll_continue);
        // First-time users get the progress bar animated from 0 to 100 over 6000 ms with the
        // continue row hidden; returning users see the row and no bar.
        if (!onboarding.equals("ok")) {
            progressBar.setVisibility(View.VISIBLE);
            //If first time user, splash animation duration is set to 6 seconds
            ObjectAnimator animation = ObjectAnimator.ofInt(progressBar, "progress", DEFAULT_FLAG, 100);
            animation.setDuration(6000); //in milliseconds
            animation.start();
            linearLayout.setVisibility(View.GONE);


        } else {
            progressBar.setVisibility(View.GONE);
            linearLayout.setVisibility(View.VISIBLE);
        }
        cyclicProgressBar = findViewById(R.id.progressBar_cyclic);
        continueText = findViewById(R.id.tv_cont);
        privacyText = findViewById(R.id.tv_privacy);
        continueLayout = findViewById(R.id.ll_cont);
        // Disabled and not clickable, so taps are ignored until the layout is enabled again.
        continueLayout.setEnabled(false);
        continueLayout.setClickable(false);
        // runs after 7 seconds
        handler.postDelayed(new SplashRunnable(this, 0), 7000);

        continueLayout.setOnClickListener(new SplashClickListener(this, 0));

        //Link for tv_privacy
        privacyText.setMovementMethod(LinkMovementMethod.getInstance());

        /* END------------------------------------------------------------*/
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // For request code 100, any result other than RESULT_OK shows a "Cancel" toast.
        if (requestCode == 100) {
                if (resultCode != RESULT_OK) {
                    Toast.makeText(SplashActivity.this, "Cancel", Toast.LENGTH_SHORT).show();

                }

            }
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Errors from dismissing are caught and their stack trace logged, so the rest of onDestroy
        // still runs.
        if (dialog != null && dialog.isShowing())
            try {
                dialog.dismiss();
            }catch (RuntimeException e){
                StringWriter errors = new StringWriter();
                e.printStackTrace(new PrintWriter(errors));

                Log.e("TAG",  errors.toString());

            }
        try {
            // A null token removes every callback and message on this handler, so the pending
            // SplashRunnable does not run after the activity is destroyed.
            handler.removeCallbacksAndMessages(null);

        }catch (RuntimeException ignored){


        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (appUpdateManager != null) {
            // Each resume sends a new update query, handled with code 0.
            appUpdateManager.getAppUpdateInfo().addOnSuccessListener(new SplashTaskCallback(SplashActivity.this, 0));

        }

    }

}
