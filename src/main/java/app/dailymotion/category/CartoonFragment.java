/*
 * Shows a vertical list of videos for the "Cartoon" query. onCreateView inflates the layout, binds
 * a DailymotionAdapter to items, clears items and enqueues one request. CartoonResponseCallback
 * later writes the results back through this fragment's public fields: it appends to items,
 * notifies the adapter and hides the progress bar.
 */
package app.dailymotion.category;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evmevex.downloaderapp.R;
import com.evmevex.downloaderapp.dailymotion.json_data.Listdaily;

import java.util.ArrayList;
import java.util.List;

import app.dailymotion.DailymotionAdapter;
import app.dailymotion.api.DailymotionService;

public class CartoonFragment extends Fragment {

    /**
     * Emptied each time the view is created, so the response for a recreated view does not append
     * a second batch.
     */
    public List<Listdaily> items = new ArrayList<>();
    public DailymotionAdapter adapter;

    public RecyclerView recyclerView;
    public ProgressBar progressBar;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cartoon_dailymotion,container,false);

        recyclerView = view.findViewById( R.id.rvcartoondata );
        progressBar = view.findViewById( R.id.pbrvcartoon );

        LinearLayoutManager manager = new LinearLayoutManager( getContext() );
        recyclerView.setLayoutManager( manager );


        // The adapter receives the same list object as items, so appends made by the callback
        // become visible after notifyDataSetChanged without handing over a new list.
        adapter = new DailymotionAdapter( items, getContext(), "Top Cartoon", requireActivity( ) );
        recyclerView.setAdapter( adapter );

        items.clear();
        // Enqueued last, after adapter and progressBar are assigned, because the callback reads
        // them when the result comes back.
        DailymotionService.getApi().getPost(100,"Cartoon").enqueue(new CartoonResponseCallback( this ) );

        return view;
    }
}
