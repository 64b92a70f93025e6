/*
 * Applies the Music request's result to MusicFragment. When the body is present, its list is
 * appended to items and the adapter is notified. A null body or null response is only logged.
 * progressBar is set to GONE after each of these branches and in onFailure.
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

public class MusicResponseCallback implements Callback<DailymotionData> {
    public final MusicFragment fragment;

    public MusicResponseCallback(MusicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Call<DailymotionData> call, Response<DailymotionData> response) {
        if (response != null) {
            DailymotionData data = response.body();
            if (data != null) {
                List<Listdaily> list = data.getList();
                // Appending is enough because onCreateView cleared items before this request was
                // enqueued.
                fragment.items.addAll(list);
                fragment.adapter.notifyDataSetChanged();
                Log.d("chk", "list size: " + list.size());
            } else {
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
        // Failure leaves items as it was and removes only the spinner.
        fragment.progressBar.setVisibility(View.GONE);
    }
}
