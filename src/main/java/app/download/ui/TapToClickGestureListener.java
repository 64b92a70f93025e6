/*
 * Turns a single tap seen by a GestureDetector into a click on the fragment's download button, and
 * returns true so the tap counts as consumed.
 */
package app.download.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class TapToClickGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final DownloadFragment fragment;

    public TapToClickGestureListener(DownloadFragment fragment){
        this.fragment=fragment;
    }
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        fragment.downloadButton.performClick();
        return true;
    }
}
