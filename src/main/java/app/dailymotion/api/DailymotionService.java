/*
 * Builds the Retrofit client with a Gson converter on the base URL that
 * VideoDownloaderApp.endpoint returns for the public API host. It caches the client together with
 * the URL it used, so callers share one instance.
 */
package app.dailymotion.api;

import android.os.Handler;
import android.os.Looper;

import com.evmevex.downloaderapp.VideoDownloaderApp;
import com.evmevex.downloaderapp.dailymotion.ApiInterface_daily;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit client of the Dailymotion API, shared by every list. It is built on first use
 * and built again only when the base URL setting has changed since. Responses are delivered on the
 * main thread, where the list callbacks touch their views.
 */
public class DailymotionService {
    public static ApiInterface_daily api;
    public static String baseUrl;

    /**
     * synchronized, so two threads asking at once get one client instead of each building its own.
     */
    public static synchronized ApiInterface_daily getApi() {
        String base = VideoDownloaderApp.endpoint("https://api.dailymotion.com/");
        // The endpoint is read on every call. If it now differs from baseUrl, the next call sees
        // the mismatch and rebuilds; an unchanged URL returns the cached api.
        if (api == null || !base.equals(baseUrl)) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(base)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
            // The api is assigned before baseUrl, and both are updated inside the lock, so the
            // pair always matches when another caller checks it.
            api = retrofit.create(ApiInterface_daily.class);
            baseUrl = base;
        }
        return api;
    }
}
