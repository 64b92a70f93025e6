/*
 * Shows a vertical list of videos for the query "tech". onCreateView inflates the layout, binds a
 * DailymotionAdapter to items, clears items and enqueues one request. TechResponseCallback appends
 * the returned entries to items, notifies the adapter and hides progressBar through this
 * fragment's public fields.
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

public class TechFragment extends Fragment {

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
        View view = inflater.inflate(R.layout.fragment_tech__dailymotion,container,false);

        recyclerView = view.findViewById( R.id.rvtech );
        progressBar = view.findViewById( R.id.pbtech );

        LinearLayoutManager manager = new LinearLayoutManager( getContext() );
        recyclerView.setLayoutManager( manager );

        // Passing items itself lets the callback's appends show up in the adapter after
        // notifyDataSetChanged.
        adapter = new DailymotionAdapter( items, getContext(), "Top Tech", requireActivity( ) );
        recyclerView.setAdapter( adapter );

        items.clear();
        // Sent with 100 and the lowercase literal "tech", after adapter and progressBar are set,
        // since the callback reads both on completion.
        DailymotionService.getApi().getPost(100,"tech").enqueue(new TechResponseCallback( this ) );

        return view;
    }
}
