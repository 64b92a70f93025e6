package com.evmevex.downloaderapp.dailymotion;

import android.os.Bundle;

import c4.w_2;

import com.dailymotion.android.player.sdk.PlayerWebView;
import com.evmevex.downloaderapp.R;

import f.i_2;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class DailymotionPlayer extends i_2 {
    public PlayerWebView webView;

    @Override
    public void onBackPressed() {
        BackPressHelper.handle();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_dailymotion_player);

        webView = (PlayerWebView) findViewById(R.id.dm_player_web_view);
        // getStringExtra returns null when the intent carries no "url" extra, and that null is
        // passed on to load.
        String videoUrl = getIntent().getStringExtra("url");

        PlayerWebView view = webView;
        // Set up the embedded player only once
        if (!view.J) {
            Map<String, String> playerParams = new HashMap<>();
            playerParams.put("sharing-enable", "false");
            playerParams.put("watchlater-enable", "false");
            playerParams.put("like-enable", "false");
            playerParams.put("collections-enable", "false");
            String action = "trigger_event";
            playerParams.put("fullscreen-action", action);
            // Follows the device language at creation time, for example "en"; later language
            // changes are not picked up here.
            String language = Locale.getDefault().getLanguage();
            playerParams.put("locale", language);
            Map<String, String> extraParams = new HashMap<String, String>();

            view.J = true;
            view.P = new w_2();
            new com.dailymotion.android.player.sdk.a_2(view.getContext(),
                    new com.dailymotion.android.player.sdk.b_2(view, "https://www.dailymotion.com/embed/", playerParams, extraParams))
                    .execute(new Void[0]);
        }
        // Runs on every onCreate, including when the setup block was skipped.
        view.b("load", videoUrl, null);
    }
}
