package app.download.ui2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.Toast;

import com.evmevex.downloaderapp.MainActivity;
import com.evmevex.downloaderapp.VideoDownloaderApp;
import com.evmevex.downloaderapp.download_feature.DownloadManager;
import com.evmevex.downloaderapp.twitter.TwitterActivity;

import ads.AdManager;

import app.download.DownloadItem;

import downloads.DownloadQueue;

/**
 * Looks up a tweet's media and queues its downloads. hostActivity is set only by the constructor's
 * type argument.
 */
public class TwitterDownloader {
    public Context context = null;
    public Dialog progressDialog;
    public String tweetUrl;
    public EditText urlInput;
    public Activity activity;
    public Activity hostActivity;

    /** Index of the n-th following occurrence of {@code ch}, counting from 0, or -1. */
    public static int indexOfNth(String str, String ch, int n) {
        // Each search restarts one past the last hit. For example, indexOfNth("a/b/c", "/", 1)
        // returns 3, and n <= 0 gives the first hit.
        int index = -1;

        while (true) {
            index++;
            index = str.indexOf(ch, index);
            if (n <= 0 || index == -1) {
                return index;
            }
            n--;
        }
    }

    public boolean adShown = false;

    public void fetchVideoInfo() {
        t2.c_2.c_3 builder = new t2.c_2.c_3("https://media-lookup.example/api/v2/index.php");

        String tweetId = "";
        // The URL must contain "status". The id is the text after the next "/", up to "?" if there
        // is one. For example, ".../status/123?s=20" gives "123", and ".../status/123" gives
        // "123".
        if (tweetUrl.contains("?")) {
            String statusPart = tweetUrl.substring(tweetUrl.indexOf("status"));
            tweetId = statusPart.substring(statusPart.indexOf("/") + 1, statusPart.indexOf("?"));
        } else {
            String statusPart = tweetUrl.substring(tweetUrl.indexOf("status"));
            tweetId = statusPart.substring(statusPart.indexOf("/") + 1);
        }


        builder.e.put("id", tweetId);
        builder.a = t2.e_2.HIGH;
        t2.c_2 request = new t2.c_2(builder);
        x2.c_2 listener = new x2.c_2() {
        };
        request.e = 2;
        request.p = listener;

        // Queue the request and submit it to the executor matching its priority
        y2.a_2 queue = y2.a_2.a();
        try {
            // A failure to add is only logged, and submission below still goes ahead.
            queue.a.add(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            request.d = queue.b.incrementAndGet();
            u2.a_2 executor;
            if (request.b == t2.e_2.IMMEDIATE) {
                executor = ((u2.c_2) u2.b_2.a().a).b;
            } else {
                executor = ((u2.c_2) u2.b_2.a().a).a;
            }
            // Any exception here is logged and not rethrown, so the caller cannot tell whether the
            // request was submitted.
            request.m = executor.submit(new y2.d_2(request));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public AdManager adHelper;

    public String pendingTitle;
    public String pendingQuality;
    public String mediaType;

    /**
     * The item is added and saved before the latest entry is read back, so the service extras
     * match what was stored.
     */
    public void startDownload(String link, String mp4, String name, String website) {
        DownloadQueue builder = DownloadQueue.getInstance(context);
        builder.add(link, mp4, name, website, null, false, "twitter.com");
        builder.save(context);
        DownloadItem downloadItem = builder.getLatest();


        Intent i;
        // This is the one shared intent from VideoDownloaderApp.instance. putExtra overwrites the
        // same keys on every call.
        i = VideoDownloaderApp.instance.downloadIntent;

        ConnectivityManager connManager = (ConnectivityManager) hostActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        Boolean wifi = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("wifi", false);

        DownloadManager.getInstance();

        i.putExtra("link", downloadItem.link);
        i.putExtra("name", downloadItem.name);
        i.putExtra("type", downloadItem.type);
        i.putExtra("size", downloadItem.size);
        i.putExtra("chunked", downloadItem.chunked);
        i.putExtra("website", downloadItem.website);

        // With the "wifi" preference set and Wi-Fi off, only a toast is shown, and the saved queue
        // entry stays as it is.
        if (wifi) {
            if (mWifi.isConnected()) {
                VideoDownloaderApp.instance.startService(i);
            } else {
                Toast.makeText(context, "You have checked download WI-FI only and your wifi connection is off!", Toast.LENGTH_SHORT).show();
            }
        } else {
            VideoDownloaderApp.instance.startService(i);
        }
    }

    public TwitterDownloader(Context context, String url, Dialog progressDialog, EditText inputUrltv, String type, Activity activity) {
        this.context = context;
        tweetUrl = url;
        this.progressDialog = progressDialog;
        urlInput = inputUrltv;
        this.activity = activity;
        // hostActivity is assigned only for "main" or "twitter", and context must then be that
        // activity class, otherwise the cast throws ClassCastException.
        if (type == "main")
            hostActivity = (MainActivity) context;
        else if (type == "twitter") {
            hostActivity = (TwitterActivity) context;
        }


        adHelper = new AdManager(context);
    }
}
