/* Stand-in for the Dailymotion player SDK (not served by the registry): a WebView that loads the embed page of a video. */
package com.dailymotion.android.player.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Locale;

/** The embedded Dailymotion player: the HTML5 embed page of one video, with the SDK's default parameters. */
public class PlayerWebView extends WebView {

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

    /** The embed base URL; with the system property stub.server set, the same path on that server. */
    public static String baseUrl() {
        String server = System.getProperty("stub.server");
        return server == null ? "https://www.dailymotion.com/embed/" : server + "/www.dailymotion.com/embed/";
    }

    /** Loads the player for the video with this id: sharing, watch later, like and collections off, device locale. */
    public void load(String videoId) {
        String url = baseUrl() + "video/" + videoId
                + "?sharing-enable=false&watchlater-enable=false&like-enable=false&collections-enable=false"
                + "&fullscreen-action=trigger_event&locale=" + Locale.getDefault().getLanguage();
        loadUrl(url);
    }
}
