package com.evmevex.downloaderapp.dailymotion;

import android.os.Bundle;

import com.dailymotion.android.player.sdk.PlayerWebView;
import com.evmevex.downloaderapp.R;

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

        webView = (PlayerWebView) findViewById(R.id.dm_player_web_view);
        // getStringExtra returns null when the intent carries no "url" extra, and that null is
        // passed on to load.
        String videoUrl = getIntent().getStringExtra("url");

        webView.load(videoUrl);
    }
}
