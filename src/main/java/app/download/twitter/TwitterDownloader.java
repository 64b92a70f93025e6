/*
 * Turns a tweet link into a download. fetchVideoInfo pulls the status id out of the URL and posts
 * it to a lookup service on OkHttp's background thread; showResult then runs on the main thread
 * and lists the returned media qualities in a dialog. Confirming a choice goes through
 * DownloadConfirmListener, possibly after an interstitial, and ends in startDownload. That method
 * records the item in DownloadStore and starts the download service with the item's fields as
 * intent extras. The title and chosen quality live in instance fields between these steps, and a
 * single static OkHttp client is shared by every instance.
 */
package app.download.twitter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.evmevex.downloaderapp.MainActivity;
import com.evmevex.downloaderapp.R;
import com.evmevex.downloaderapp.VideoDownloaderApp;
import com.evmevex.downloaderapp.download_feature.DownloadManager;
import com.evmevex.downloaderapp.twitter.TwitterActivity;

import ads.AdManager;
import ads.DialogDismissListener;

import app.download.DownloadItem;
import app.widget.MaterialRadioButton;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import storage.DownloadStore;

public class TwitterDownloader {
    public Context context = null;
    public Dialog progressDialog;
    public String tweetUrl;
    public EditText urlInput;
    public Activity activity;
    /**
     * The constructor sets this only for type main or twitter; the ad shows on it, and
     * startDownload asks it for the connectivity service.
     */
    public Activity hostActivity;

    /** Index of the n-th following occurrence of {@code ch}, counting from 0, or -1. */
    public static int indexOfNth(String str, String ch, int n) {
        int index = -1;

        while (true) {
            // Each search starts one past the last hit, so matches may overlap. Trace for
            // ("a/b/c", "/", 1): the first search finds 1 and n drops to 0, then the next search
            // from 2 finds 3, which is returned.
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

        String tweetId = "";
        // The URL must contain "status". The id is the text after the next "/", up to "?" if there
        // is one. For example, ".../status/123?s=20" gives "123", and ".../status/123" gives
        // "123". A link without it (a profile) is refused as invalid.
        if (!tweetUrl.contains("status")) {
            progressDialog.dismiss();
            Toast.makeText(context, "Please enter valid URL...", Toast.LENGTH_SHORT).show();
            return;
        }
        if (tweetUrl.contains("?")) {
            String statusPart = tweetUrl.substring(tweetUrl.indexOf("status"));
            tweetId = statusPart.substring(statusPart.indexOf("/") + 1, statusPart.indexOf("?"));
        } else {
            String statusPart = tweetUrl.substring(tweetUrl.indexOf("status"));
            tweetId = statusPart.substring(statusPart.indexOf("/") + 1);
        }


        // The id goes into the POST body as the form field id.
        Request request = new Request.Builder()
                .url(VideoDownloaderApp.endpoint("https://media-lookup.example/api/v2/index.php"))
                .post(new FormBody.Builder().add("id", tweetId).build())
                .build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                // A network failure reaches showResult as null, which gives the generic error
                // toast.
                activity.runOnUiThread(() -> showResult(null));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A body that isn't JSON leaves result null, so it ends the same way as a network
                // failure.
                String body = response.body().string();
                JSONObject result = null;
                try {
                    result = new JSONObject(body);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                JSONObject answer = result;
                activity.runOnUiThread(() -> showResult(answer));
            }
        });
    }

    /**
     * Because it is static, every lookup shares one client and its connection pool.
     */
    public static OkHttpClient httpClient = new OkHttpClient();

    /**
     * Main thread. The answer is {"id":..,"title":..,"media":[{"quality":..,"url":..,"size":..}]},
     * or {"error":..}; null when the lookup failed. The loading dialog closes either way.
     */
    public void showResult(JSONObject answer) {
        progressDialog.dismiss();
        JSONArray media = answer == null ? null : answer.optJSONArray("media");
        if (media == null || media.length() == 0) {
            Toast.makeText(context, answer == null ? "Something went wrong, try again..." : "No video found in this tweet...", Toast.LENGTH_SHORT).show();
            return;
        }
        // With no title key, an answer with id 123 is named twitter_123.
        pendingTitle = answer.optString("title", "twitter_" + answer.optString("id"));
        mediaType = "mp4";

        AlertDialog dialog = new AlertDialog.Builder(activity).create();
        View view = activity.getLayoutInflater().inflate(R.layout.twitter_quality_dialog, null, false);
        ((TextView) view.findViewById(R.id.tv_twitter_title)).setText(pendingTitle);
        RadioGroup qualities = view.findViewById(R.id.rg_twitter_quality);
        Button confirm = view.findViewById(R.id.btn_twitter_download);
        view.findViewById(R.id.btn_twitter_cancel).setOnClickListener(new DialogDismissListener(dialog, 1));
        // Each media entry becomes a radio button labeled like 720p (5 MB), or just 720p when the
        // size is empty. The button carries its JSON entry as the tag that the listener reads
        // back.
        for (int i = 0; i < media.length(); i++) {
            JSONObject item = media.optJSONObject(i);
            MaterialRadioButton option = new MaterialRadioButton(activity);
            option.setId(View.generateViewId());
            String size = item.optString("size", "");
            option.setText(size.isEmpty() ? item.optString("quality") : item.optString("quality") + " (" + size + ")");
            option.setTag(item);
            qualities.addView(option);
        }
        // The confirm button always carries the checked quality. startDownload takes its values
        // as (size, url, title) under the names (link, name, website); a size the lookup does not
        // give stays null, which the Downloads screen shows as unknown.
        qualities.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                JSONObject item = (JSONObject) group.findViewById(checkedId).getTag();
                pendingQuality = item.optString("quality");
                // Trace of the file name: title a/b with quality 720p gives a_b_720p, since each
                // of \ / : * ? " < > | becomes an underscore.
                confirm.setOnClickListener(new DownloadConfirmListener(TwitterDownloader.this, item.optString("size", null), item.optString("url"), (pendingTitle + "_" + pendingQuality).replaceAll("[\\\\/:*?\"<>|]", "_"), dialog));
            }
        });
        // Checking the first button fires the listener above, which wires the confirm button
        // before the dialog shows. The media list was already checked as non-empty, so child 0
        // exists.
        qualities.check(qualities.getChildAt(0).getId());
        dialog.setView(view);
        dialog.show();
    }

    public AdManager adHelper;

    public String pendingTitle;
    public String pendingQuality;
    public String mediaType;

    public void startDownload(String link, String mp4, String name, String website) {
        DownloadStore builder = DownloadStore.getInstance(context);
        builder.add(link, mp4, name, website, null, false, "twitter.com");
        builder.save(context);
        // The intent extras come from this latest item, which is read back right after the add and
        // save.
        DownloadItem downloadItem = builder.getLatest();


        Intent i;
        // The app holds one intent for all downloads, and each call overwrites its extras by key.
        i = VideoDownloaderApp.instance.downloadIntent;

        ConnectivityManager connManager = (ConnectivityManager) hostActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        Boolean wifi = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("wifi", false);

        DownloadManager.isDownloading();

        // Keys and item fields pair crosswise: link takes filePath, type takes url, size takes
        // title, and website takes thumbnailUrl.
        i.putExtra("link", downloadItem.filePath);
        i.putExtra("name", downloadItem.fileName);
        i.putExtra("type", downloadItem.url);
        i.putExtra("size", downloadItem.title);
        i.putExtra("chunked", downloadItem.selected);
        i.putExtra("website", downloadItem.thumbnailUrl);

        // The service is not started only when the wifi-only preference is on and Wi-Fi is
        // disconnected. The item stays saved in the store either way.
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
        if (type == "main")
            hostActivity = (MainActivity) context;
        else if (type == "twitter") {
            hostActivity = (TwitterActivity) context;
        }


        // Each downloader owns its own AdManager, and AdDownloadCallback calls loadInterstitial on
        // it after an ad closes.
        adHelper = new AdManager(context);
    }
}
