/*
 * Fills ReligiousFragment's video list from a Dailymotion API reply. A reply with a body has its
 * list appended to fragment.items and the adapter refreshed; any other reply is only logged.
 * Success and failure alike hide the fragment's progress bar.
 */
package app.dailymotion.category;

import android.util.Log;
import android.view.View;

import com.evmevex.downloaderapp.dailymotion.json_data.DailymotionData;
import com.evmevex.downloaderapp.dailymotion.json_data.Listdaily;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Bound to ReligiousFragment. Retrofit delivers this on the Android main thread, so it may touch
 * that fragment's views directly.
 */
public class ReligiousResponseCallback implements Callback<DailymotionData> {

    public final ReligiousFragment fragment;

    public ReligiousResponseCallback(ReligiousFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Call<DailymotionData> call, Response<DailymotionData> response) {
        String logMessage;
        // Retrofit calls onResponse for HTTP error codes too; then body() is null and the inner
        // else branch only logs.
        if (response != null) {
            DailymotionData data = response.body();
            if (data != null) {
                List<Listdaily> list = data.getList();
                // Appends to the fragment's items, so rows already there stay.
                fragment.items.addAll(list);
                // A full refresh follows the append; for example, 20 rows plus a reply of 10 gives
                // 30 rows and logs "list size: 10".
                fragment.adapter.notifyDataSetChanged();
                logMessage = "list size: " + list.size();
            } else {
                logMessage = "list size: list is null";
            }
        } else {
            logMessage = "response is null";
        }
        Log.d("chk", logMessage);
        // Reached on every branch, so the spinner hides even when there is no body.
        fragment.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onFailure(Call<DailymotionData> call, Throwable t) {
        // Retrofit calls onFailure for network errors and for replies that cannot be converted,
        // not for HTTP error codes.
        Log.d("chk", "onFailure: " + t.getMessage());
        // On failure the list is left unchanged and only the spinner is hidden.
        fragment.progressBar.setVisibility(View.GONE);
    }
}
