/*
 * Feeds the onboarding ViewPager. Each page is inflated from PAGES with the Onboarding activity's
 * inflater, added to the container and returned as its own key. isViewFromObject therefore
 * compares identity, and destroyItem removes that same view.
 */
package ads;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.evmevex.downloaderapp.Onboarding;
import com.evmevex.downloaderapp.R;

/**
 * The five onboarding pages, one layout each, in the order the indicator dots count them.
 */
public class OnboardingPagerAdapter extends PagerAdapter {
    /**
     * Position indexes this array directly, so valid positions run 0 to 4 and the array order is
     * the swipe order.
     */
    public static final int[] PAGES = {
            R.layout.onboarding_page1,
            R.layout.onboarding_page2,
            R.layout.onboarding_page3,
            R.layout.onboarding_page4,
            R.layout.onboarding_page5,
    };
    public final Onboarding onboarding;

    public OnboardingPagerAdapter(Onboarding onboarding) {
        this.onboarding = onboarding;
    }

    @Override
    public int getCount() {
        return PAGES.length;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // attachToRoot is false because addView below attaches the page; with true, inflate would
        // return the container instead of the page.
        View page = onboarding.getLayoutInflater().inflate(PAGES[position], container, false);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
