package com.evmevex.downloaderapp.dailymotion;

import android.os.Bundle;

import androidx.viewpager2.widget.ViewPager2;

import app.dailymotion.CategoryPagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.evmevex.downloaderapp.R;

import androidx.appcompat.app.AppCompatActivity;

public class Dailymotion_Activity extends AppCompatActivity {

    public TabLayout tabLayout;
    public ViewPager2 viewPager;


    /**
     * Tab text is looked up by page position, so the adapter must not report more than these sixteen
     * pages or the mediator callback throws ArrayIndexOutOfBoundsException.
     */
    public String[] tabTitles = {"All", "Songs", "Sports", "News", "Cartoon", "Movies", "Life Style", "Kids", "comedy", "Tech", "Fun", "Religious", "Gaming", "Movie Trailer", "BollyWood", "Food"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dailymotion);


        tabLayout = findViewById(R.id.tablayoutdailymotion);
        viewPager = findViewById(R.id.viewpagerdailymotion);

        // Create and set the adapter for the ViewPager
        CategoryPagerAdapter adapter = new CategoryPagerAdapter(this);
        viewPager.setAdapter(adapter);

        // Connect the TabLayout with the ViewPager2
        new TabLayoutMediator(tabLayout, viewPager, (tab, position) -> tab.setText(tabTitles[position])).attach();
    }
}
