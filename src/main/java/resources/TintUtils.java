package resources;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;

import com.google.android.material.resources.MaterialResources;

/** Reads a tint attribute as a color state list (a plain color or a color selector). */
public final class TintUtils {

  private TintUtils() {}

  public static ColorStateList getColorStateList(
      Context context, TypedArray attributes, int index) {
    return MaterialResources.getColorStateList(context, attributes, index);
  }
}
