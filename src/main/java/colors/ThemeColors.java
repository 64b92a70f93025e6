package colors;

import android.view.View;

import com.google.android.material.color.MaterialColors;

/** Theme color lookup and color layering for Material widgets. */
public final class ThemeColors {

  private ThemeColors() {}

  /** The color the view's theme gives the attribute. */
  public static int getColor(View view, int colorAttr) {
    return MaterialColors.getColor(view, colorAttr);
  }

  /** The overlay color at the given alpha laid over the background color. */
  public static int compositeColors(int backgroundColor, int overlayColor, float overlayAlpha) {
    return MaterialColors.layer(backgroundColor, overlayColor, overlayAlpha);
  }
}
