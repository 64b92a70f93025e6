/*
 * Shows a vertical list of videos for the query "sport". onCreateView inflates the layout, binds a
 * DailymotionAdapter to items, clears items and enqueues one request. SportsResponseCallback later
 * appends the returned entries to items, notifies the adapter and hides progressBar, using this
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

public class SportsFragment extends Fragment {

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
        View view = inflater.inflate(R.layout.fragment_sports__dailymotion,container,false);

        recyclerView = view.findViewById( R.id.rvsport );
        progressBar = view.findViewById( R.id.pbsport );

        LinearLayoutManager manager = new LinearLayoutManager( getContext() );
        recyclerView.setLayoutManager( manager );

        // The adapter keeps the same items object, so entries the callback appends become visible
        // once notifyDataSetChanged is called.
        adapter = new DailymotionAdapter( items, getContext(), "Top Sport", requireActivity( ) );
        recyclerView.setAdapter( adapter );

        items.clear();
        // The query is the lowercase literal "sport", sent with 100. It is enqueued only after
        // adapter and progressBar exist, because the callback uses both.
        DailymotionService.getApi().getPost(100,"sport").enqueue( new SportsResponseCallback( this ) );

        return view;
    }
}
