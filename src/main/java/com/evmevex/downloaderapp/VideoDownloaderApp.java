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

    public static VideoDownloaderApp getInstance() {
        return instance;
    }

    /**
     * An outside URL that the app reads, through the "stub.server" setting: unset, the URL itself;
     * set (e.g. http://127.0.0.1:8123), the same host and path on that server. A URL already on
     * that server stays as it is.
     */
    public static String endpoint(String url) {
        String server = System.getProperty("stub.server");
        return server == null || url.startsWith(server) ? url : server + "/" + url.replaceFirst("^https?://", "");
    }

}
