/*
 * Activity that plays a single Dailymotion video in an embedded PlayerWebView. It reads the video
 * reference from the "url" intent extra, configures the player if needed, and then loads that
 * reference.
 */
package com.evmevex.downloaderapp.dailymotion;

import android.os.Bundle;

import com.dailymotion.android.player.sdk.PlayerWebView;
import com.evmevex.downloaderapp.R;
import com.evmevex.downloaderapp.VideoDownloaderApp;

import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class DailymotionPlayer extends AppCompatActivity {
    public PlayerWebView webView;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_dailymotion_player);

        webView = findViewById(R.id.dm_player_web_view);
        String videoUrl = getIntent().getStringExtra("url");

        // Set up the embedded player only once
        if (webView.getVideoId() == null) {
            // These parameters turn off the player's sharing, watch-later, like and collection
            // controls, and the player gets the device language as its locale.
            Map<String, String> playerParams = new HashMap<>();
            playerParams.put("sharing-enable", "false");
            playerParams.put("watchlater-enable", "false");
            playerParams.put("like-enable", "false");
            playerParams.put("collections-enable", "false");
            playerParams.put("fullscreen-action", "trigger_event");
            // getLanguage returns only the language code, such as "en", without the country part.
            String language = Locale.getDefault().getLanguage();
            playerParams.put("locale", language);
            Map<String, String> extraParams = new HashMap<String, String>();

            // The player is built from the embed base URL after it passes through
            // VideoDownloaderApp.endpoint, with no extra parameters.
            webView.initialize(VideoDownloaderApp.endpoint("https://www.dailymotion.com/embed/"), playerParams, extraParams);
        }
        // load sits outside the if, so it runs on every onCreate even when initialization was
        // skipped.
        webView.load(videoUrl);
    }
}
