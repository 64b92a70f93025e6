/*
 * Supplies a ViewPager with three pages. Each page is inflated from fb_slider and shows one of
 * three drawables. Pages are added to the container when created and removed when destroyed. The
 * page view itself serves as the key object, which isViewFromObject checks by identity.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.evmevex.downloaderapp.R;

public class SliderPagerAdapter
extends PagerAdapter {
    public int[] sliderImages = new int[]{R.drawable.slider_1, R.drawable.slider_2, R.drawable.slider_3};
    public Context context;

    public SliderPagerAdapter(Context context, String title) {
        this.context = context;
    }

    @Override
    public void destroyItem(ViewGroup viewGroup, int position, Object object) {
        // The object is the view returned by instantiateItem, so this cast expects the fb_slider
        // root to be a LinearLayout.
        viewGroup.removeView((LinearLayout)object);
    }

    @Override
    public int getCount() {
        // Fixed at 3 to match sliderImages, since position indexes that array directly.
        return 3;
    }

    @Override
    public Object instantiateItem(ViewGroup viewGroup, int position) {
        LayoutInflater layoutInflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The view is inflated without attaching, then added by hand so it can also be returned as
        // the page key.
        View view = layoutInflater.inflate(R.layout.fb_slider, viewGroup, false);
        ((ImageView)view.findViewById(R.id.titleImagehome)).setImageResource(this.sliderImages[position]);
        viewGroup.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
