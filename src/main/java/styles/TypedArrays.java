package styles;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.google.android.material.internal.ThemeEnforcement;

/** Reads a view's styled attributes, checking that the theme is a Material Components theme. */
public final class TypedArrays {

  private TypedArrays() {}

  public static TypedArray obtainStyledAttributes(
      Context context, AttributeSet set, int[] attrs, int defStyleAttr, int defStyleRes) {
    return ThemeEnforcement.obtainStyledAttributes(context, set, attrs, defStyleAttr, defStyleRes);
  }
}
