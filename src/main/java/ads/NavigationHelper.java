/*
 * Sets the bottom navigation's visibility, then has MainActivity refresh its views and hide its
 * main UI, in that order.
 */
package ads;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.evmevex.downloaderapp.MainActivity;

public final class NavigationHelper {

    public static void setNavVisibility(BottomNavigationView bottomNavigationView, int visibility, MainActivity mainActivity) {
        bottomNavigationView.setVisibility(visibility);
        mainActivity.refreshViews();
        mainActivity.hideMainUi();
    }
}
