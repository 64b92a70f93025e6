/*
 * Retrofit interface with two GET calls to "videos" that return a DailymotionData page; the second
 * overload also sends a search term.
 */
package com.evmevex.downloaderapp.dailymotion;

import com.evmevex.downloaderapp.dailymotion.json_data.DailymotionData;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ApiInterface_daily {
    @GET("videos")
    Call<DailymotionData> getPost(@Query("limit") int limit);

    @GET("videos")
    Call<DailymotionData> getPost(@Query("limit") int limit, @Query("search") String search);
    }
