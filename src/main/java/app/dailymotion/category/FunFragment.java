/*
 * Displays the fun category: the layout is inflated and the RecyclerView gets a linear layout
 * manager and a DailymotionAdapter over items. A request for the "fun" category is then enqueued
 * for FunCallback to handle.
 */
package app.dailymotion.category;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dailymotion.DailymotionAdapter;
import app.dailymotion.api.DailymotionService;
import com.evmevex.downloaderapp.R;
import com.evmevex.downloaderapp.dailymotion.json_data.Listdaily;

import java.util.ArrayList;
import java.util.List;

public class FunFragment extends Fragment {

    public RecyclerView recyclerView;
    /**
     * This is an instance field, so its contents outlive a destroyed view; FunCallback appends to
     * it, and the clear in onCreateView resets it.
     */
    public List<Listdaily> items = new ArrayList<>();
    public ProgressBar progressBar;
    public DailymotionAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fun__dailymotion, container, false);
        this.recyclerView = view.findViewById(R.id.rvfun);
        this.progressBar = view.findViewById(R.id.pbfun);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter=new DailymotionAdapter(items, getContext(),"Top Funny",requireActivity());
        recyclerView.setAdapter(adapter);
        items.clear();
        // Enqueued last so that recyclerView, progressBar and adapter are all set before
        // FunCallback can touch them.
        DailymotionService.getApi().getPost(100, "fun").enqueue(new FunCallback(this));
        return view;
    }
}
