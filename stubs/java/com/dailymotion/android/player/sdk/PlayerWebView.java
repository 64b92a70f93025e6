/* Stand-in for the Dailymotion player SDK (not served by the registry): a WebView that loads the embed page of a video. */
package com.dailymotion.android.player.sdk;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/** The embedded Dailymotion player: the HTML5 embed page of one video, with the player's query parameters. */
public class PlayerWebView extends WebView {
    private boolean initialized;
    private String baseUrl;
    private Map<String, String> queryParameters;
    private Map<String, String> httpHeaders;
    private String videoId;

    public PlayerWebView(Context context) {
        super(context);
        setUp();
    }

    public PlayerWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUp();
    }

    private void setUp() {
        getSettings().setJavaScriptEnabled(true);
        getSettings().setMediaPlaybackRequiresUserGesture(false);
        setWebViewClient(new WebViewClient());
    }

    /** The SDK's default embed base URL; with the system property stub.server set, the same path on that server. */
    public static String baseUrl() {
        String server = System.getProperty("stub.server");
        return server == null ? "https://www.dailymotion.com/embed/" : server + "/www.dailymotion.com/embed/";
    }

    /** Sets the player up: the embed base URL, the query parameters each video page gets, and the request headers. */
    public void initialize(String baseUrl, Map<String, String> queryParameters, Map<String, String> httpHeaders) {
        this.initialized = true;
        this.baseUrl = baseUrl;
        this.queryParameters = queryParameters;
        this.httpHeaders = httpHeaders;
    }

    /** The id of the video loaded last, or null before the first load. */
    public String getVideoId() {
        return videoId;
    }

    /** Loads the player for the video with this id; set up first with the SDK's defaults if nobody did. */
    public void load(String videoId) {
        if (!initialized) {
            Map<String, String> defaults = new HashMap<>();
            defaults.put("sharing-enable", "false");
            defaults.put("watchlater-enable", "false");
            defaults.put("like-enable", "false");
            defaults.put("collections-enable", "false");
            defaults.put("fullscreen-action", "trigger_event");
            defaults.put("locale", Locale.getDefault().getLanguage());
            initialize(baseUrl(), defaults, new HashMap<String, String>());
        }
        this.videoId = videoId;
        Uri.Builder url = Uri.parse(baseUrl + "video/" + videoId).buildUpon();
        for (Map.Entry<String, String> param : queryParameters.entrySet()) {
            url.appendQueryParameter(param.getKey(), param.getValue());
        }
        loadUrl(url.build().toString(), httpHeaders);
    }
}
