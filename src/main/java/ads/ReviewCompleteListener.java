package ads;

import android.app.Activity;
import android.content.Context;

import com.evmevex.downloaderapp.MainActivity;

/**
 * In-app review task listener: marks the review as done (kind 0) or keeps the review info (otherwise).
 */
public final class ReviewCompleteListener implements n8.d_2 {
    public final int kind;
    public final MainActivity activity;

    public ReviewCompleteListener(MainActivity activity, int mode) {
        this.kind = mode;
        this.activity = activity;
    }

    /**
     * Does nothing unless task.p() is true.
     */
    @Override
    public void n(n8.i_2 task) {
        switch (kind) {
            case 0: {
        Activity outer = activity;
        if (task.p()) {
            // Kind 0 records under "inapp_review" that the review flow has run.
            var pref = outer.getSharedPreferences("inapp_review", Context.MODE_PRIVATE);
            var editor = pref.edit();
            editor.putBoolean("chk", true);
            editor.apply();
        }
                break;
            }
            default: {
        MainActivity outer = activity;
        if (task.p()) {
            // The cast throws if task.l() returns a different type.
            outer.reviewInfo = (z9.b_2) task.l();
        }
                break;
            }
        }
    }
}
