/*
 * Drives the onboarding pager's three buttons, chosen by kind: 0 goes back a page, 1 goes forward
 * or finishes, and any other value skips. Finishing from the forward button always writes the
 * "chk" flag to the "onboarding" preferences. Skipping writes it only when key is "splash". In
 * both cases a "splash" key also starts MainActivity before the activity finishes.
 */
package ads;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.evmevex.downloaderapp.MainActivity;
import com.evmevex.downloaderapp.Onboarding;

/**
 * Onboarding buttons: previous page (kind 0), next page or finish (kind 1), skip (otherwise).
 */
public final class OnboardingNavListener implements View.OnClickListener {
    public final int kind;
    public final Onboarding onboarding;

    public OnboardingNavListener(Onboarding onboarding, int kind) {
        this.kind = kind;
        this.onboarding = onboarding;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0: {
        Onboarding outer = onboarding;
        var page = outer.getPageAt(0);
        if (page > 0) {
            outer.viewPager.setCurrentItem(outer.getPageAt((0) - 1), true);
        }
                break;
            }
            case 1: {
        Onboarding outer = onboarding;
        // A value of 0 to 3 advances the pager; 4 or more ends onboarding instead.
        if (outer.getPageAt(0) < 4) {
            outer.viewPager.setCurrentItem(outer.getPageAt((0) + 1), true);
        } else {
            // Writing "chk"="ok" marks onboarding as seen, whatever key is.
            var pref = outer.getSharedPreferences("onboarding", Context.MODE_PRIVATE);
            var editor = pref.edit();
            editor.putString("chk", "ok");
            editor.apply();
            if (outer.key.equals("splash")) {
                outer.startActivity(new Intent(outer, MainActivity.class));
            }
            outer.finish();
        }
                break;
            }
            default: {
        Onboarding outer = onboarding;
        // Skipping with any other key writes no flag and starts nothing; it only closes this
        // activity.
        if (outer.key.equals("splash")) {
            var pref = outer.getSharedPreferences("onboarding", Context.MODE_PRIVATE);
            var editor = pref.edit();
            editor.putString("chk", "ok");
            editor.apply();
            Intent intent = new Intent(outer, MainActivity.class);
            outer.startActivity(intent);
        }
        // finish runs for every key and comes after any MainActivity start, so the next screen is
        // launched before this one closes.
        outer.finish();
                break;
            }
        }
    }
}
