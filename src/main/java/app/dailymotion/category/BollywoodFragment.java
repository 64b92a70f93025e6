/*
 * Shows a vertical list of videos for the "Bollywood" query. onCreateView inflates the layout,
 * binds a DailymotionAdapter to items, empties items and enqueues one request.
 * BollywoodResponseCallback later appends the results to items, notifies the adapter and hides the
 * progress bar, reaching all of these through this fragment's public fields. Those fields must
 * therefore be assigned before the request is enqueued.
 */
package app.dailymotion.category;

import android.content.Context;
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

public class BollywoodFragment extends Fragment {

    /**
     * The adapter holds this same list object and the callback appends into it, so replacing the
     * field with a new list would cut the adapter off from later results.
     */
    public List<Listdaily> items = new ArrayList<>();
    public DailymotionAdapter adapter;
    /**
     * Set in onAttach, which the fragment lifecycle runs before onCreateView, so it is already
     * non-null when the layout manager and adapter are built.
     */
    public Context context;

    public RecyclerView recyclerView;
    public ProgressBar progressBar;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bollywood__dailymotion, container, false);

        recyclerView = view.findViewById( R.id.rvbollywooddata);
        progressBar = view.findViewById( R.id.pbrvbollywood );
        LinearLayoutManager manager = new LinearLayoutManager( context);
        recyclerView.setLayoutManager( manager );

        adapter = new DailymotionAdapter( items, context, "Top Bollywood", requireActivity( ) );
        recyclerView.setAdapter( adapter );

        // Sent once per view creation with 100 and "Bollywood". items is emptied first, so a
        // recreated view does not append a second batch.
        items.clear();
        DailymotionService.getApi().getPost(100,"Bollywood").enqueue( new BollywoodResponseCallback( this ) );

        return view;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }
}
