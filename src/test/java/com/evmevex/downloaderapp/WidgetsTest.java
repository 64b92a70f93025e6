/*
 * Checks two custom views inside a bare AppCompatActivity. MaterialRadioButton's button tint is
 * compared with the theme's colorControlActivated, with the theme colours on, overridden by
 * buttonTint, turned off, and taken from the default style when the button is built in code.
 * attached() adds each button to the activity's content FrameLayout and returns it, so a button is
 * built and placed in one expression. The second test inflates the browser page layout and checks
 * that its TouchableWebView reports the point where the last touch went down.
 */
package com.evmevex.downloaderapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.content.res.ColorStateList;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.evmevex.downloaderapp.browsing_feature.TouchableWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.widget.MaterialRadioButton;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest extends AppTestBase {
    /**
     * State sets used to read a colour from the tint list: CHECKED is an enabled checked button,
     * and UNCHECKED is an enabled button without state_checked, which resolves to a different
     * entry of the list.
     */
    static final int[] CHECKED = {android.R.attr.state_enabled, android.R.attr.state_checked};
    static final int[] UNCHECKED = {android.R.attr.state_enabled};

    /**
     * A field initialiser, so each test method gets its own activity, because JUnit creates a new
     * test instance per method.
     */
    AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

    MaterialRadioButton attached(MaterialRadioButton button) {
        ((FrameLayout) activity.findViewById(android.R.id.content)).addView(button);
        return button;
    }

    @Test
    public void radioButtonTakesTheThemeTintUnlessOneIsGiven() {
        TypedValue activated = new TypedValue();
        // With resolveRefs set to true, references are followed, so activated.data holds the final
        // colour int that a checked themed button should show.
        activity.getTheme().resolveAttribute(R.attr.colorControlActivated, activated, true);

        MaterialRadioButton themed = attached(new MaterialRadioButton(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.useMaterialThemeColors, "true").build()));
        ColorStateList tint = themed.getButtonTintList();
        assertEquals(activated.data, tint.getColorForState(CHECKED, 0));
        // The unchecked colour must differ, which shows the tint is a state list and not one flat
        // colour.
        assertNotEquals(activated.data, tint.getColorForState(UNCHECKED, 0));

        MaterialRadioButton red = attached(new MaterialRadioButton(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.useMaterialThemeColors, "true")
                .addAttribute(R.attr.buttonTint, "#FF0000").build()));
        // An explicit buttonTint wins over the theme colours: "#FF0000" is opaque red, read back
        // as 0xFFFF0000 in the checked state.
        assertEquals(0xFFFF0000, red.getButtonTintList().getColorForState(CHECKED, 0));

        MaterialRadioButton off = attached(new MaterialRadioButton(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.useMaterialThemeColors, "false").build()));
        // With useMaterialThemeColors false and no buttonTint, no tint list is set at all.
        assertNull(off.getButtonTintList());

        // Built in code it takes the Material radio-button style, which turns the theme colours on.
        MaterialRadioButton plain = attached(new MaterialRadioButton(activity));
        assertEquals(activated.data, plain.getButtonTintList().getColorForState(CHECKED, 0));
    }

    @Test
    public void webViewOfTheBrowserPageKeepsTheLastTouchDown() {
        View page = activity.getLayoutInflater().inflate(R.layout.browser_page, null);
        TouchableWebView web = page.findViewById(R.id.browser_webview);
        // The arguments to obtain are downTime, eventTime, action, x, y and metaState: a down at
        // (12, 34) is followed by a move at (80, 90) five ms later, and the getters must still
        // give the down point, so a move does not overwrite it.
        web.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 12f, 34f, 0));
        web.dispatchTouchEvent(MotionEvent.obtain(0, 5, MotionEvent.ACTION_MOVE, 80f, 90f, 0));
        assertEquals(12f, web.getClickX(), 0f);
        assertEquals(34f, web.getClickY(), 0f);
    }
}
