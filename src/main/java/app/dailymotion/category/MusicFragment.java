/*
 * Shows a vertical list of videos for the "Music" query. onCreateView inflates the layout,
 * connects a DailymotionAdapter to items, clears the list and enqueues one request with
 * MusicResponseCallback. That callback appends the returned entries to items, notifies the adapter
 * and hides progressBar, all through this fragment's public fields.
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

public class MusicFragment extends Fragment {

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
        View view = inflater.inflate(R.layout.fragment_songs__dailymotion,container,false);

        recyclerView = view.findViewById( R.id.rvmusicdata );
        progressBar = view.findViewById( R.id.pbrvmusic );

        LinearLayoutManager manager = new LinearLayoutManager( getContext() );
        recyclerView.setLayoutManager( manager );

        // Shares the items object with the adapter; the callback fills that same list, and
        // notifyDataSetChanged makes the adapter pick up the new rows.
        adapter = new DailymotionAdapter( items, getContext(), "Top Music", requireActivity() );
        recyclerView.setAdapter( adapter );

        items.clear();
        // Sent after adapter and progressBar exist, since the callback uses both; the arguments
        // are 100 and the literal "Music".
        DailymotionService.getApi().getPost(100,"Music").enqueue( new MusicResponseCallback( this ) );

        return view;
    }
}
