package ads;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;

import com.evmevex.downloaderapp.MainActivity;

/**
 * In-app review task listener: marks the review as done (kind 0) or keeps the review info (otherwise).
 */
public final class ReviewCompleteListener implements OnCompleteListener {
    public final int kind;
    public final MainActivity activity;

    public ReviewCompleteListener(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    /**
     * Does nothing unless task.isSuccessful() is true.
     */
    @Override
    public void onComplete(Task task) {
        switch (kind) {
            case 0: {
        Activity outer = activity;
        if (task.isSuccessful()) {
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
        if (task.isSuccessful()) {
            // The cast throws if task.getResult() returns a different type.
            outer.reviewInfo = (ReviewInfo) task.getResult();
            // With the review info at hand, the review may be offered (on leaving Downloads).
            config.AdState.reviewEligible = config.AdState.showReviewPrompt = true;
        }
                break;
            }
        }
    }
}
