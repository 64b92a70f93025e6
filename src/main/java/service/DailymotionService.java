package service;

import com.evmevex.downloaderapp.VideoDownloaderApp;
import com.evmevex.downloaderapp.dailymotion.ApiInterface_daily;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit client of the Dailymotion API, built on first use and shared by every list.
 */
public class DailymotionService {
    public static ApiInterface_daily api;

    public static synchronized ApiInterface_daily getApi() {
        if (api == null) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(VideoDownloaderApp.endpoint("https://api.dailymotion.com/"))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            api = retrofit.create(ApiInterface_daily.class);
        }
        return api;
    }
}
