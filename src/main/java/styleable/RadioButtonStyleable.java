package styleable;

import com.evmevex.downloaderapp.R;

/** The attributes MaterialRadioButton reads: index 0 is buttonTint, index 1 useMaterialThemeColors. */
public final class RadioButtonStyleable {

  private RadioButtonStyleable() {}

  public static final int[] STYLEABLE_ATTRS =
      new int[] {R.attr.buttonTint, R.attr.useMaterialThemeColors};
}
