/*
 * Provides a search screen over a video list. On view creation it wires the search bar, both
 * buttons, pull-to-refresh and a DailymotionAdapter to items, then loads the trending list.
 * SearchClickListener, SearchEditorActionListener and SearchAdCallback all call search, show
 * progressBar and hide the keyboard, and the cancel button calls loadTrending. Both requests write
 * into the one items list the adapter reads and toggle noItemLayout by whether the result is
 * empty. onAttach must run first, since it supplies context and the AdManager the listeners use.
 */
package app.dailymotion.category;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evmevex.downloaderapp.R;
import com.evmevex.downloaderapp.dailymotion.json_data.DailymotionData;
import com.evmevex.downloaderapp.dailymotion.json_data.Listdaily;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ads.AdManager;
import app.dailymotion.DailymotionAdapter;
import app.dailymotion.api.DailymotionService;
import util.RefreshListener;

public class SearchFragment extends Fragment {

    public ImageView searchButton;
    public ImageView cancelButton;
    public EditText searchBar;
    public LinearLayout noItemLayout;
    public ProgressBar progressBar;
    public RecyclerView recyclerView;
    public DailymotionAdapter adapter;
    /**
     * Shared with the adapter and the listeners. loadTrending appends into it while search
     * replaces its contents, so both shown callers of loadTrending clear it first.
     */
    public List<Listdaily> items = new ArrayList<>();

    /**
     * Set in onAttach; passed to the adapter and used by SearchClickListener for its empty-text
     * toast.
     */
    public Context context;

    /**
     * Built in onAttach; SearchAdCallback calls loadInterstitial on it after every dismissed or
     * failed ad.
     */
    public AdManager interstitialAdManager;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all__dailymotion,container,false);

        recyclerView = view.findViewById( R.id.rvall );
        progressBar = view.findViewById( R.id.pball );

        searchBar = view.findViewById( R.id.et_search_bar_daily );
        // Must stay equal to the action that SearchEditorActionListener checks; otherwise the
        // done key does not search.
        searchBar.setImeOptions(EditorInfo.IME_ACTION_DONE);

        LinearLayoutManager manager = new LinearLayoutManager( this.getActivity() );
        recyclerView.setLayoutManager( manager );

        searchButton = view.findViewById( R.id.btn_search_daily );
        cancelButton = view.findViewById( R.id.btn_search_cancel_daily );

        noItemLayout = view.findViewById( R.id.dailymotionall_noitem );

        // One listener class serves both buttons; the integer selects the branch, 0 here for
        // cancel and 1 below for search.
        cancelButton.setOnClickListener(new SearchClickListener(this,0));
        searchBar.setOnEditorActionListener( new SearchEditorActionListener(this) );

        SwipeRefreshLayout refreshLayout = view.findViewById( R.id.pullToRefresh);

        refreshLayout.setOnRefreshListener(new RefreshListener(this, refreshLayout));

        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)  {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count){
                String input = s.toString();
                // Whitespace-only text counts as empty here, so the cancel button stays hidden for
                // "   ". The search button still accepts such text, because its own check does not
                // trim.
                if(input.trim().length() == 0){
                    cancelButton.setVisibility( View.GONE );
                } else {
                    cancelButton.setVisibility( View.VISIBLE );
                }
            }


            @Override
            public void afterTextChanged(Editable s){

            }
        };

        searchBar.addTextChangedListener(textWatcher);
        searchButton.setOnClickListener(new SearchClickListener(this,1));

        // context comes from onAttach, and the adapter is given the items object itself, so later
        // changes appear after notifyDataSetChanged.
        adapter = new DailymotionAdapter(items,context,"Top Trend", requireActivity( ));
        recyclerView.setAdapter(adapter);

        // Called on every view creation. items is emptied first, so a recreated view does not
        // append the trending results to what the field still holds.
        items.clear();
        loadTrending();


        return view;

    }

    public final void loadTrending() {
        // Uses the one-argument getPost with 100 and no query string. Results are appended to
        // items, so callers empty the list first to avoid mixing batches.
        DailymotionService.getApi().getPost(100).enqueue( new Callback<DailymotionData>() {
            @Override
            public void onResponse(Call<DailymotionData> call, Response<DailymotionData> response) {
                if(response != null) {
                    DailymotionData data = response.body();
                    if(data != null) {
                        List<Listdaily> list = data.getList();
                        items.addAll( list );
                        adapter.notifyDataSetChanged();
                        Log.d("chk","list size: " + list.size() );
                        // An empty result shows noItemLayout and a non-empty one hides it; for
                        // example, 0 entries makes it visible and 12 makes it gone.
                        if(list.size() == 0) {
                            noItemLayout.setVisibility( View.VISIBLE );
                        }else {
                            noItemLayout.setVisibility( View.GONE );
                        }
                    } else {
                        Log.d("chk","list size: list is null");
                    }
                } else {
                    Log.d("chk","response is null");
                }

                // Hidden on every outcome, so a spinner made visible by a search listener does not
                // stay on screen.
                progressBar.setVisibility( View.GONE );
            }

            @Override
            public void onFailure(Call<DailymotionData> call, Throwable t) {
                Log.d("chk","onFailure: " + t.getMessage() );
                progressBar.setVisibility( View.GONE );
            }
        });
    }

    public final void search(String query) {
        // The query is sent exactly as given with 100. An empty string is not filtered here; only
        // SearchClickListener checks for empty text.
        DailymotionService.getApi().getPost(100,query).enqueue( new Callback<DailymotionData>() {
            @Override
            public void onResponse(Call<DailymotionData> call, Response<DailymotionData> response) {
                if(response != null) {
                    DailymotionData data = response.body();
                    if(data != null) {
                        List<Listdaily> list = data.getList();
                        // Unlike loadTrending, a search replaces the whole list, so repeated
                        // searches do not pile up results.
                        items.clear();
                        items.addAll( list );
                        adapter.notifyDataSetChanged();
                        Log.d("chk","list size: " + list.size() );
                        if(list.size() == 0) {
                            noItemLayout.setVisibility( View.VISIBLE );
                        }else {
                            noItemLayout.setVisibility( View.GONE );
                        }
                    }
                } else {
                    Log.d("chk","response is null");
                }

                // A null body leaves items and noItemLayout as they were, and only the spinner is
                // hidden.
                progressBar.setVisibility( View.GONE );
            }

            @Override
            public void onFailure(Call<DailymotionData> call, Throwable t) {
                Log.d("chk","onFailure: " + t.getMessage() );
                progressBar.setVisibility( View.GONE );
                // A failed search shows the no-item layout but keeps the previous entries in the
                // adapter.
                noItemLayout.setVisibility( View.VISIBLE );
            }
        });

    }


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
        // A new AdManager is built on each attach and bound to the context being attached.
        interstitialAdManager = new AdManager( context );
    }

    /**
     * Static so the listener classes can call it with only an activity, such as
     * fragment.requireActivity().
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(
                Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it

        if (view == null) {
            view = new View(activity);
        }

        // 0 passes no extra flags, so the keyboard is hidden with default behaviour.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
