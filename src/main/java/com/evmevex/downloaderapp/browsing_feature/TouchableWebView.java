/*
 * A WebView that is its own touch listener and records where the last finger-down happened. It
 * returns false, so the normal WebView handling of each touch is not affected.
 */
package com.evmevex.downloaderapp.browsing_feature;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

public class TouchableWebView extends WebView implements View.OnTouchListener {
    /**
     * View-relative pixel coordinates, updated only on ACTION_DOWN and 0 before the first touch.
     */
    public float clickX, clickY;
    public TouchableWebView(Context context) {
        // Delegates so that touch listener registration happens in both constructors.
        this(context, null);
    }
    public TouchableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnTouchListener(this);
    }
    public float getClickX() {
        return clickX;
    }
    public float getClickY() {
        return clickY;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            clickX = motionEvent.getX();
            clickY = motionEvent.getY();
        }
        // Returning false leaves the event unconsumed, so the WebView still scrolls and handles
        // clicks.
        return false;
    }
}
