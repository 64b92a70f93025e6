/*
 * Applies the result of the Bollywood request to BollywoodFragment. A non-null body's list is
 * appended to the fragment's items and the adapter is told to redraw. A null body shows a short
 * toast and a log line. In every case, success, null body or failure, the progress bar is hidden.
 */
package app.dailymotion.category;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.evmevex.downloaderapp.dailymotion.json_data.DailymotionData;
import com.evmevex.downloaderapp.dailymotion.json_data.Listdaily;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds the fragment to reach its items, adapter and progressBar, so onCreateView must have
 * assigned them before any result arrives.
 */
public class BollywoodResponseCallback implements Callback<DailymotionData> {
    public final BollywoodFragment fragment;

    public BollywoodResponseCallback(BollywoodFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Call<DailymotionData> call, Response<DailymotionData> response) {
        if (response != null) {
            DailymotionData data = response.body();
            if (data != null) {
                List<Listdaily> list = data.getList();
                // Appends rather than replaces; the list is empty here because onCreateView
                // cleared it just before enqueuing.
                fragment.items.addAll(list);
                fragment.adapter.notifyDataSetChanged();
                Log.d("chk", "list size: " + list.size());
            } else {
                // The fragment's own context is used for the toast, since this callback has none
                // of its own.
                Toast.makeText(fragment.getContext(), "list is null", Toast.LENGTH_SHORT).show();
                Log.d("chk", "list size: list is null");
            }
        } else {
            Log.d("chk", "response is null");
        }

        fragment.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onFailure(Call<DailymotionData> call, Throwable t) {
        Log.d("chk", "onFailure: " + t.getMessage());
        // A failed request leaves items untouched, so only the spinner is removed and the list
        // stays as it was.
        fragment.progressBar.setVisibility(View.GONE);
    }
}
