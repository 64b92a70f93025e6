/*
 * Builds the Dailymotion screen: a ViewPager2 fed by CategoryPagerAdapter, and a TabLayout kept in
 * step with it by TabLayoutMediator. Tab titles come from the same adapter's categories array, so
 * each title matches its page by position.
 */
package dailymotion;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import app.dailymotion.CategoryPagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.evmevex.downloaderapp.R;

/**
 * The Dailymotion screen inside MainActivity: one tab per category of CategoryPagerAdapter.
 */
public class DailyMotionFragment extends Fragment {

    public TabLayout tabLayout;
    public ViewPager2 viewPager;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dailymotion, container, false);

        tabLayout = view.findViewById(R.id.tablayoutdailymotion);
        viewPager = view.findViewById(R.id.viewpagerdailymotion);

        // The pages are child fragments, so they go when this screen is removed.
        CategoryPagerAdapter adapter = new CategoryPagerAdapter(this);
        viewPager.setAdapter(adapter);

        // attach() needs the adapter already set on the pager, so it must come after setAdapter.
        // The categories array needs at least as many entries as the adapter has pages, or the
        // title lookup goes out of range.
        new TabLayoutMediator(tabLayout, viewPager, (tab, position) -> tab.setText(adapter.categories[position])).attach();
        return view;
    }
}
