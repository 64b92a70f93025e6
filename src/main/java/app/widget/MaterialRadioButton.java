/*
 * Radio button built on AppCompat that can tint its button from Material theme colors. The
 * constructor wraps the context in a theme overlay, reads attributes against that wrapped context,
 * applies an explicit buttonTint when one is given and records the useMaterialThemeColors flag.
 * The flag takes effect only on attach or through its setter, which builds and caches a four-state
 * tint list from the theme.
 */
package app.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.evmevex.downloaderapp.R;

import com.google.android.material.internal.ThemeEnforcement;

import com.google.android.material.resources.MaterialResources;

import com.google.android.material.theme.overlay.MaterialThemeOverlay;

import com.google.android.material.color.MaterialColors;

/** A radio button that supports Material Design features. */
public class MaterialRadioButton extends AppCompatRadioButton {

  /**
   * Specs are matched in order and the first match wins; a negated attribute means that state must
   * be absent. The indices line up with the colors array in getMaterialThemeColorsTintList.
   */
  public static final int[][] CHECK_STATES =
      new int[][] {
        new int[] {android.R.attr.state_enabled, android.R.attr.state_checked},
        new int[] {android.R.attr.state_enabled, -android.R.attr.state_checked},
        new int[] {-android.R.attr.state_enabled, android.R.attr.state_checked},
        new int[] {-android.R.attr.state_enabled, -android.R.attr.state_checked},
      };

  /**
   * Built on first use and returned by every later call without rebuilding.
   */
  public ColorStateList materialTintList;
  public boolean useMaterialThemeColors;

  public MaterialRadioButton(Context context) {
    this(context, null);
  }

  public MaterialRadioButton(Context context, AttributeSet attrs) {
    super(
        MaterialThemeOverlay.wrap(
            context,
            attrs,
            R.attr.radioButtonStyle,
            R.style.Widget_MaterialComponents_CompoundButton_RadioButton),
        attrs,
        R.attr.radioButtonStyle);
    // Re-read so that attributes resolve against the overlay-wrapped context passed to super, not
    // the caller's original one.
    context = getContext();
    final TypedArray attributes =
        ThemeEnforcement.obtainStyledAttributes(
            context,
            attrs,
            R.styleable.MaterialRadioButton,
            R.attr.radioButtonStyle,
            R.style.Widget_MaterialComponents_CompoundButton_RadioButton);

    // An explicit tint is applied only when the attribute is present.
    if (attributes.hasValue(R.styleable.MaterialRadioButton_buttonTint)) {
      this.setButtonTintList(
          MaterialResources.getColorStateList(
              context, attributes, R.styleable.MaterialRadioButton_buttonTint));
    }

    this.useMaterialThemeColors =
        attributes.getBoolean(R.styleable.MaterialRadioButton_useMaterialThemeColors, false);

    // Returns the TypedArray to its pool; it must not be read after this.
    attributes.recycle();
  }

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Theme colors are applied here rather than in the constructor, and only when no tint is set,
    // so an explicit buttonTint from XML takes precedence.
    if (useMaterialThemeColors && getButtonTintList() == null) {
      setUseMaterialThemeColors(true);
    }
  }

  public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
    this.useMaterialThemeColors = useMaterialThemeColors;
    // Passing false sets the tint to null, which also drops any explicit tint.
    setButtonTintList(useMaterialThemeColors ? getMaterialThemeColorsTintList() : null);
  }

  private ColorStateList getMaterialThemeColorsTintList() {
    if (materialTintList == null) {
      int colorControlActivated = MaterialColors.getColor(this, R.attr.colorControlActivated);
      int colorOnSurface = MaterialColors.getColor(this, R.attr.colorOnSurface);
      int colorSurface = MaterialColors.getColor(this, R.attr.colorSurface);

      int[] colors = new int[CHECK_STATES.length];
      // layer draws the second color over the surface color at the given alpha. Checked uses the
      // activated color at full strength, unchecked uses on-surface at 54%, and both disabled
      // states use on-surface at 38%.
      colors[0] = MaterialColors.layer(colorSurface, colorControlActivated, 1.0f);
      colors[1] = MaterialColors.layer(colorSurface, colorOnSurface, 0.54f);
      colors[2] = MaterialColors.layer(colorSurface, colorOnSurface, 0.38f);
      colors[3] = MaterialColors.layer(colorSurface, colorOnSurface, 0.38f);
      materialTintList = new ColorStateList(CHECK_STATES, colors);
    }
    return materialTintList;
  }
}
