package app.dailymotion;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

public class CategoryPagerAdapter extends FragmentStateAdapter {
  /**
   * The page count comes from this array, so adding or removing an entry changes the number of
   * pages.
   */
  public String[] categories = {"All", "Songs", "Sports" , "News","Cartoon", "Movies" , "Life Style","Kids"
          ,"comedy","Tech" ,"Fun","Religious","Gaming","Movie Trailer","BollyWood","Food"};

  public CategoryPagerAdapter(FragmentActivity fragmentactivity) {
    super(fragmentactivity);
  }
  @Override
  public int getItemCount() {
    return  categories.length;
  }
}
