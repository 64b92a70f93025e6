/*
 * Supplies a ViewPager2 with one category page per label in categories, creating each page's
 * fragment by position when it is needed. The page count comes from the label array, but the
 * fragment choice comes from a fixed switch, so both must keep the same order whenever a category
 * is added, moved or removed.
 */
package app.dailymotion;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.dailymotion.category.BollywoodFragment;
import app.dailymotion.category.CartoonFragment;
import app.dailymotion.category.ComedyFragment;
import app.dailymotion.category.FoodFragment;
import app.dailymotion.category.FunFragment;
import app.dailymotion.category.GamingFragment;
import app.dailymotion.category.KidsFragment;
import app.dailymotion.category.LifestyleFragment;
import app.dailymotion.category.MovieTrailerFragment;
import app.dailymotion.category.MoviesFragment;
import app.dailymotion.category.MusicFragment;
import app.dailymotion.category.NewsFragment;
import app.dailymotion.category.ReligiousFragment;
import app.dailymotion.category.SearchFragment;
import app.dailymotion.category.SportsFragment;
import app.dailymotion.category.TechFragment;

public class CategoryPagerAdapter extends FragmentStateAdapter {
  /**
   * Only the length of this array is read here. Index i should name the page that createFragment
   * builds for position i, so these 16 labels give positions 0 to 15.
   */
  public String[] categories = {"All", "Songs", "Sports" , "News","Cartoon", "Movies" , "Life Style","Kids"
          ,"comedy","Tech" ,"Fun","Religious","Gaming","Movie Trailer","BollyWood","Food"};

  public CategoryPagerAdapter(FragmentActivity activity) {
    super(activity);
  }

  public CategoryPagerAdapter(Fragment fragment) {
    super(fragment);
  }

  /**
   * One fragment per entry of categories, in the same order.
   */
  @Override
  public Fragment createFragment(int position) {
    // Position 0 ("All") has no case of its own and falls through to default, as does any position
    // above 15, so both give a SearchFragment. For example, position 1 gives MusicFragment for the
    // "Songs" label, and a label added without a matching case also shows a SearchFragment.
    switch (position) {
      case 1: return new MusicFragment();
      case 2: return new SportsFragment();
      case 3: return new NewsFragment();
      case 4: return new CartoonFragment();
      case 5: return new MoviesFragment();
      case 6: return new LifestyleFragment();
      case 7: return new KidsFragment();
      case 8: return new ComedyFragment();
      case 9: return new TechFragment();
      case 10: return new FunFragment();
      case 11: return new ReligiousFragment();
      case 12: return new GamingFragment();
      case 13: return new MovieTrailerFragment();
      case 14: return new BollywoodFragment();
      case 15: return new FoodFragment();
      default: return new SearchFragment();
    }
  }
  @Override
  public int getItemCount() {
    return  categories.length;
  }
}
