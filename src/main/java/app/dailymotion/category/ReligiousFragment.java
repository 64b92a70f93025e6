/*
 * Shows a vertical list of videos for the "Religious" query. onCreateView inflates the layout,
 * binds a DailymotionAdapter to the items list, clears that list and enqueues one request. The
 * response is handed to a ReligiousResponseCallback built with this fragment, which reaches the
 * fragment's state through its public fields.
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

public class ReligiousFragment extends Fragment {

    /**
     * Emptied each time the view is created, so the response for a recreated view does not append
     * a second batch after the first.
     */
    public List<Listdaily> items = new ArrayList<>();
    public DailymotionAdapter adapter;

    public RecyclerView recyclerView;
    public ProgressBar progressBar;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_religious__dailymotion,container,false);

        recyclerView = view.findViewById( R.id.rvreligiousdata );
        progressBar = view.findViewById( R.id.pbrvreligious );

        LinearLayoutManager manager = new LinearLayoutManager( getContext() );
        recyclerView.setLayoutManager( manager );


        // The adapter is given the items object itself, so anything later added to items is shown
        // once the adapter is notified.
        adapter = new DailymotionAdapter( items, getContext(), "Top Religious", requireActivity() );
        recyclerView.setAdapter( adapter );

        // Cleared after the adapter is attached and before the request goes out, so the incoming
        // batch lands in an empty list.
        items.clear();
        // The callback gets this fragment, so recyclerView, progressBar, adapter and items are all
        // assigned before the call is enqueued.
        DailymotionService.getApi().getPost(100,"Religious").enqueue( new ReligiousResponseCallback( this ) );


        return view;
    }
}
