/* Stand-in for the Dailymotion player SDK (not served by the registry): a WebView that loads the embed page of a video. */
package com.dailymotion.android.player.sdk;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Map;

/** The embedded Dailymotion player: the HTML5 embed page of one video, with the player's query parameters. */
public class PlayerWebView extends WebView {
    private String baseUrl;
    private Map<String, String> queryParameters;
    private Map<String, String> httpHeaders;
    private String videoId;

    public PlayerWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setMediaPlaybackRequiresUserGesture(false);
        setWebViewClient(new WebViewClient());
    }

    /** Sets the player up: the embed base URL, the query parameters each video page gets, and the request headers. */
    public void initialize(String baseUrl, Map<String, String> queryParameters, Map<String, String> httpHeaders) {
        this.baseUrl = baseUrl;
        this.queryParameters = queryParameters;
        this.httpHeaders = httpHeaders;
    }

    /** The id of the video loaded last, or null before the first load. */
    public String getVideoId() {
        return videoId;
    }

    /** Loads the player for the video with this id, once initialize() has set the player up. */
    public void load(String videoId) {
        this.videoId = videoId;
        Uri.Builder url = Uri.parse(baseUrl + "video/" + videoId).buildUpon();
        for (Map.Entry<String, String> param : queryParameters.entrySet()) {
            url.appendQueryParameter(param.getKey(), param.getValue());
        }
        loadUrl(url.build().toString(), httpHeaders);
    }
}
