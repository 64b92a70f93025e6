/*
 * Tells whether an EditText's current text contains the given substring, matching case exactly.
 */
package ads;

import android.widget.EditText;

public final class TextFieldHelper {
    public static boolean containsText(EditText editText, String str) {
        String text = editText.getText().toString();
        return text.contains(str);
    }
}
