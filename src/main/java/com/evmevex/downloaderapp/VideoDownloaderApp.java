package com.evmevex.downloaderapp;

import android.app.Application;
import android.content.Intent;

import com.evmevex.downloaderapp.download_feature.DownloadManager;

public class VideoDownloaderApp extends Application {

    public Intent downloadIntent;
    public static VideoDownloaderApp instance;

    @Override
    public void onCreate() {

        super.onCreate();
        // Set first, so the static instance exists before anything else runs in onCreate.
        instance = this;
        downloadIntent = new Intent(getApplicationContext(), DownloadManager.class);

        // The manager is not stored. The activity callbacks and lifecycle observer it registers
        // keep it alive.
        new AppOpenManager(this);

    }

    public MainActivity.ActionCallback mainActivityListener;

}
