/*
 * Runs the onboarding screens: a ViewPager filled by OnboardingPagerAdapter, a row of five dash
 * indicators that marks the current page, back, next and skip buttons, and a native ad loaded into
 * a frame. Each button gets its own OnboardingNavListener, which is told apart only by an integer
 * code. Page changes redraw the indicator through pageChangeListener. An optional "key" string
 * from the launching intent is kept in key.
 */
package com.evmevex.downloaderapp;

import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import config.AdState;

import ads.NativeAdListener;
import ads.AdManager;
import ads.OnboardingNavListener;
import ads.OnboardingPagerAdapter;

import nativeads.NativeAdLoadHandler;

public class Onboarding extends AppCompatActivity {
    /**
     * Rebuilt on every indicator redraw; it always has five entries.
     */
    public TextView[] dotViews;
    public LinearLayout indicatorLayout;
    public ViewPager viewPager;
    public Button backButton;
    public FloatingActionButton nextButton;
    public Button skipButton;
    /**
     * Null unless the launching intent carried a "key" extra.
     */
    public String key;
    /**
     * Page marked when the indicator is first drawn.
     */
    public final static int START_PAGE = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onboarding);


            backButton = findViewById(R.id.backbtn);
            nextButton = findViewById(R.id.btncontinueandnext);
            skipButton=findViewById(R.id.skipButton);

            // getExtras returns null when the intent carries no extras, hence the check.
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                key = extras.getString("key");
                Log.e("checkbrowser", "onCreate: "+key );
            }
            // All three listeners hold this activity and differ only by the code passed: 0, 1 and
            // 2.
            backButton.setOnClickListener(new OnboardingNavListener(this, 0));
            nextButton.setOnClickListener(new OnboardingNavListener(this, 1));
            skipButton.setOnClickListener(new OnboardingNavListener(this, 2));

            //  instances of viewPager and indicatorLayout initialized
            viewPager = findViewById(R.id.slideViewPager);
            // indicatorLayout has to be found before showPageIndicator runs, because that method
            // clears and refills it.
            indicatorLayout = findViewById(R.id.indicator_layout);

            OnboardingPagerAdapter onboardingSliderAdapter = new OnboardingPagerAdapter(this);
            //setting adapter for view pager
            viewPager.setAdapter(onboardingSliderAdapter);
            // to indicate which page we are on when the app is first opens up

            showPageIndicator(START_PAGE);

            // Registered after the first draw, so only later page selections redraw the indicator.
            viewPager.addOnPageChangeListener(pageChangeListener);

        FrameLayout adContainer;
        adContainer = findViewById(R.id.native_advance_onboard);
        // One AdManager is shared by the native ad handler and the ad listener.
        AdManager adManager = new AdManager(this);
        String adUnitId = AdState.onboardingAdUnitId;
        AdLoader.Builder builder = new AdLoader.Builder(this, adUnitId);
        // Loaded native ads go to NativeAdLoadHandler together with the container they are placed
        // in.
        builder.forNativeAd(new NativeAdLoadHandler(adManager, adContainer));
        builder.build();
        // Custom mute-this-ad is requested before the final build, so it applies to the loader
        // that sends the request.
        builder.withNativeAdOptions(new NativeAdOptions.Builder()
                .setRequestCustomMuteThisAd(true)
                .build());
        NativeAdListener adLoaderBase = new NativeAdListener(adManager);
        builder.withAdListener(adLoaderBase);

        // The loader built after the options and listener are set is the one that loads the ad.
        AdLoader adLoader = builder.build();
        adLoader.loadAd(new AdRequest.Builder().build());

        }

    //  page number at the given offset from the current page is returned
    public final int getPageAt(int offset) {
        // No range check is made, so callers must keep the result inside the adapter's pages; with
        // the current item at 2 and offset -1 the result is 1.
        return viewPager.getCurrentItem() + offset;
    }

    //setup page indicator dots
    public void showPageIndicator(int pageNumber) {
        // Every call recreates all five dash views instead of recoloring the old ones. pageNumber
        // must be 0 to 4, or the highlight line after the loop throws
        // ArrayIndexOutOfBoundsException.
        dotViews = new TextView[5];
        indicatorLayout.removeAllViews();

        for (int i = 0; i < dotViews.length; i++) {
            dotViews[i] = new TextView(this);
            dotViews[i].setText(Html.fromHtml("&#8211;"));
            dotViews[i].setTextSize(35);
            // Every dash starts in the inactive color; the selected one is recolored after the
            // loop.
            dotViews[i].setTextColor(getResources().getColor(R.color.inactive));
            indicatorLayout.addView(dotViews[i]);
        }
        dotViews[pageNumber].setTextColor(getResources().getColor(R.color.colorAccent));
    }

    // will be invoked when page changes and corresponding indicator will be displayed
    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageSelected(int position) {
            // The newly selected page index is used directly as the dash to highlight.
            showPageIndicator(position);
        }
    };
}
